/*
 * Robolectric tests of the More tab in DAmainActivity. Rows are tapped and the started intent is
 * checked without opening its screen, for each sex and verification state. The notice and ad bars
 * are read after the server replies and the banner's timer fires. The location hint's two states
 * lead to different settings pages. Helpers look views up only inside the f3 fragment, and
 * teardown closes every screen before stopping the backend.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;
import net.meldenor.aos.a9.BlockDAactivity;
import net.meldenor.aos.a9.BuyLoad;
import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.ChatDAactivity;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ConfigDAactivity;
import net.meldenor.aos.a9.FirstActivity;
import net.meldenor.aos.a9.LoadToCashInfo;
import net.meldenor.aos.a9.NoticeDAactivity;
import net.meldenor.aos.a9.PointHistoryActivity;
import net.meldenor.aos.a9.ProfileDAEdit;
import net.meldenor.aos.a9.ProfileDAView;
import net.meldenor.aos.a9.ShareActivity;
import net.meldenor.aos.a9.TermsDAactivity;
import net.meldenor.aos.a9.UserManage;
import net.meldenor.aos.a9.WebDAContents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab: its rows, the notice and ad bars and the location hint. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		// closed, so this test's More tab timer cannot fire into the next test
		while (!host.screens.isEmpty()) host.screens.pop().close();
		host.backend.stop();
	}

	@Test
	public void rowsOpenTheirScreensForAMan() {
		SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		// Before phone verification, both the ticket row and the block row lead to CheckSMS.
		opens(CheckSMS.class, R.id.layTicket);
		opens(CheckSMS.class, R.id.layBlock);
		SignUp.verifyPhone(host, "01012345678");

		// btnProfile goes through host.touch and really opens the editor, so back() closes it
		// before the next row is tapped.
		assertEquals(ProfileDAEdit.class, host.touch(view(R.id.btnProfile)).getClass());
		back();
		opens(ProfileDAView.class, R.id.user_photo);
		// The notice row passes notice as the bo_table that NoticeDAactivity reads.
		assertEquals("notice", opens(NoticeDAactivity.class, R.id.layNoti).getStringExtra("bo_table"));
		// For a man the guide is terms post 30; for a woman it is post 31, as the next test shows.
		assertTrue(opens(WebDAContents.class, R.id.layGuide).getStringExtra("goUrl").endsWith("/core/web_g5_one.php?bo_table=terms&wr_id=30"));
		opens(TermsDAactivity.class, R.id.layTerms);
		opens(BuyTicket.class, R.id.layTicket);
		// For a man the load row reads Load and opens BuyLoad; for a woman it reads Load history
		// and opens PointHistoryActivity.
		assertEquals("Load", text(R.id.txtLoad));
		opens(BuyLoad.class, R.id.layLoad);
		// The cash row is hidden for a man and shown for a woman.
		assertEquals(View.GONE, view(R.id.layCash).getVisibility());
		opens(BlockDAactivity.class, R.id.layBlock);
		opens(ConfigDAactivity.class, R.id.layConfig);
		assertEquals("88", opens(ChatDAactivity.class, R.id.layCs).getBundleExtra("SINHO").getString("gcm_fuser_sno"));
		opens(UserManage.class, R.id.laySns);
		opens(ShareActivity.class, R.id.layShare);
	}

	@Test
	public void aWomanHasCashAndLoadHistoryButNoTicket() {
		SignUp.user(host, "sora", "F");
		SignUp.verifyPhone(host, "01022223333");
		host.click(R.id.tab_3);

		// The ticket row is hidden for a woman.
		assertEquals(View.GONE, view(R.id.layTicket).getVisibility());
		assertEquals("Load history", text(R.id.txtLoad));
		opens(PointHistoryActivity.class, R.id.layLoad);
		opens(LoadToCashInfo.class, R.id.layCash);
		assertTrue(opens(WebDAContents.class, R.id.layGuide).getStringExtra("goUrl").endsWith("wr_id=31"));
	}

	@Test
	public void noticeAndAdBarsComeFromTheServer() throws Exception {
		SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		// follow lets the tab's server request finish before the bars are read.
		host.follow();

		assertEquals(View.VISIBLE, view(R.id.layNotice).getVisibility());
		assertEquals("Tell a friend about Meldenor from Share the app below.", text(R.id.txtNotice));
		// The banner is asked for on a timer, one second after the tab shows.
		View ad = view(R.id.layAD);
		// Polls up to 200 times at 50 ms, about ten seconds in all, and stops as soon as the
		// delayed request has set a background.
		for (int i = 0; i < 200 && ad.getBackground() == null; i++) {
			Thread.sleep(50);
			host.follow();
		}
		assertEquals(0xFFFFF4D6, ((ColorDrawable) ad.getBackground()).getColor());
		ad.performClick();
		// The banner tap starts a VIEW intent on a market URI that carries the user's user_sno.
		Intent market = shadowOf(host.screen()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=net.meldenor.aos&usno=" + AppUtils.getMember(host.screen(), "user_sno"), market.getDataString());
	}

	@Test
	public void theLocationHintOpensTheSettingsThatAreMissing() {
		SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		// allowed, but no position found: the system's location settings
		assertEquals("Your location could not be found. Tap here to open the location settings.", text(R.id.txtGpsInfo));
		// With the permission granted but no position found, the hint opens the system location
		// source settings.
		view(R.id.txtGpsInfo).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.screen()).getNextStartedActivity().getAction());

		// not allowed: the app's own settings page (the user turned it off and starts the app again)
		shadowOf(host.screen().getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		while (!host.screens.isEmpty()) host.screens.pop().close();
		// After the permission is denied and every screen is closed, a new launch from
		// FirstActivity builds the tab again in the denied state.
		host.launch(FirstActivity.class);
		back(); // the event popup that opens on a start
		// host.click returns the screen in front after the tap, which must be the main activity.
		Activity main = host.click(R.id.tab_3);
		assertEquals(DAmainActivity.class, main.getClass());
		assertEquals("Location is off. Tap here to turn it on.", text(R.id.txtGpsInfo));
		view(R.id.txtGpsInfo).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		// The app's details page is addressed by package: plus the application id.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:net.meldenor.aos", settings.getDataString());
	}

	/** Taps a view of the front screen, which must start {@code screen}; that is left closed. */
	private Intent opens(Class<?> screen, int id) {
		view(id).performClick();
		// Pops the next started intent from the shadow activity, so each call checks only the
		// intent this tap produced.
		Intent intent = shadowOf(host.screen()).getNextStartedActivity();
		// Compares class names, so a wrong target fails here; the intent is returned for checks on
		// its extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void back() {
		// Finishes the front screen, and follow then settles on the screen below it.
		host.screen().finish();
		host.follow();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** A view of the More tab (the other tabs use some of the same ids). */
	private View view(int id) {
		// Throws if the f3 fragment has no view yet, so the More tab must have been shown first.
		return ((DAmainActivity) host.screen()).getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(id);
	}
}
