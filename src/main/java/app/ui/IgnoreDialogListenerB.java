package app.ui;

import android.content.DialogInterface;

//关闭提示框
public class IgnoreDialogListenerB implements DialogInterface.OnClickListener {
	/**
	 * The task is ignored; onClick has an empty body.
	 */
	public IgnoreDialogListenerB(MainFragment.SendTalkTask task) {

	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
