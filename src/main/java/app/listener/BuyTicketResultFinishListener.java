/*
 * Dialog button handler shown with a ticket purchase result. It reaches the screen only through
 * the task's activity field.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyTicket;

/**
 * Closes the BuyTicket activity held by the PurchaseResultTask when the button is pressed.
 */
public class BuyTicketResultFinishListener implements DialogInterface.OnClickListener {
    public final BuyTicket.PurchaseResultTask task;

    public BuyTicketResultFinishListener(BuyTicket.PurchaseResultTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The whole purchase screen ends, not just the dialog.
        task.activity.finish();
    }
}
