/*
 * Runs a one-to-one video call screen on the RtcEngine, with server calls that open, join, leave
 * and bill the room. onCreate reads the peer, channel, room and invite values from the Intent and
 * asks for the three runtime permissions. initEngine then sets up the engine and local preview,
 * and startCall picks MakeRoomTask or JoinRoomTask. Either task, on success, joins the channel and
 * starts a 7-second poll timer. Engine callbacks, button handlers, the end-call dialog and the
 * point-check task share the activity's fields (channel, engine, surfaces, timer, last response)
 * and end through exitRoom, which leaves the channel and reports the exit to the server.
 */
package net.meldenor.aos.a9;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import app.listener.VideoToastRunnable;
import app.listener.VideoRefreshTimerTask;
import app.listener.VideoFinishListener;
import app.listener.VideoBuyLoadListener;
import app.listener.VideoMakeRoomFinishListener;
import app.listener.VideoPointCheckFinishListener;
import app.listener.VideoPointCheckBuyLoadListener;
import app.listener.VideoPollTimerTask;
import app.listener.VideoJoinRoomFinishListener;
import app.util.AppUtils;
import app.net.ApiClient;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the background tasks and dialogs use it as their Context.
     */
    public Context context;
    public String userSno;
    public String peerSno;
    /**
     * Channel id, peer, room and invite values default to "" and are forced back to "" when an
     * extra is missing, so the equals("") checks in startCall never see null.
     */
    public String channelId = "";
    public String channelKey = "";
    public String bangSno = "";
    /**
     * Set true by PointCheckTask.onPreExecute and set back to false after that task handles a
     * non-null response.
     */
    public Boolean loading = false;
    /**
     * Holds only the most recent gift value, so a repeat is compared against the previous gift
     * alone.
     */
    public String lastGift = "";
    public RtcEngine rtcEngine;
    /**
     * Starts false and becomes true only when the end-call dialog is confirmed; onDestroy then
     * skips a second exitRoom.
     */
    public boolean callEnded;
    public boolean localAudioMuted;
    public SurfaceView localSurfaceView;
    public SurfaceView remoteSurfaceView;
    public FrameLayout localVideoContainer;
    public RelativeLayout remoteVideoContainer;
    /**
     * Written from the background thread by MakeRoomTask, JoinRoomTask and ExitRoomTask alike, so
     * each task's onPostExecute reads whatever the last finished request stored here.
     */
    public JSONObject responseJson;
    public int resultCode;
    public String resultMessage;
    public ImageView callButton;
    public ImageView muteButton;
    public ImageView switchCameraButton;
    public AlertDialog dialog;

    public String invite;
    /**
     * Created only after a successful make or join response; every path that stops the call
     * cancels it and sets it to null so a later cancel is skipped.
     */
    public Timer pollTimer;
    public TimerTask pollTask;

    /**
     * The order matters: checkPermission requests this whole array and onRequestPermissionsResult
     * reads grantResults 0 to 2 in the same order.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Every callback posts its work with runOnUiThread before touching views, because the view
     * containers may only be changed on the UI thread.
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        // Builds the remote view once the first frame from a uid is decoded; setupRemoteVideo
        // ignores uids that already have a tagged view.
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Whichever uid goes offline, the single remembered remote view is removed and the field
        // cleared, so a later frame builds a new view.
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Destroy remote video view
                    if (remoteSurfaceView != null) {
                        remoteVideoContainer.removeView(remoteSurfaceView);
                    }
                    remoteSurfaceView = null;
                }
            });
        }

        // Forwards the remote mute state; onRemoteUserVideoMuted only acts when the first remote
        // child is tagged with this uid.
        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserVideoMuted(uid, muted);
                }
            });
        }

    };


    /**
     * Engine setup waits for permissions: it starts here when all three are already granted,
     * otherwise from onRequestPermissionsResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
        // exist from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        context = this;

        // Keeps the display on for the whole call without a wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        userSno = AppUtils.getMember(context, "user_sno");

        // 상대 no, 채널id ...
        Intent intent = getIntent();
        peerSno = intent.getStringExtra("user_sno2");
        channelId = intent.getStringExtra("ch_id");

        bangSno = intent.getStringExtra("bang_sno");
        // Extras are absent for some launches, so each is replaced with "" to keep later equals
        // calls and request parameters non-null.
        if(bangSno==null) {
            bangSno = "";
        }

        if(channelId==null) {
            channelId = "";
        }

        if(peerSno==null) {
            peerSno = "";
        }

        invite = intent.getStringExtra("invite");
        if(invite==null) {
            invite = "";
        }

        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        switchCameraButton = findViewById(R.id.btn_switch_camera);

        // Ask for permissions at runtime.
        if (checkPermission(REQUIRED_PERMISSIONS[0], 22) &&
                checkPermission(REQUIRED_PERMISSIONS[1], 22) &&
                checkPermission(REQUIRED_PERMISSIONS[2], 22)) {
            // The && chain stops at the first missing permission; that call already requests all
            // three, so only one dialog is raised.
            initEngine();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 22 is the request code used in onCreate. checkPermission always requests the whole
        // REQUIRED_PERMISSIONS array, so grantResults indexes 0 to 2 follow that array's order; an
        // interrupted request answers with empty arrays and is left unanswered.
        if (requestCode == 22 && grantResults.length == REQUIRED_PERMISSIONS.length) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    ) {
                initEngine();
            } else {
                // Any denied permission shows the three permission names and closes the screen,
                // since the call cannot run without camera and microphone.
                runOnUiThread(new VideoToastRunnable(this, "권한이 필요합니다 : " + REQUIRED_PERMISSIONS[0] + "/" + REQUIRED_PERMISSIONS[1] + "/" + REQUIRED_PERMISSIONS[2]));
                finish();
            }
        }
    }

    /**
     * Checks the permission and starts requesting permissions if the permission is not granted.
     *
     * @param permission     The permission to check runtime.
     * @param requestCode    The request code passed in requestPermissions.
     * @return {@code true} if the permission is granted, {@code false} if the permission is not
     * granted.
     */
    public final boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The whole array is requested rather than the single permission, so one answer covers
            // every permission the call needs.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * When the call is live this only opens the confirm dialog, so callEnded is still false on the
     * last line and the buttons stay visible; after a restart callEnded is false and they are
     * shown again.
     */
    public void onCallClicked(View view) {
        if (callEnded) {
            setupLocalVideo();
            startCall();
            callEnded = false;
            callButton.setImageResource(R.drawable.btn_endcall);
        } else {
            showEndCallDialog();
        }
        // With callEnded true, setVideoMuted hides the mute and camera-switch buttons; with false
        // it shows them.
        setVideoMuted(callEnded);
    }

    /**
     * Toggles the local microphone; the button image follows the new state, btn_mute while muted
     * and btn_unmute otherwise.
     */
    public void onLocalAudioMuteClicked(View view) {
        localAudioMuted = !localAudioMuted;
        rtcEngine.muteLocalAudioStream(localAudioMuted);
        int res = localAudioMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteButton.setImageResource(res);
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * The view's selected state is the single source of the local video mute: selected means
     * muted, tinted and hidden.
     */
    public void onLocalVideoMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        // Stops or resumes sending the local camera stream to match the selected state just set.
        rtcEngine.muteLocalVideoStream(iv.isSelected());

        FrameLayout container = findViewById(R.id.local_video_view_container);
        // Assumes the local preview is the first child of its container, as setupLocalVideo adds
        // it; muting hides it and drops its overlay Z-order.
        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
        surfaceView.setZOrderMediaOverlay(!iv.isSelected());
        surfaceView.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
    }

    /**
     * Any failure of RtcEngine.create is rethrown as a RuntimeException with the stack trace, so
     * the screen never runs without an engine.
     */
    public final void initEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        rtcEngine.enableVideo();

        // Encodes at 1280x720, 24 fps with the orientation fixed to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        // The local view is set up before startCall so the preview is in place when the channel is
        // joined.
        setupLocalVideo();
        startCall();
    }

    /**
     * A peer number wins over a channel id: with a peer a new room is made, with only a channel id
     * that room is joined, and with neither the screen shows an error and closes.
     */
    public final void startCall() {
        if(!peerSno.equals("")) {
            // 피어노드 있는경우
            if (AppUtils.jbIsOnline(this)) {
                new MakeRoomTask().execute();
            }
        } else if(!channelId.equals("")) {
            // 채널id 있는경우
            if (AppUtils.jbIsOnline(this)) {
                new JoinRoomTask().execute(channelId);
            }
        } else {
            // 잘못된 상대 선택
            AppUtils.JBToast(this, "연결중 오류가 발생하였습니다. 고객센터로 문의바랍니다.");
            finish();
        }
    }

    /**
     * Each call creates and adds a new renderer view; onCallClicked calls this again when a call
     * restarts.
     */
    public final void setupLocalVideo() {
        localSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        // Media overlay Z-order draws the small local preview above the full-size remote surface.
        localSurfaceView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localSurfaceView);

        // Uid 0 in the canvas selects the local user; RENDER_MODE_HIDDEN fills the view and crops
        // the overflow.
        rtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void setupRemoteVideo(int uid) {
        // Check whether a surface view tagged with this uid already exists.
        int childCount = remoteVideoContainer.getChildCount();

        View tempView = null;
        // Scans every child and keeps the last one whose Integer tag equals uid; children with no
        // or non-Integer tags are skipped.
        for (int index = 0; index < childCount; index++) {
            View v = remoteVideoContainer.getChildAt(index);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                tempView = v;
            }
        }
        // 최초인경우 새로 만들고 태그에 유저id 기입
        if (tempView == null) {
            // Only the first decoded frame for a uid reaches here; the tag is set so repeated
            // callbacks for the same uid do nothing.
            remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
            remoteVideoContainer.addView(remoteSurfaceView);
            rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            remoteSurfaceView.setTag(uid);
            // The tips view is hidden once a remote video appears.
            findViewById(R.id.quick_tips_when_use_agora_sdk).setVisibility(View.GONE);
        }
    }

    private void onRemoteUserVideoMuted(int uid, boolean muted) {
        RelativeLayout container = findViewById(R.id.remote_video_view_container);

        // Only the first child of the remote container is checked, which matches the single remote
        // view setupRemoteVideo normally adds.
        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);

        // Before the first frame or after the user went offline there is no child.
        Object tag = surfaceView != null ? surfaceView.getTag() : null;
        if (tag != null && (int) tag == uid) {
            surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The dialog is the only way to end the call from this screen; the back key and the call
     * button both open it.
     */
    public final void showEndCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.str_video_end);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Views are detached before exitRoom so no rendering target remains after the
                // channel is left.
                if (localSurfaceView != null) {
                    localVideoContainer.removeView(localSurfaceView);
                }
                localSurfaceView = null;
                if (remoteSurfaceView != null) {
                    remoteVideoContainer.removeView(remoteSurfaceView);
                }
                remoteSurfaceView = null;
                exitRoom();
                // Marks the call ended so onDestroy, run after finish, does not call exitRoom a
                // second time.
                callEnded = true;

                // When the main screen is not running it is started first, so finishing this
                // activity does not leave the user with no screen.
                if(!DAmainActivity.active) {
                    Intent intent = new Intent(VideoActivity.this, DAmainActivity.class);
                    startActivity(intent);
                }

                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog field keeps the latest dialog shown.
        dialog = builder.create();
        dialog.show();
    }

    // Hides the mute and switch-camera buttons while the call is ended.
    private void setVideoMuted(boolean muted) {
        muteButton.setVisibility(muted ? View.GONE : View.VISIBLE);
        switchCameraButton.setVisibility(muted ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves the RTC channel locally when an engine exists, then tells the server with
     * ExitRoomTask using the current channelId.
     */
    public final void exitRoom() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        // The server is only told when AppUtils.jbIsOnline reports a connection.
        if (AppUtils.jbIsOnline(this)) {
            // 입력자 퇴장 업데이트
            new ExitRoomTask().execute(channelId);
        }
    }

    /**
     * Engine teardown is static: RtcEngine.destroy releases the shared engine even when rtcEngine
     * was already cleared by PointCheckTask.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped after the end-call dialog, which has already left the room.
        if (!callEnded) {
            exitRoom();
        }

        RtcEngine.destroy();

        if(pollTimer!=null) {
            // Cancelling the Timer stops future poll runs so no task fires after the screen is
            // gone.
            pollTimer.cancel();
            pollTimer = null;
        }

    }

    // 선물 수신 로컬 브로드캐스트
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter localfilter = new IntentFilter("GIFT");
        // Gift broadcasts are only received between onResume and onPause, so gifts arriving in the
        // background raise no toast.
        LocalBroadcastManager.getInstance(this).registerReceiver(giftReceiver, localfilter);
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(giftReceiver);
    }
    /**
     * Receives the local "GIFT" broadcast and toasts its gcm_content text.
     */
    public BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String msg = intent.getStringExtra("gcm_content");
            String gift = intent.getStringExtra("gcm_gift");

            // Skip a gift that was already shown
            if(!lastGift.equals(gift)) {
                // A gift equal to the previous one is not shown again: the sequence A, A, B, A
                // shows A, B, A.
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                lastGift = gift;
            }

        }
    };

    /**
     * Back goes through the end-call dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        showEndCallDialog();
    }



    /**
     * Asks the server to create a room with the peer and room numbers; its result code picks
     * between joining, a purchase dialog or an error alert.
     */
    public class MakeRoomTask extends AsyncTask {
        /**
         * Both fields hold the enclosing activity.
         */
        public final VideoActivity videoActivity = VideoActivity.this;
        public final VideoActivity activity = VideoActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            HashMap<String, String> postParams = new HashMap<String, String>();

            postParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
            postParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            postParams.put("user_sno2", peerSno);
            postParams.put("bang_sno", bangSno);
            postParams.put("user_device", "A");
            // Adds the shared language and app-code parameters used by every request in this
            // screen.
            ApiClient.addLangParams(context, postParams, "user_set_lang", "user_app_code", "DA1"); // 공통변수 추가
            postParams.put("user_token", AppUtils.getUserToken(context));
            postParams.put("user_tag", AppUtils.getUserTag(context));

            StringBuilder requrl = new StringBuilder();
            // The response is stored in the shared responseJson field so onPostExecute can read
            // the room values.
            responseJson = ApiClient.requestJson(context, "app1", requrl, "/core/video_make_room.php", postParams);

            // A response missing success or message leaves resultCode and resultMessage at their
            // previous values.
            if (responseJson != null) {
                try {
                    resultCode = responseJson.getInt("success");
                    resultMessage = responseJson.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object json) {
            // Nothing is joined or polled for a screen closed while the request ran.
            if (responseJson != null && !isFinishing()) {

                // Code 1 is the only path that joins the channel.
                if (resultCode == 1) {

                    try {
                        channelId = responseJson.getString("ch_id");
                        channelKey = responseJson.getString("ch_key");
                        // The server's channel key and id are used to join, with userSno as the
                        // local uid; Integer.valueOf needs userSno to be a decimal int.
                        rtcEngine.joinChannel(channelKey, channelId, "", Integer.valueOf(userSno));

                        // The timer runs the task on its own background thread, first 7000 ms
                        // after joining and then every 7000 ms.
                        pollTask = new VideoRefreshTimerTask(this);
                        pollTimer = new Timer();
                        pollTimer.schedule(pollTask, 7000, 7000);

                    } catch(JSONException e){
                        e.printStackTrace();
                    }

                } else if(resultCode == 2) {

                    // Code 2 offers a choice: confirm goes to VideoBuyLoadListener, cancel to
                    // VideoFinishListener, both given this task.
                    AlertDialog.Builder buydlg = new AlertDialog.Builder(context);
                    buydlg.setTitle(R.string.infor);
                    // Html.fromHtml renders markup in the server message rather than showing tags
                    // as text.
                    buydlg.setMessage(Html.fromHtml(resultMessage));
                    buydlg.setPositiveButton(R.string.confirm, new VideoBuyLoadListener(this))
                            .setNegativeButton(R.string.cancel, new VideoFinishListener(this));
                    buydlg.show();

                    if(pollTimer!=null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }

                } else {
                    // Any other code leaves the room and shows a non-cancelable alert whose only
                    // button goes to VideoMakeRoomFinishListener.
                    exitRoom();

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.alert).setMessage(resultMessage).setCancelable(false)
                            .setPositiveButton(R.string.confirm, new VideoMakeRoomFinishListener(this)).show();

                    if(pollTimer!=null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                }
            }
        }
    }


    /**
     * Joins an existing room by channel id; only codes 1 and 99 are handled, and any other code
     * leaves the screen as it is.
     */
    public class JoinRoomTask extends AsyncTask {
        public final VideoActivity activity = VideoActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            HashMap<String, String> postParams = new HashMap<String, String>();

            postParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
            postParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            // The channel id is the first execute argument, as passed by startCall.
            postParams.put("ch_id", (String) objects[0]);
            postParams.put("user_device", "A");
            ApiClient.addLangParams(context, postParams, "user_set_lang", "user_app_code", "DA1"); // 공통변수 추가
            postParams.put("user_token", AppUtils.getUserToken(context));
            postParams.put("user_tag", AppUtils.getUserTag(context));

            StringBuilder requrl = new StringBuilder();
            responseJson = ApiClient.requestJson(context, "app1", requrl, "/core/video_join_room.php", postParams);

            if (responseJson != null) {
                try {
                    resultCode = responseJson.getInt("success");
                    resultMessage = responseJson.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object json) {
            // Nothing is joined or polled for a screen closed while the request ran.
            if (responseJson != null && !isFinishing()) {

                if (resultCode == 1) {
                    try {
                        channelId = responseJson.getString("ch_id");
                        channelKey = responseJson.getString("ch_key");
                        // The peer number comes from the server here, so ExitRoomTask can send it
                        // for a joined room.
                        peerSno = responseJson.getString("user_sno2");

                        rtcEngine.joinChannel(channelKey, channelId, "", Integer.valueOf(userSno));

                        // A joined room is polled by VideoPollTimerTask, unlike the
                        // VideoRefreshTimerTask used when the room was made.
                        pollTask = new VideoPollTimerTask(this);
                        pollTimer = new Timer();
                        pollTimer.schedule(pollTask, 7000, 7000);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 99) {
                    // Code 99 shows a non-cancelable alert whose only button goes to
                    // VideoJoinRoomFinishListener and stops polling.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.alert).setMessage(resultMessage).setCancelable(false)
                            .setPositiveButton(R.string.confirm, new VideoJoinRoomFinishListener(this)).show();

                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                }

            }
        }
    }

    /**
     * Reports leaving the room to the server; it runs after finish as well, so it does not check
     * isFinishing.
     */
    public class ExitRoomTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            HashMap<String, String> postParams = new HashMap<String, String>();

            postParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
            postParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            postParams.put("user_sno2", peerSno);
            // The channel id is the first execute argument, taken from the activity when exitRoom
            // was called.
            postParams.put("ch_id", (String) objects[0]);
            postParams.put("user_device", "A");
            ApiClient.addLangParams(context, postParams, "user_set_lang", "user_app_code", "DA1"); // 공통변수 추가
            postParams.put("user_token", AppUtils.getUserToken(context));
            postParams.put("user_tag", AppUtils.getUserTag(context));

            StringBuilder requrl = new StringBuilder();
            responseJson = ApiClient.requestJson(context, "app1", requrl, "/core/video_exit_room.php", postParams);

            if (responseJson != null) {
                try {
                    resultCode = responseJson.getInt("success");
                    resultMessage = responseJson.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object json) {
            if (responseJson != null) {

                // On success the server's user_point value is stored with AppUtils.setMemberInt;
                // other codes change nothing.
                if (resultCode == 1) {
                    // 포인트 갱신 처리
                    try {
                        int user_point = responseJson.getInt("user_point");
                        AppUtils.setMemberInt(context, "user_point", user_point);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Checks the caller's points for the current channel and ends or updates the call from the
     * answer.
     */
    public class PointCheckTask extends AsyncTask {
        public final VideoActivity activity = VideoActivity.this;

        /**
         * These fields hide the activity's resultCode and resultMessage, so a point check never
         * overwrites the room tasks' results.
         */
        public int resultCode;
        public int userPoint;
        public String message;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Marks a check as running until a non-null response is handled.
            loading = true;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            HashMap<String, String> postParams = new HashMap<String, String>();

            postParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
            postParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            postParams.put("ch_id", channelId);
            postParams.put("user_device", "A");
            ApiClient.addLangParams(context, postParams, "user_set_lang", "user_app_code", "DA1"); // 공통변수 추가
            postParams.put("user_token", AppUtils.getUserToken(context));
            postParams.put("user_tag", AppUtils.getUserTag(context));

            StringBuilder requrl = new StringBuilder();
            JSONObject json = ApiClient.requestJson(context, "app1", requrl, "/core/video_point_check.php", postParams);

            if (json != null) {
                try {
                    resultCode = json.getInt("success");
                    message = json.getString("message");
                    userPoint = json.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The parsed JSON is returned so onPostExecute receives it as its argument and can
            // tell a missing response from a reply.
            return json;
        }

        @Override
        public void onPostExecute(Object json) {

            // With no response the call is torn down with no dialog: leave the room, destroy the
            // engine and stop polling.
            if (json == null) {
                exitRoom();
                RtcEngine.destroy();
                rtcEngine = null;

                if(pollTimer!=null) {
                    pollTimer.cancel();
                    pollTimer = null;
                }

            } else {
                // Code 99 tears the call down the same way and shows an alert only while the
                // screen is not finishing.
                if (resultCode == 99) {
                    exitRoom();
                    RtcEngine.destroy();
                    rtcEngine = null;

                    if(pollTimer!=null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }

                    // Building a dialog for a finishing activity is skipped.
                    if (!isFinishing()) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.alert).setMessage(message).setCancelable(false)
                                .setPositiveButton(R.string.confirm, new VideoPointCheckFinishListener(this)).show();
                    }

                } else if (resultCode == 2) {
                    // Code 2 stops polling first, ends the call, then offers the purchase dialog:
                    // confirm to VideoPointCheckBuyLoadListener, cancel to
                    // VideoPointCheckFinishListener.
                    if(pollTimer!=null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }

                    exitRoom();
                    RtcEngine.destroy();
                    rtcEngine = null;

                    AlertDialog.Builder buydlg = new AlertDialog.Builder(context);
                    buydlg.setTitle(R.string.infor);
                    buydlg.setMessage(Html.fromHtml(message));
                    buydlg.setPositiveButton(R.string.confirm, new VideoPointCheckBuyLoadListener(this))
                            .setNegativeButton(R.string.cancel, new VideoPointCheckFinishListener(this));
                    buydlg.show();

                } else if (resultCode == 1) {
                    // 포인트 갱신 처리
                    AppUtils.setMemberInt(context, "user_point", userPoint);
                }

                // Reached for every non-null response, whatever its code.
                loading = false;
            }
        }

    }




}
