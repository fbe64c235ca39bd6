package app.ui;

import android.content.DialogInterface;

/**
 * Has no action of its own. The owner is ignored, and the dialog closes by default.
 */
public class DismissClickListener2 implements DialogInterface.OnClickListener {
	public DismissClickListener2(PurchaseFragment.PurchaseTask owner) {}
	@Override
	public void onClick(DialogInterface dialog, int which ) {}

}
