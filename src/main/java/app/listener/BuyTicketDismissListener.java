/*
 * Dialog button listener that only closes the purchase activity's progress dialog. It clears the
 * field afterwards, so a second click or any later check finds null and does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketDismissListener implements DialogInterface.OnClickListener {
    public final BuyTicket.PurchaseResultTask task;

    public BuyTicketDismissListener(BuyTicket.PurchaseResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
            task.activity.progressDialog = null;
        }
    }
}
