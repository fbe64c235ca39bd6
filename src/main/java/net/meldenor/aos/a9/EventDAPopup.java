/*
 * Shows an event page in a WebView, using the eventSno and eventPush extras from the launching
 * Intent. It POSTs sno and user_sno to web_event.php on the app2 server. A "never" button stores
 * pref_event_<sno> = Y in the meldenor_event preferences and is hidden for push-opened popups
 * (eventPush not 0). Closing returns to DAmainActivity, starting it as a fresh task when it is not
 * active. Pause and resume set DAmainActivity.another and pause or resume the WebView.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import app.listener.EventPopupTouchListener;
import app.listener.EventPopupWebViewClient;
import app.listener.LocaleBaseActivity;
import app.util.AppUtils;

import org.apache.http.util.EncodingUtils;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

public class EventDAPopup extends LocaleBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
     * newer popup's reference is kept.
     */
    public static Context context;

    public WebView webView;

    public String eventSno;
    public int eventPush;

    public EventDAPopup() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_event_ac);

        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ex) {
        }

        overridePendingTransition(R.anim.f_in, R.anim.f_out);

        context = this;

        Intent intent = getIntent();
        eventSno = intent.getStringExtra("eventSno");
        // A missing extra gives 0, which is treated as a non-push popup and shows the never
        // button.
        eventPush = intent.getIntExtra("eventPush", 0);

        // webView 셋업 시작 ///////////////////////////////////////////////////////////

        webView = (WebView) findViewById(R.id.webView);

        webView.setWebChromeClient(new EventChromeClient(this));
        webView.setWebViewClient(new EventPopupWebViewClient(this));

        // Cache and history are cleared on each open, so the event page is fetched fresh.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); //Set horizontal scrollbar hidden
        webView.setVerticalScrollBarEnabled(false); // Set vertical scrollbar hidden

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW keeps an https page from loading http resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setOnTouchListener(new EventPopupTouchListener(this));

        // post로 데이터 전달

        String postMessage = "sno=" + eventSno; // sno
        // Example: eventSno "15" gives the body "sno=15&user_sno=" followed by the stored member
        // value.
        postMessage += "&user_sno=" + AppUtils.getMember(context, "user_sno"); // user_sno

        webView.postUrl(AppUtils.getServerUrl(context, "app2")+"/core/web_event.php", EncodingUtils.getBytes(postMessage, "BASE64"));


        // webView 셋업 끝 /////////////////////////////////////////////////////////

        Button btnClose;
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { onBackPressed(); } });

        Button btnNever;
        btnNever = findViewById(R.id.btnNever);
        btnNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One key per event, e.g. "pref_event_15"; commit writes synchronously before the
                // popup closes.
                String prefEvent = "pref_event_" + eventSno;

                SharedPreferences sharedPref = getSharedPreferences("meldenor_event", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(prefEvent, "Y");
                editor.commit();

                onBackPressed();
            }
        });

        // 푸시 팝업인 경우에는 never 버튼을 숨김

        if(eventPush == 0){
            btnNever.setVisibility(View.VISIBLE);
        } else {
            btnNever.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed(){
        // When the main screen is active the popup simply pops; otherwise the main screen is
        // started in a cleared task and the popup finishes, so closing a popup that was launched
        // on its own still lands on the main screen.
        if (DAmainActivity.active) {
            super.onBackPressed();
        } else {
            Intent dashboard = new Intent(this, DAmainActivity.class);
            dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboard);
            finish();
        }
    }

    public class EventChromeClient extends WebChromeClient {
        public EventChromeClient(Context context) { }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The page is blanked and loading stopped before the clients are detached and the WebView
        // destroyed; the field is nulled afterwards.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        if (context == this) context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.f_in, R.anim.f_out);
        webView.onPause();
        // pauseTimers affects every WebView in the process, so it is paired with resumeTimers in
        // onResume.
        webView.pauseTimers();

        DAmainActivity.another = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();

        // Set true while this popup is in front and back to false in onPause.
        DAmainActivity.another = true;
    }
}
