/*
 * On click, dismisses and clears the purchase activity's progress dialog if one is showing, then
 * opens BuyPrime and finishes the current activity so it is not left beneath the new screen.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;
import net.meldenor.aos.a9.BuyTicket;

public class BuyPrimeDialogListener implements DialogInterface.OnClickListener {
    public final BuyTicket.PurchaseResultTask task;

    public BuyPrimeDialogListener(BuyTicket.PurchaseResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
            // Clearing the field makes later null checks on progressDialog skip the dialog that
            // was already dismissed.
            task.activity.progressDialog = null;
        }
        Intent it = new Intent(task.activity, BuyPrime.class);
        task.activity.startActivity(it);
        task.activity.finish();
    }
}
