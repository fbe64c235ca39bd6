/*
 * Shows the given message as a long toast through the application context. As a Runnable, it can
 * be posted to the main thread from code running elsewhere.
 */
package app.listener;

import android.widget.Toast;

import net.meldenor.aos.a9.VideoActivity;

public class VideoToastRunnable implements Runnable {
    public final VideoActivity activity;
    public final String message;
    public VideoToastRunnable(VideoActivity videoActivity, String toastMessage) {
        activity = videoActivity;
        message = toastMessage;
    }
    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
