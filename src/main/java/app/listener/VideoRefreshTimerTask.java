/*
 * Timer task that starts a new PointCheckTask on the video activity on each tick. A tick is
 * skipped while loading is true or while AppUtils.jbIsOnline reports no connection.
 */
package app.listener;

import java.util.TimerTask;

import app.util.AppUtils;

import net.meldenor.aos.a9.VideoActivity;

public class VideoRefreshTimerTask extends TimerTask {
    public final VideoActivity.MakeRoomTask videoHolder;
    public VideoRefreshTimerTask(VideoActivity.MakeRoomTask makeRoomTask) {
        videoHolder = makeRoomTask;
    }
    @Override
    public void run() {
        // 방 정보 업데이트
        if (videoHolder.videoActivity.loading == false) {
            if (AppUtils.jbIsOnline(videoHolder.videoActivity)) {
                videoHolder.videoActivity.new PointCheckTask().execute();
            }
        }
    }
}
