/*
 * Shows the page named by the "mInputUrl" argument in a WebView, with a progress bar that tracks
 * loading. onCreate reads the URL, onCreateView configures the view and loads the page only when
 * the device is online, and every followed link stays inside the same view. Pause and resume are
 * forwarded to the WebView, and onDestroy tears it down.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import net.meldenor.aos.R;

@SuppressWarnings("deprecation")
public class TermsFragment extends Fragment {
	public WebView webView;
	public ProgressBar progressBar;
	public Context context;
	
	public String url;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The fragment must be created with arguments; getArguments returns null otherwise and
		// this line would throw.
		url = args.getString("mInputUrl");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.da_terms_web, container, false);
		context = getActivity();
		
		webView = (WebView)rootView.findViewById(R.id.web1);
		progressBar = (ProgressBar)rootView.findViewById(R.id.pro);

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Every load is fetched from the network and not from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		       webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		} 
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(context, "Loading Error ... " + description, Toast.LENGTH_SHORT).show();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same view and returns true, so no other app is
				// asked to open it.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
			}
		});
		// When offline, nothing is loaded and no message is shown.
		if(AppUtils.jbIsOnline(getActivity())) {
			webView.loadUrl(url);
		}

		return rootView;
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // The page is blanked and the clients detached before destroy, so no callback reaches the
        // progress bar after the fragment goes away.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
	
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers affects every WebView in the process, not only this one; onResume undoes it
		// with resumeTimers.
		webView.pauseTimers();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
}
