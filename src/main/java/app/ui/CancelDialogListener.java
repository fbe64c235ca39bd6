/*
 * Dialog button listener whose click does nothing, and the constructor ignores the task passed in.
 */
package app.ui;

import android.content.DialogInterface;

//点击取消
public class CancelDialogListener implements DialogInterface.OnClickListener {
	public CancelDialogListener(FriendListFragment.TalkSendTask toSendTalkTask) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
