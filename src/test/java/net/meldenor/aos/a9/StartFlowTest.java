/*
 * Follows the app's start from FirstActivity, with a fresh AppHost and backend before each test
 * and the backend stopped after it. A first launch stores the server URLs, the warning words and
 * the subject, language and gift tables, then ends on the permissions screen. A member who
 * launches again sees the event popup over the main screen, and the profile there comes from the
 * server. An unfinished join resumes at the terms until they are agreed, and at the gender step
 * after that. A higher server version code brings an update dialog. With the backend stopped, the
 * launch stays put and shows a toast.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.db.GiftDao;
import app.db.SubjectDao;
import app.db.TransDao;
import app.model.GiftItem;
import app.model.ItemInfo;
import app.util.AppUtils;

import java.util.ArrayList;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: first.php's settings, tables and user, and where the app goes from there. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void firstLaunchStoresServerSettingsFillsTablesAndAsksForPermissions() {
		// launch gives back whichever screen the launch ended on, so FirstActivity has already
		// moved on by the time the class is checked.
		Activity screen = host.launch(FirstActivity.class);

		assertEquals(JoinPermission.class, screen.getClass());
		for (String key : new String[] {"app1", "app2", "app3", "image", "chat"}) {
			// All five keys must hold the test backend's origin, so that every later request
			// reaches this backend.
			assertEquals(host.backend.origin(), AppUtils.getServerUrl(screen, key));
		}
		// The warning words are kept as one comma-joined string under the key boan in the
		// meldenor_boan_word preferences.
		assertEquals("scam,wire me money,bank account", screen.getSharedPreferences("meldenor_boan_word", 0).getString("boan", ""));
		SubjectDao subjectDao = new SubjectDao(screen);
		ArrayList<ItemInfo> subjects = subjectDao.getDataList();
		// Each DAO is closed with onDestroy as soon as its list is read, before the next one is
		// opened.
		subjectDao.onDestroy();
		// The counts and first rows must match what the backend served, e.g. the first subject is
		// A with the name Friends.
		assertEquals(5, subjects.size());
		assertEquals("A", subjects.get(0).icode);
		assertEquals("Friends", subjects.get(0).iname);
		TransDao transDao = new TransDao(screen);
		ArrayList<ItemInfo> languages = transDao.getDataList();
		transDao.onDestroy();
		assertEquals(7, languages.size());
		assertEquals("ko", languages.get(0).icode);
		GiftDao giftDao = new GiftDao(screen);
		ArrayList<GiftItem> gifts = giftDao.getDataList();
		giftDao.onDestroy();
		assertEquals(4, gifts.size());
		assertEquals("rose", gifts.get(0).icode);
		// The gift price is read into iprice, so the first gift, rose, costs 10.
		assertEquals(10, gifts.get(0).iprice);
	}

	@Test
	public void aMemberLaunchingAgainGetsTheServersProfileAndItsEventsOverTheMainScreen() {
		SignUp.user(host, "Minsu", "M");
		// After a finished sign-up, the relaunch shows EventDAPopup first.
		assertEquals(EventDAPopup.class, SignUp.relaunch(host).getClass());
		// Closing the popup with btnClose uncovers DAmainActivity beneath it.
		Activity screen = host.click(R.id.btnClose);

		assertEquals(DAmainActivity.class, screen.getClass());
		// user_profile_done and user_name are read back from the stored member values, which were
		// filled from the server's profile.
		assertEquals("Y", AppUtils.getMember(screen, "user_profile_done"));
		assertEquals("Minsu", AppUtils.getMember(screen, "user_name"));
	}

	@Test
	public void anUnfinishedJoinResumesAtTheTermsUntilTheyAreAgreedThenAtTheGender() {
		SignUp.loginScreen(host);
		host.click(R.id.layPrivacy, R.id.btnGoogle);
		// The Google sign-in result arrives, but the join is left unfinished.
		SignUp.signInResult(host, 101, "Jiyeon");

		// The terms were never agreed, so the relaunch resumes at JoinTerm.
		assertEquals(JoinTerm.class, SignUp.relaunch(host).getClass());
		// The clicks run in order: agree to all terms, save, choose F, then save twice.
		host.click(R.id.layAll, R.id.btnSave, R.id.radioSexF, R.id.btnSave, R.id.btnSave);
		host.select(R.id.spnArea1, "Japan");
		assertEquals(JoinProfileSubject.class, host.click(R.id.btnSave).getClass());
		// Once the terms are agreed, a relaunch resumes at JoinProfileGender instead.
		assertEquals(JoinProfileGender.class, SignUp.relaunch(host).getClass());
	}

	@Test
	public void aNewerServerVersionAsksForTheUpdate() throws Exception {
		// The backend from the Before method is stopped first, because the After method stops only
		// the backend of the host that is current then.
		host.backend.stop();
		// The seed edit turns version_code|0 into version_code|1, so the server reports a newer
		// version.
		host = new AppHost(seed -> seed.replace("version_code|0", "version_code|1"));
		host.launch(FirstActivity.class);
		assertEquals("A new version is out. Please update to keep using the app.", host.dialogMessage());
		// The negative answer dismisses the update dialog, and the flow goes on to JoinPermission.
		assertEquals(JoinPermission.class, host.answer(DialogInterface.BUTTON_NEGATIVE).getClass());

		Activity screen = SignUp.relaunch(host);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// On the next launch the positive answer opens the store page with ACTION_VIEW on a market
		// URI and finishes the launch screen.
		assertEquals("market://details?id=net.meldenor.aos", store.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineTheLaunchSaysTheNetworkIsUnstableAndStays() {
		// With no backend the settings request fails, so FirstActivity stays and shows the
		// internet_nogood toast.
		host.backend.stop();
		Activity screen = host.launch(FirstActivity.class);

		assertEquals(FirstActivity.class, screen.getClass());
		assertEquals(screen.getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
	}
}
