/*
 * Dialog button listener with an empty click handler, and the constructor ignores its task.
 */
package app.ui;

import android.content.DialogInterface;

//点击忽略
public class IgnoreDialogListener implements DialogInterface.OnClickListener {
	public IgnoreDialogListener(UserListFragment2.SendTalkTask toSendTalkTask) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
