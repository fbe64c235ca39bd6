/*
 * Same dismissal as the load listener, but reached through the result task. It dismisses
 * BuyPrime's shared progress dialog if one exists and clears the field, so the dialog is not
 * dismissed twice.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyPrime;

public class BuyPrimeProgressDismissListener implements DialogInterface.OnClickListener {
    public final BuyPrime.PrimeResultTask primeHolder;
    public BuyPrimeProgressDismissListener(BuyPrime.PrimeResultTask primeResultTask) {
        primeHolder = primeResultTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (primeHolder.buyPrime.progressDialog != null) {
            primeHolder.buyPrime.progressDialog.dismiss();
            primeHolder.buyPrime.progressDialog = null;
        }
    }
}
