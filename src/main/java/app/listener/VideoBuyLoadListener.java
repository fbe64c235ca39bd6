/*
 * Dialog button handler that opens the BuyLoad screen and then finishes VideoActivity, so the user
 * moves from the video screen to BuyLoad. The intent is built from the activity's context field.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyLoad;
import net.meldenor.aos.a9.VideoActivity;

public class VideoBuyLoadListener implements DialogInterface.OnClickListener {
    public final VideoActivity.MakeRoomTask videoHolder;
    public VideoBuyLoadListener(VideoActivity.MakeRoomTask makeRoomTask) {
        videoHolder = makeRoomTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(videoHolder.videoActivity.context, BuyLoad.class);
        videoHolder.videoActivity.startActivity(intent);
        videoHolder.videoActivity.finish();
    }
}
