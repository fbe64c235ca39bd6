/*
 * Dialog button handler that finishes the BuyPrime activity reached through the result task, so
 * the click also leaves the purchase screen.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyPrime;

public class BuyPrimeFinishListener implements DialogInterface.OnClickListener {
    public final BuyPrime.PrimeResultTask primeHolder;
    public BuyPrimeFinishListener(BuyPrime.PrimeResultTask primeResultTask) {
        primeHolder = primeResultTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        primeHolder.buyPrime.finish();
    }}
