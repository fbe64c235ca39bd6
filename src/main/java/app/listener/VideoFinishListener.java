/*
 * Dialog button handler that finishes the VideoActivity held by MakeRoomTask, ending the video
 * screen when the button is clicked.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.VideoActivity;

public class VideoFinishListener implements DialogInterface.OnClickListener {
    public final VideoActivity.MakeRoomTask videoHolder;
    public VideoFinishListener(VideoActivity.MakeRoomTask makeRoomTask) {
        videoHolder = makeRoomTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        videoHolder.videoActivity.finish();
    }
}
