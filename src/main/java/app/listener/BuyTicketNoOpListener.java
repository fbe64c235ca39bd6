/*
 * Dialog button listener with an empty click handler; the BuyTicket passed to the constructor is
 * not stored.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketNoOpListener implements DialogInterface.OnClickListener {
    public BuyTicketNoOpListener(BuyTicket ticket) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
