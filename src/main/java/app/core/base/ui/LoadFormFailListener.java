/*
 * Dialog button handler for a failed form load. It reaches the form through the task and ends it
 * with finish.
 */
package app.core.base.ui;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoadToCashForm;

/**
 * The cash-out form could not be loaded: closes the form screen.
 */
public class LoadFormFailListener implements DialogInterface.OnClickListener {
    public final LoadToCashForm.LoadFormTask task;
    public LoadFormFailListener(LoadToCashForm.LoadFormTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The form screen is finished rather than left empty.
        task.outer.finish();
    }
}
