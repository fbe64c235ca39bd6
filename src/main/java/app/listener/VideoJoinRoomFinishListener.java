/*
 * Dialog button handler for a join-room result. It uses the task only to reach the video screen.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.VideoActivity;

/**
 * Closes the video activity held by the JoinRoomTask when the dialog button is pressed.
 */
public class VideoJoinRoomFinishListener implements DialogInterface.OnClickListener {
    /**
     * Kept so that the click can reach the task's activity field.
     */
    public final VideoActivity.JoinRoomTask task;

    public VideoJoinRoomFinishListener(VideoActivity.JoinRoomTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The whole video screen ends, not just the dialog.
        task.activity.finish();
    }
}
