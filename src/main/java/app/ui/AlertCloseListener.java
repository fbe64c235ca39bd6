/*
 * Dialog button listener that keeps nothing from its like task and has an empty click handler.
 */
package app.ui;

import android.content.DialogInterface;

public class AlertCloseListener implements DialogInterface.OnClickListener {
	public AlertCloseListener(UserListFragment.LikeTask task) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
