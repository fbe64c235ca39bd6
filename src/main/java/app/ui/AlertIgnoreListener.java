/*
 * Dialog button listener that keeps nothing from its delete-bang task and has an empty click
 * handler.
 */
package app.ui;

import android.content.DialogInterface;

public class AlertIgnoreListener implements DialogInterface.OnClickListener {
	public AlertIgnoreListener(BangFragment.DeleteBangTask holder) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
