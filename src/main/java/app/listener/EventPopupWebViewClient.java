package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.EventDAPopup;
import net.meldenor.aos.a9.NoticeDAWeb;

public class EventPopupWebViewClient extends WebViewClient {
    public final EventDAPopup popup;

    public EventPopupWebViewClient(EventDAPopup eventDAPopup) {
        popup = eventDAPopup;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Asks the activity to rebuild its options menu so that it reflects the new load state.
        popup.invalidateOptionsMenu();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        popup.invalidateOptionsMenu();

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        popup.invalidateOptionsMenu();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String request_url = url;

        // Matches the string from R.string.da_scheme followed by ://. Whenever a host is present,
        // known or not, the popup is finished; with no host nothing happens. In both cases the URL
        // is not loaded.
        if (url != null && url.startsWith(popup.getString(R.string.da_scheme) + "://") == true) {
            // 앱 스킴인 경우
            Uri uri = Uri.parse(url);

            if (uri != null) {
                String intent_host = uri.getHost();
                String intent_bo_table, intent_wr_id;

                if (intent_host != null) {
                    if (intent_host.equals("notice") == true) {
                        // 공지사항 열기
                        intent_bo_table = uri.getQueryParameter("bo_table");
                        intent_wr_id = uri.getQueryParameter("wr_id");

                        Intent intent = new Intent(popup, NoticeDAWeb.class);
                        intent.putExtra("wr_id", intent_wr_id);
                        intent.putExtra("bo_table", intent_bo_table);
                        popup.startActivity(intent);
                    } else if (intent_host.equals("xxxxxx") == true) {

                    }

                    popup.finish();
                }
            }

            return true;
        } else if (url != null && url.startsWith("intent://") == true) {
            // intent 스킴인경우 앱을 체크한다. 설치되어있지 않으면 마켓으로 이동시킴
            try {
                // Any exception here, from parsing, the package lookup or starting an activity,
                // lands in the catch; the URL then falls through to be loaded in the web view.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                restrictToBrowsable(intent);
                // The installed check uses the package's launch intent, so a package without a
                // launcher activity counts as missing and goes to its store page.
                Intent existPackage = popup.getPackageManager().getLaunchIntentForPackage(intent.getPackage());

                if (existPackage != null) {
                    popup.startActivity(intent);
                } else {
                    // 마켓 이동
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    popup.startActivity(marketIntent);
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url != null && url.startsWith("market://") == true) {
            // market 스킴인경우 바로 실행한다.
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    restrictToBrowsable(intent);
                    popup.startActivity(intent);
                }

                // Only a URISyntaxException falls through to the WebView; with no app for store
                // links the popup stays as it is.
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return true;
            }

        }

        popup.webView.loadUrl(request_url);

        return true;
    }

    /**
     * Adds the browsable category and clears any explicit component and selector. The parsed link
     * can then reach only activities that accept browsable intents. Both external-link paths use
     * it.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }
}
