/*
 * Dialog button listener that ignores the send-talk task passed in and takes no action on click.
 */
package app.ui;

import android.content.DialogInterface;

public class AlertDismissListener implements DialogInterface.OnClickListener {
	public AlertDismissListener(MainFragment.SendTalkTask holder) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
