/*
 * Dialog button handler for a pending payment. The screen stays open, and the buyPrime argument is
 * not kept.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyPrime;

/**
 * Confirms the pending-payment notice; the dialog only closes.
 */
public class BuyPrimePendingListener implements DialogInterface.OnClickListener {
    public BuyPrimePendingListener(BuyPrime buyPrime) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
