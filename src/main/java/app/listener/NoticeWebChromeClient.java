package app.listener;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.meldenor.aos.a9.NoticeDAWeb;

/**
 * Shows the WebView's page-load progress, reported from 0 to 100, on NoticeDAWeb's progress bar
 * each time the WebView reports a change.
 */
public class NoticeWebChromeClient extends WebChromeClient {

    public final NoticeDAWeb web;

    public NoticeWebChromeClient(NoticeDAWeb web) {
        this.web = web;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        web.progressBar.setProgress(newProgress);
    }
}
