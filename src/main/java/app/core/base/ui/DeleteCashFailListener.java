/*
 * Dialog button handler for a failed cash-out cancellation. It keeps nothing and leaves the form
 * as it was; only the success path reloads it.
 */
package app.core.base.ui;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoadToCashForm;

/**
 * Cancelling the cash-out request failed: the dialog only closes.
 */
public class DeleteCashFailListener implements DialogInterface.OnClickListener {
    public DeleteCashFailListener(LoadToCashForm.DeleteCashTask task) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
