/*
 * Dialog button handler that holds the purchase screen and ends it once the offline notice is
 * confirmed.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyPrime;

/**
 * Closes the BuyPrime screen when it has no connection.
 */
public class BuyPrimeNoInternetListener implements DialogInterface.OnClickListener {
    /**
     * The screen that the click finishes.
     */
    public final BuyPrime buyPrime;

    public BuyPrimeNoInternetListener(BuyPrime buyPrime) {
        this.buyPrime = buyPrime;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        buyPrime.finish();
    }
}
