// Stand-in for the Agora RTC SDK's RtcEngine (a video-call service whose engine needs native
// libraries; not run here). It lets the video-call screen run: joinChannel reports success to the
// handler on the main Looper, renderer views are plain SurfaceViews, and nothing is sent or
// received, so no remote user ever appears.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IRtcEngineEventHandler handler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Drops event reports not yet delivered. */
    public static void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void enableVideo() {
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
    }

    public void setupLocalVideo(VideoCanvas canvas) {
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
    }

    /**
     * Returns nothing here and reports the uid it was given, even 0; Agora's joinChannel returns
     * an int result, and when 0 is passed the uid reported is one the server assigns.
     */
    public void joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
    }

    public void leaveChannel() {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void switchCamera() {
    }
}
