/*
 * Drives the SMS phone check through a member's screens against a test backend, which records each
 * code it sends so a test can read it back. Each test signs a member up and opens the block list
 * from the "more" tab. Because the phone is not yet verified, that lands on CheckSMS. The tests
 * cover a correct code unlocking the block list, a short number or mismatched code being refused,
 * and the number field freeing up after the countdown while a send left running past the screen
 * shows nothing.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SMS verification: the gate to the actions between members. */
@RunWith(RobolectricTestRunner.class)
public class CheckSMSTest {
	private static final String PHONE = "01012345678";
	/**
	 * Built fresh for every test and stopped after it, so no member or sent code carries over
	 * between tests.
	 */
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** A member's main screen, on its "more" tab whose block list is a gated action. */
	private void moreTab() {
		SignUp.user(host, "Minsu", "M");
		host.click(R.id.tab_3);
	}

	@Test
	public void theCodeTheServerSentVerifiesThePhoneAndOpensTheGatedActions() {
		moreTab();
		// An unverified member is sent to CheckSMS instead of the block list.
		assertEquals(CheckSMS.class, host.click(R.id.layBlock).getClass());
		host.type(R.id.edtCall, PHONE);
		host.click(R.id.btnCall);
		// The dialog shown after the send must be answered before the code can be typed.
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.type(R.id.edtAuth, host.backend.lastSmsCode(PHONE));
		host.click(R.id.btnAuth);

		// Success is stored on the member as "Y"; the wrong-code test reads "N" instead.
		assertEquals("Y", AppUtils.getMember(host.screen(), "user_auth_sms"));
		assertEquals(DAmainActivity.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		// The same tap now reaches the block list itself.
		assertEquals(BlockDAactivity.class, host.click(R.id.layBlock).getClass());
	}

	@Test
	public void aShortNumberAndAWrongCodeAreRefused() {
		moreTab();
		Activity sms = host.click(R.id.layBlock);
		// Eight digits against the eleven of PHONE: refused with str_correct, and lastSmsCode
		// stays null, so nothing was sent.
		host.type(R.id.edtCall, "01012345");
		host.click(R.id.btnCall);
		assertEquals(sms.getString(R.string.str_correct), host.dialogMessage());
		assertNull(host.backend.lastSmsCode("01012345"));
		host.answer(DialogInterface.BUTTON_POSITIVE);

		host.type(R.id.edtCall, PHONE);
		host.click(R.id.btnCall);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.type(R.id.edtAuth, "123");
		// Three digits keep the auth button disabled.
		assertFalse(sms.findViewById(R.id.btnAuth).isEnabled());
		// Always a code that differs from the one sent: "111111" if the server sent "000000",
		// otherwise "000000".
		host.type(R.id.edtAuth, host.backend.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
		host.click(R.id.btnAuth);

		assertEquals("The code does not match. Please ask for a new one.", host.dialogMessage());
		assertEquals("N", AppUtils.getMember(sms, "user_auth_sms"));
	}

	@Test
	public void theNumberIsFreeAgainAfterTheCountdownAndASendOutlivingTheScreenShowsNothing() {
		moreTab();
		Activity sms = host.click(R.id.layBlock);
		host.type(R.id.edtCall, PHONE);
		host.click(R.id.btnCall); // the app runs on until its two-minute countdown ends
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// By the time the dialog is answered the countdown has run out, so the number can be
		// edited again.
		assertTrue(sms.findViewById(R.id.edtCall).isEnabled());

		sms.findViewById(R.id.btnCall).performClick(); // a new send, still under way when the user goes back
		host.back();
		assertEquals(DAmainActivity.class, host.screen().getClass());
		// Null means no dialog appeared after leaving, even though the send was still running.
		assertNull(host.dialogMessage());
	}
}
