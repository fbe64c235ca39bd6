/*
 * Checks the event popup the app opens after a launch and after an event push, using a test
 * backend that has event "1". launchFromPush rebuilds the launch from a push intent. tapLink hands
 * a link to the popup's WebViewClient the way the page would. The first test walks the notice
 * link, the store link, "do not show again" and the push-only popup; the second makes the store
 * link fail to resolve.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event popup: opened for the server's events at launch or by a push, its links, and "do not show again". */
@RunWith(RobolectricTestRunner.class)
public class EventDAPopupTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** The member opens the app again by tapping the push of event {@code sno}. */
	private Activity launchFromPush(String sno) {
		while (!host.screens.isEmpty()) host.screens.pop().close();
		// The push's extras: the kind "event" and the event number.
		Intent push = new Intent().putExtra("gcmGubun", "event").putExtra("gcmSno", sno);
		host.screens.push(Robolectric.buildActivity(FirstActivity.class, push).setup());
		return host.follow();
	}

	/** The popup's page opens a link the user taps. */
	private Activity tapLink(String url) {
		EventDAPopup popup = (EventDAPopup) host.screen();
		WebViewClient page = shadowOf(popup.webView).getWebViewClient();
		// True means the popup handled the link itself instead of letting the WebView load it.
		assertTrue(page.shouldOverrideUrlLoading(popup.webView, url));
		return host.follow();
	}

	@Test
	public void theLaunchEventsShowUntilNeverAndTheirLinksOpen() {
		SignUp.user(host, "Jiyeon", "F");
		EventDAPopup popup = (EventDAPopup) SignUp.relaunch(host);
		assertEquals("1", popup.eventSno);
		// Launched normally, the popup shows event 1 and offers "never".
		assertEquals(View.VISIBLE, popup.findViewById(R.id.btnNever).getVisibility());

		Activity notice = tapLink("meldenor://notice?bo_table=notice&wr_id=1");
		assertEquals(NoticeDAWeb.class, notice.getClass());
		// The link's query becomes the notice's bo_table and wr_id extras.
		assertEquals("notice", notice.getIntent().getStringExtra("bo_table"));
		assertEquals("1", notice.getIntent().getStringExtra("wr_id"));
		notice.onBackPressed();
		assertEquals(DAmainActivity.class, host.follow().getClass());

		SignUp.relaunch(host);
		tapLink("market://details?id=net.meldenor.aos");
		Intent market = shadowOf(host.screen()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=net.meldenor.aos", market.getDataString());
		// The store opens in another app while the popup stays on screen.
		assertEquals(EventDAPopup.class, host.screen().getClass());
		assertEquals(DAmainActivity.class, host.click(R.id.btnNever).getClass());

		// After "never", the next launch goes straight to the main screen.
		assertEquals(DAmainActivity.class, SignUp.relaunch(host).getClass());
		popup = (EventDAPopup) launchFromPush("1");
		// Opened by its push, the same event still shows but without "never", and close leads to
		// the main screen.
		assertEquals(View.GONE, popup.findViewById(R.id.btnNever).getVisibility());
		assertEquals(DAmainActivity.class, host.click(R.id.btnClose).getClass());
	}

	@Test
	public void aStoreLinkOnAPhoneWithoutAStoreKeepsThePopup() {
		SignUp.user(host, "Jiyeon", "F");
		SignUp.relaunch(host);
		// With activity checking on, starting an intent that no activity handles fails, as on a
		// phone without a store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapLink("market://details?id=net.meldenor.aos");
		assertEquals(EventDAPopup.class, host.screen().getClass());
		assertFalse(host.screen().isFinishing());
	}
}
