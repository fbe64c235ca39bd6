/*
 * Click handler that closes the talk dialog of its UserListFragment. It keeps only the fragment
 * and reads talkDialog at click time.
 */
package app.ui;

import android.view.View;

//关闭对话框
public class DismissUserListDialogListener implements View.OnClickListener {

	// 变量
	public final UserListFragment owner;

	public DismissUserListDialogListener(UserListFragment fragment) {

		owner = fragment;
	}

	// 回呼
	public void onClick(View v) {

		// talkDialog may be null; then the click does nothing.
		if (owner.talkDialog != null) owner.talkDialog.dismiss();

	}
}
