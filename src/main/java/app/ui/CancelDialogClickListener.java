/*
 * Button handler for PurchaseFragment.PurchaseTask dialogs. It keeps no owner and does nothing on
 * click.
 */
package app.ui;

import android.content.DialogInterface;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
	public CancelDialogClickListener(PurchaseFragment.PurchaseTask owner) {}
	@Override
	public void onClick(DialogInterface dialog, int which ) {}
}
