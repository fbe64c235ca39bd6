/*
 * Dialog button listener whose click handler is empty, and the constructor ignores the task it
 * receives.
 */
package app.ui;

import android.content.DialogInterface;

//点击消除
public class DismissDialogListener implements DialogInterface.OnClickListener {
	public DismissDialogListener(FriendListFragment.TalkSendTask talkSendTask) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
