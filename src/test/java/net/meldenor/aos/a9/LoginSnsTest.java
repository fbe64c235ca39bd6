/*
 * Robolectric tests of social sign-in from the login screen, each against a fresh AppHost backend.
 * They cover the privacy box that must be ticked first and the Google, FB and Kakao buttons. They
 * also check where the sign-in result leads: a new member goes to JoinTerm and one with a profile
 * goes to DAmainActivity. The last test rebuilds the host with a seed that bans this device and
 * expects the login screen to close.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.DeviceUuidHelper;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SNS login: the privacy box, the three sign-in services, the ban answer and where login_new leads. */
@RunWith(RobolectricTestRunner.class)
public class LoginSnsTest {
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
	public void eachSignInServiceLogsANewMemberInAndStartsTheJoin() {
		// The buttons and logins arrays are parallel: index i pairs a sign-in button with the
		// login code the app stores in user_login.
		int[] buttons = {R.id.btnGoogle, R.id.btnFB, R.id.btnKakao};
		String[] logins = {"G", "F", "K"};
		for (int i = 0; i < 3; i++) {
			SignUp.loginScreen(host);
			host.click(R.id.layPrivacy, buttons[i]);
			// For i = 0 the call gets 101 and "account0", and the checks expect user_sno "100",
			// login "G", user_id "account0" and an empty user_sex.
			Activity screen = SignUp.signInResult(host, 101 + i, "account" + i);

			assertEquals(logins[i], JoinTerm.class, screen.getClass());
			assertEquals(String.valueOf(100 + i), AppUtils.getMember(screen, "user_sno"));
			assertEquals(logins[i], AppUtils.getMember(screen, "user_login"));
			assertEquals("account" + i, AppUtils.getMember(screen, "user_id"));
			assertEquals("", AppUtils.getMember(screen, "user_sex"));
		}
	}

	@Test
	public void aMemberWithAProfileGoesStraightToTheMainScreen() {
		// Minsu already has a profile, so the same Google sign-in skips the join steps and opens
		// the main screen with his stored sex and name.
		SignUp.user(host, "Minsu", "M");
		SignUp.loginScreen(host);
		host.click(R.id.layPrivacy, R.id.btnGoogle);
		Activity screen = SignUp.signInResult(host, 101, "Minsu");

		assertEquals(DAmainActivity.class, screen.getClass());
		assertEquals("100", AppUtils.getMember(screen, "user_sno"));
		assertEquals("M", AppUtils.getMember(screen, "user_sex"));
		assertEquals("Minsu", AppUtils.getMember(screen, "user_name"));
	}

	@Test
	public void noSignInStartsWhileThePrivacyBoxIsUnticked() {
		Activity screen = SignUp.loginScreen(host);
		// With layPrivacy never clicked, every button shows the privacy message and starts no
		// activity. The dialog is answered before the next button is tried.
		for (int button : new int[] {R.id.btnGoogle, R.id.btnFB, R.id.btnKakao}) {
			host.click(button);
			assertEquals(screen.getString(R.string.join_a_private_login), host.dialogMessage());
			assertNull(shadowOf(screen).peekNextStartedActivity());
			host.answer(DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Test
	public void aBannedDeviceIsToldWhyAndTheLoginScreenCloses() throws Exception {
		// The default host is stopped so that a new one can start with a seed listing this
		// device's uuid, read from the same DeviceUuidHelper the app uses.
		host.backend.stop();
		String device = new DeviceUuidHelper(RuntimeEnvironment.getApplication()).getDeviceUuid();
		host = new AppHost(seed -> seed.replace("[banned_device]\n", "[banned_device]\n" + device + "|This device is banned.\n"));
		host.launch(FirstActivity.class);
		host.click(R.id.btnSave);
		// Once permissions are granted the ban message appears, and answering it finishes the
		// login screen.
		Activity screen = SignUp.permissions(host, true);

		assertEquals("This device is banned.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
