/*
 * Dialog button listener that ignores the like task passed in and takes no action on click.
 */
package app.ui;

import android.content.DialogInterface;

public class AlertCancelListener implements DialogInterface.OnClickListener {
	public AlertCancelListener(UserListFragment.LikeTask task) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
