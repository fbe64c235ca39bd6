/*
 * Dialog button handler with an empty click action; the PurchaseTask passed to it is not stored.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

  public DismissClickListener(PurchaseFragment.PurchaseTask purchaseTask)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
