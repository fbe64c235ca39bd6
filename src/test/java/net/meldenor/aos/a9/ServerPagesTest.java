/*
 * Robolectric tests of pages whose content comes from the backend: the terms tabs, the guide web
 * page and the notice board. Each test builds its own AppHost, one of them with a seed of 26
 * notices, and signedIn opens the More tab. Web views are checked by fetching the URL each one
 * last loaded, so assertions see the HTML the server serves. The notice board tests cover loading
 * 20 rows a page, reaching the last page, opening a post and trying again after a failed load
 * while offline.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import app.ui.TermsFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pages the server serves: the terms viewer, web pages (the guide) and the notice board. */
@RunWith(RobolectricTestRunner.class)
public class ServerPagesTest {
	private AppHost host;

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void theTermsTabsShowTheServersTerms() throws Exception {
		host = new AppHost();
		// The three terms tabs are fragments tagged "tName0" to "tName2", and tab_1 and tab_2
		// switch between them.
		TermsDAactivity terms = (TermsDAactivity) signedIn().click(R.id.layTerms);
		assertTrue(shown(terms, "tName0").contains("<h3>Terms of service</h3>"));
		host.click(R.id.tab_1);
		assertTrue(shown(terms, "tName1").contains("<h3>Privacy policy</h3>"));
		host.click(R.id.tab_2);
		assertTrue(shown(terms, "tName2").contains("<h3>Location terms</h3>"));
		assertTrue(terms.findViewById(R.id.tab_2).isSelected());
	}

	@Test
	public void theGuideOpensAsAWebPage() throws Exception {
		host = new AppHost();
		WebDAContents web = (WebDAContents) signedIn().click(R.id.layGuide);
		assertEquals("Guide", AppHost.text(web, R.id.txt_page_title));
		assertTrue(page(web.findViewById(R.id.webView)).contains("Men send messages with a chat ticket"));
	}

	@Test
	public void theNoticeBoardLoadsPageByPageAndOpensAPost() throws Exception {
		// The seed has 26 posts, so the first page shows 20 and reaching row 19 loads the last 6.
		// Row 25, the oldest, is the seed's own "Service opened" post. Reaching row 25 loads
		// nothing more.
		NoticeDAactivity board = boardOf26Posts();
		ListView list = board.findViewById(R.id.list);
		assertEquals(20, list.getCount());

		list.setSelection(19); // the end of the list loads the next page, the last one
		host.follow();
		assertEquals(26, list.getCount());
		assertEquals("Service opened", board.items.get(25).getSubject());
		list.setSelection(25);
		host.follow();
		assertEquals(26, list.getCount());

		// The list runs newest first, so row 0 is Notice 26 and row 1 opens Notice 25.
		shadowOf(list).performItemClick(1);
		assertTrue(page(host.follow().findViewById(R.id.webView)).contains("<h3>Notice 25</h3><p>Post number 25.</p>"));
	}

	@Test
	public void theNoticeBoardLoadsTheNextPageOnceBackOnline() throws Exception {
		NoticeDAactivity board = boardOf26Posts();
		ListView list = board.findViewById(R.id.list);
		ConnectivityManager network = (ConnectivityManager) board.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The working network info is saved so that it can be restored after the offline attempt.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		list.setSelection(19);
		host.follow();
		assertEquals("Please check your internet connection.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		shadowOf(network).setActiveNetworkInfo(online);
		// Selecting row 0 and then row 19 reaches the end of the list again, which retries the
		// load that failed.
		list.setSelection(0);
		list.setSelection(19);
		host.follow();
		assertEquals(26, list.getCount());
	}

	/** The notice board, from the More tab, when it holds 26 posts. */
	private NoticeDAactivity boardOf26Posts() throws Exception {
		StringBuilder posts = new StringBuilder();
		// Writes posts 2 to 26, one line each, with the fields separated by "|". The seed keeps
		// them ahead of its existing "notice_ko|1|" line.
		for (int i = 2; i <= 26; i++) posts.append("notice|" + i + "|Notice " + i + "|<p>Post number " + i + ".</p>\n");
		host = new AppHost(seed -> seed.replace("notice_ko|1|", posts + "notice_ko|1|"));
		return (NoticeDAactivity) signedIn().click(R.id.layNoti);
	}

	/** A user on the More tab. */
	private AppHost signedIn() {
		SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		return host;
	}

	/** The page the terms tab {@code tag} shows. */
	private static String shown(TermsDAactivity terms, String tag) throws Exception {
		return page(((TermsFragment) terms.getSupportFragmentManager().findFragmentByTag(tag)).webView);
	}

	/** The page a web view was given, as the server serves it. */
	private static String page(WebView view) throws Exception {
		// Opens the URL the web view last loaded and reads the whole response as UTF-8.
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
