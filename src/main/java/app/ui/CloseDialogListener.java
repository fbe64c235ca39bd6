/*
 * Dialog button listener with an empty click handler, and the constructor discards its task
 * argument.
 */
package app.ui;

import android.content.DialogInterface;

//点击关闭
public class CloseDialogListener implements DialogInterface.OnClickListener {
	public CloseDialogListener(FriendListFragment.TalkSendTask toSendTalkTask) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
