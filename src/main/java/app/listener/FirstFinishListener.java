/*
 * Finishes the activity held by FirstActivity's LaunchTask when a dialog button is clicked,
 * closing that screen.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.FirstActivity;

public class FirstFinishListener implements DialogInterface.OnClickListener {

    public final FirstActivity.LaunchTask task;

    public FirstFinishListener(FirstActivity.LaunchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.activity.finish();
    }
}
