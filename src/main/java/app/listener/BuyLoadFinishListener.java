/*
 * Dialog button handler that finishes the activity owning the purchase-verify task, whatever
 * button id arrives.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyLoad;

public class BuyLoadFinishListener implements DialogInterface.OnClickListener {
    public final BuyLoad.PurchaseVerifyTask owner;

    public BuyLoadFinishListener(BuyLoad.PurchaseVerifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
    }
}
