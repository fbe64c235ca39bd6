/*
 * Dialog button listener whose click does nothing, and the constructor ignores the task it is
 * given.
 */
package app.ui;

import android.content.DialogInterface;

//点击跳过
public class SkipDialogListener implements DialogInterface.OnClickListener {
	public SkipDialogListener(UserListFragment2.SendTalkTask toSendTalkTask) {

	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
