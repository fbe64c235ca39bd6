/*
 * Dialog button handler that ends the video activity stored in a PointCheckTask. It acts the same
 * whichever button it is attached to, and it reads the activity at click time.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.VideoActivity;

/**
 * Closes the video activity held by the PointCheckTask when the dialog button is pressed.
 */
public class VideoPointCheckFinishListener implements DialogInterface.OnClickListener {
    public final VideoActivity.PointCheckTask task;

    public VideoPointCheckFinishListener(VideoActivity.PointCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.activity.finish();
    }
}
