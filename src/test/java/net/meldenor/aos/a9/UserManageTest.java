/*
 * Tests the account screen reached from the third tab's laySns row, with a fresh AppHost and
 * backend per test. Logout and withdrawal each pass through two dialogs. After either one the
 * screen finishes, user_sno is emptied, the Kakao session has no identity and the next launch
 * lands on LoginSns. Withdrawal also empties the meldenor_join preferences, so the same Kakao
 * sign-in joins again from the terms. The third test builds the screen by hand, so that it can be
 * destroyed before the profile reply is handled.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.util.AppUtils;

import com.kakao.auth.Session;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J39: the account screen, opened from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class UserManageTest {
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
	public void logoutSignsOutOfTheServiceAndTheAppStartsAtTheSignInScreen() {
		// The user signs up through the Kakao button, which the account screen's loginView must
		// then show as Kakao.
		SignUp.user(host, "yuna", "F", R.id.btnKakao, 103);
		UserManage account = open();
		assertEquals("Kakao", account.loginView.getText().toString());
		host.click(R.id.layLogout);
		assertEquals("Log out?", host.dialogMessage());
		// The confirmation and then the sign-out notice each need the positive answer, in this
		// order.
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("You are signed out.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		assertTrue(account.isFinishing());
		assertEquals("", AppUtils.getMember(account, "user_sno"));
		assertNull(Session.getCurrentSession().getIdentity());
		// No member is stored any more, so a new launch stops at the SNS sign-in screen.
		assertEquals(LoginSns.class, host.launch(FirstActivity.class).getClass());
	}

	@Test
	public void withdrawDeletesTheAccountAndItsDataOnTheDeviceAndSignsOutOfTheService() {
		SignUp.user(host, "yuna", "F", R.id.btnKakao, 103);
		UserManage account = open();
		host.click(R.id.layOut);
		// The withdrawal dialog's OK button is found by its text in the dialog's view tree and
		// clicked directly.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
		host.follow();
		assertEquals("Your account was deleted.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		assertTrue(account.isFinishing());
		assertEquals("", AppUtils.getMember(account, "user_sno"));
		// Every key in meldenor_join is gone, not only user_sno.
		assertEquals(0, account.getSharedPreferences("meldenor_join", Context.MODE_PRIVATE).getAll().size());
		assertNull(Session.getCurrentSession().getIdentity());
		assertEquals(LoginSns.class, host.launch(FirstActivity.class).getClass());
		host.click(R.id.layPrivacy, R.id.btnKakao);
		Activity next = SignUp.signInResult(host, 103, "yuna");
		assertEquals(JoinTerm.class, next.getClass()); // a new member under the same sign-in
	}

	@Test
	public void leavingBeforeTheProfileArrivesLoadsNothingIntoTheClosedScreen() {
		SignUp.user(host, "yuna", "F");
		host.click(R.id.tab_3).findViewById(R.id.laySns).performClick();
		// The intent the click started is taken from the main screen, and UserManage is built from
		// it with Robolectric. This lets the test drive the screen's lifecycle itself.
		ActivityController<UserManage> account = Robolectric.buildActivity(UserManage.class, shadowOf(host.screen()).getNextStartedActivity()).setup();
		account.get().findViewById(R.id.lay_back).performClick();
		// Back is pressed and the screen is paused, stopped and destroyed before host.follow runs,
		// so the profile reply is still pending at this point.
		account.pause().stop().destroy();
		// the profile reply comes after the screen is gone, and nothing is loaded into it
		assertEquals(DAmainActivity.class, host.follow().getClass());
	}

	/**
	 * Opens the third tab and then clicks laySns. host.click returns the screen that opens, which
	 * is cast to UserManage.
	 */
	private UserManage open() {
		host.click(R.id.tab_3);
		return (UserManage) host.click(R.id.laySns);
	}

	/**
	 * A depth-first search returning the first Button whose text equals text, or null if none
	 * matches. contentEquals compares against the CharSequence from getText without turning it
	 * into a String first.
	 */
	private static Button find(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
		// The loop condition checks instanceof each time, so a view that is not a ViewGroup runs
		// no iterations and falls through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
