/*
 * Dialog button listener that ignores the delete-all task passed in and takes no action on click.
 */
package app.ui;

import android.content.DialogInterface;

public class AlertEmptyListener implements DialogInterface.OnClickListener {
	public AlertEmptyListener(BangFragment.DeleteAllTask task) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
