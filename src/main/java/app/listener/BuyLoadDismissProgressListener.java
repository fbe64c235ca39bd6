/*
 * Dialog button handler that closes the progress dialog kept on the activity that owns the
 * purchase-verify task, if one is still open.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyLoad;

public class BuyLoadDismissProgressListener implements DialogInterface.OnClickListener {
    public final BuyLoad.PurchaseVerifyTask owner;

    public BuyLoadDismissProgressListener(BuyLoad.PurchaseVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (owner.outer.progressDialog != null) {
            owner.outer.progressDialog.dismiss();
            // Clearing the field lets later null checks see that no dialog is open, so a second
            // click does nothing.
            owner.outer.progressDialog = null;
        }
    }
}
