/*
 * Dialog button handler tied to the point check task. Through the task's activity it builds the
 * intent, starts BuyLoad and closes the video screen.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyLoad;
import net.meldenor.aos.a9.VideoActivity;

/**
 * Opens BuyLoad and then finishes the video activity.
 */
public class VideoPointCheckBuyLoadListener implements DialogInterface.OnClickListener {
    public final VideoActivity.PointCheckTask task;

    public VideoPointCheckBuyLoadListener(VideoActivity.PointCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // An explicit intent targeting BuyLoad, built from the activity's context field.
        Intent it = new Intent(task.activity.context, BuyLoad.class);
        // BuyLoad is started before finish, so it launches from a still-running activity.
        task.activity.startActivity(it);
        // Because of this finish, Back from BuyLoad does not return to the video screen.
        task.activity.finish();
    }
}
