/*
 * Builds the URL for one board post from the app2 server base and the intent's bo_table and wr_id
 * extras, then loads it into a WebView with JavaScript on. The chrome client is handed this
 * activity, and the public progressBar is within its reach.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.LocaleActivity;
import app.listener.NoticeWebChromeClient;
import app.util.AppUtils;

import net.meldenor.aos.R;

/**
 * One notice board post ("bo_table", "wr_id") as the server's web page, with a load progress bar.
 */
public class NoticeDAWeb extends LocaleActivity {
	/**
	 * This is public, and NoticeWebChromeClient is given this activity, so it can reach the bar;
	 * the bar is assigned before the page starts loading.
	 */
	public ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_web);

		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.notice_title);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, tapped links load inside this view instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new NoticeWebChromeClient(this));
		// The extras are concatenated as they are, so a missing extra becomes the word null in the
		// query, as in bo_table=null.
		webView.loadUrl(AppUtils.getServerUrl(this, "app2") + "/core/web_g5.php?bo_table="
				+ getIntent().getStringExtra("bo_table") + "&wr_id=" + getIntent().getStringExtra("wr_id"));
	}
}
