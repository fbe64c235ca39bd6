/*
 * Dialog button handler used after a pending cash-out is cancelled. It reaches the form that owns
 * the task and runs its refresh.
 */
package app.core.base.ui;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoadToCashForm;

/**
 * The pending cash-out request was cancelled: reloads the form.
 */
public class DeleteCashSuccessListener implements DialogInterface.OnClickListener {
    public final LoadToCashForm.DeleteCashTask task;
    public DeleteCashSuccessListener(LoadToCashForm.DeleteCashTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // outer is the form instance the task belongs to.
        task.outer.refresh();
    }
}
