/*
 * Dialog button handler for a refused cash-out submission. It holds no task, so it cannot touch
 * the form, and the entered values remain for another try.
 */
package app.core.base.ui;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoadToCashForm;

/**
 * The cash-out request was refused: the dialog only closes and the form stays as filled in.
 */
public class SubmitCashFailListener implements DialogInterface.OnClickListener {
    public SubmitCashFailListener(LoadToCashForm.SubmitCashTask task) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
