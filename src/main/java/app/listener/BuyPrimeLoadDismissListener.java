/*
 * Dialog button handler that dismisses BuyPrime's progress dialog and then nulls the field. Later
 * null checks then see no dialog, so a second click does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyPrime;

public class BuyPrimeLoadDismissListener implements DialogInterface.OnClickListener {
    public final BuyPrime.PrimeTryTask loadHolder;
    public BuyPrimeLoadDismissListener(BuyPrime.PrimeTryTask primeTryTask) {
        loadHolder = primeTryTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (loadHolder.buyPrime.progressDialog != null) {
            loadHolder.buyPrime.progressDialog.dismiss();
            loadHolder.buyPrime.progressDialog = null;
        }
    }
}
