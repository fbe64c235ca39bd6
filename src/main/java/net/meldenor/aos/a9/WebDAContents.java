/*
 * Opens the intent's goUrl in a WebView with JavaScript on, under the goTitle title. It reuses the
 * da_web layout with its progress bar hidden.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.LocaleActivity;

import net.meldenor.aos.R;

/**
 * In-app browser: the page "goUrl" under the title "goTitle". Links open in the same view.
 */
public class WebDAContents extends LocaleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_web);

		((TextView) findViewById(R.id.txt_page_title)).setText(getIntent().getStringExtra("goTitle"));
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Nothing here drives the bar, so it is hidden rather than left showing.
		findViewById(R.id.progressBar).setVisibility(View.GONE);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, tapped links would be handed to an outside browser instead of
		// staying in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("goUrl"));
	}
}
