/*
 * Dialog button listener that does nothing on click, and the constructor discards the task
 * argument.
 */
package app.ui;

import android.content.DialogInterface;

//点击忽略
public class HideDialogListener implements DialogInterface.OnClickListener {
	public HideDialogListener(UserListFragment2.SendTalkTask toSendTalkTask) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
