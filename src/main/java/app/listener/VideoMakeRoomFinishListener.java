/*
 * Dialog button handler for a make-room result. It uses the task only to reach the video screen.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.VideoActivity;

/**
 * Closes the video activity held by the MakeRoomTask when the dialog button is pressed.
 */
public class VideoMakeRoomFinishListener implements DialogInterface.OnClickListener {
    /**
     * Kept so that the click can reach the task's activity field.
     */
    public final VideoActivity.MakeRoomTask task;

    public VideoMakeRoomFinishListener(VideoActivity.MakeRoomTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The whole video screen ends, not just the dialog.
        task.activity.finish();
    }
}
