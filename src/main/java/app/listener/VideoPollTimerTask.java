/*
 * Timer tick that runs on the Timer's thread and starts VideoActivity's PointCheckTask only when
 * the activity is not loading and the device is online. Otherwise that tick is skipped.
 */
package app.listener;

import java.util.TimerTask;

import app.util.AppUtils;
import net.meldenor.aos.a9.VideoActivity;

public class VideoPollTimerTask extends TimerTask {
    public final VideoActivity.JoinRoomTask task;

    public VideoPollTimerTask(VideoActivity.JoinRoomTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.loading && AppUtils.jbIsOnline(task.activity))
            task.activity.new PointCheckTask().execute();
    }
}
