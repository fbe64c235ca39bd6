/*
 * Finishes the BuyTicket activity when the dialog button is clicked, closing the purchase screen
 * from the dialog.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketFinishListener implements DialogInterface.OnClickListener {
    public final BuyTicket ticket;

    public BuyTicketFinishListener(BuyTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ticket.finish();
    }
}
