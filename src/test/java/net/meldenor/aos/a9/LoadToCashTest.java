/*
 * Robolectric tests that walk a signed-up woman through changing points into cash: the info page,
 * then the form's checks, then sending and cancelling a request. Setup builds an AppHost whose
 * backend seed gains one cash option, signs her up as "F", verifies her phone and opens the third
 * tab, where every test starts clicking. Each step clicks or types by view id and then reads the
 * dialog, toast or field text the app shows. Teardown stops the backend that setup started.
 */
package net.meldenor.aos.a9;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.meldenor.aos.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.BangPoint;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A woman changes points into cash: the info page, the form, the request and its cancel. The seed
 * offers her 100 welcome points as an amount.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadToCashTest {
	/**
	 * A new host is built before each test, so no test sees another's requests or balance.
	 */
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		// The lambda rewrites the seed text: it puts the line "1,000 KRW for 100 points|100" right
		// after the "[cash]" header, so the form's amount spinner offers that label.
		host = new AppHost(seed -> seed.replace("[cash]\n", "[cash]\n1,000 KRW for 100 points|100\n"));
		SignUp.user(host, "sora", "F");
		SignUp.verifyPhone(host, "01055505678");
		host.click(R.id.tab_3);
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}


	@Test
	public void requestIsSentShownPendingAndCancelled() {
		Activity info = host.click(R.id.layCash);
		assertEquals(LoadToCashInfo.class, info.getClass());
		assertTrue(text(info, R.id.txtInfo).startsWith("Points you receive as gifts and in video calls can be changed into cash."));
		// Before any request, txtPoint shows her whole balance of 100.
		Activity form = host.click(R.id.btnSave);
		assertEquals(LoadToCashForm.class, form.getClass());
		assertEquals("100", text(form, R.id.txtPoint));

		// The four inputs are filled in the order in which the form's checks run, with togNever
		// ticked last before btnCall.
		host.select(R.id.spnMoney, "1,000 KRW for 100 points");
		host.type(R.id.edtPhone, "010-5550-5678");
		host.type(R.id.edtName, "Kim Sora");
		host.click(R.id.togNever, R.id.btnCall);
		assertEquals("Send this request?", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		Dialog sent = ShadowDialog.getLatestDialog();
		assertEquals("Your request was received.\nIt is paid within 7 days.", ((TextView) sent.findViewById(R.id.txtInfo1)).getText().toString());
		sent.findViewById(R.id.btnEnter).performClick();
		host.follow();
		// After the request, the 100 points move from txtPoint to the pending txtPoint2 (100 − 100
		// = 0 left), and the cancel block appears.
		assertEquals(View.VISIBLE, form.findViewById(R.id.layCancel).getVisibility());
		assertEquals("0", text(form, R.id.txtPoint));
		assertEquals("100", text(form, R.id.txtPoint2));
		assertEquals(5, ((Spinner) form.findViewById(R.id.spnMoney)).getCount());

		// Cancelling puts the 100 back into txtPoint and hides layCancel again.
		host.click(R.id.btnCancel);
		assertEquals("Cancel this request?", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		assertEquals("Your request was cancelled and the points returned.", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		assertEquals(View.GONE, form.findViewById(R.id.layCancel).getVisibility());
		assertEquals("100", text(form, R.id.txtPoint));

		// Going back asks for confirmation; the positive answer lands on DAmainActivity, whose
		// layLoad opens the point history.
		form.onBackPressed();
		assertEquals(DAmainActivity.class, host.answer(BUTTON_POSITIVE).getClass());
		ListView history = host.click(R.id.layLoad).findViewById(R.id.list);
		// The history lists newest first: row 0 is the cancel refund and row 1 is the −100 the
		// request took.
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("Cash request cancelled", ((BangPoint) history.getAdapter().getItem(0)).getPoMemo());
		assertEquals(-100, ((BangPoint) history.getAdapter().getItem(1)).getPoPoint());
	}

	/**
	 * Each btnCall click stops at the first failed check, so every missing input is supplied in
	 * turn. The order is: no amount, then an amount above her balance (1,000 points against 100),
	 * then the phone, the name and, last, the agreement.
	 */
	@Test
	public void formChecksAmountBalancePhoneNameAndAgreementBeforeSending() {
		Activity form = host.click(R.id.layCash, R.id.btnSave);
		host.click(R.id.btnCall);
		assertEquals(form.getString(R.string.load_order_not), host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		host.select(R.id.spnMoney, "10,000 KRW for 1,000 points");
		host.click(R.id.btnCall);
		assertEquals(form.getString(R.string.load_order_over), host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		host.select(R.id.spnMoney, "1,000 KRW for 100 points");
		host.click(R.id.btnCall);
		assertEquals(form.getString(R.string.load_order_jumin), host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		host.type(R.id.edtPhone, "010-5550-5678");
		host.click(R.id.btnCall);
		assertEquals(form.getString(R.string.load_order_name), host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		host.type(R.id.edtName, "Kim Sora");
		host.click(R.id.btnCall);
		// With the amount, phone and name filled but togNever left unticked, the agreement message
		// is what still blocks sending.
		assertEquals(form.getString(R.string.load_cash_info2), host.dialogMessage());
		host.answer(BUTTON_POSITIVE);

		// Her sex can't be switched here: tapping male is refused with a toast, female stays
		// checked and the balance is untouched.
		host.click(R.id.radioSexM);
		assertEquals(form.getString(R.string.load_order_gender), ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) form.findViewById(R.id.radioSexF)).isChecked());
		assertEquals("100", text(form, R.id.txtPoint));
	}

	@Test
	public void formWhoseLoadFailedAnswersTheSexRadioAndSendWithoutCrashing() {
		host.click(R.id.layCash);
		// The backend stops after the info page opens but before btnSave, so only the form's own
		// load fails.
		host.backend.stop(); // the connection drops before the form loads
		Activity form = host.click(R.id.btnSave);
		// Even with no loaded data, the radio answers with its toast and btnCall reaches the first
		// check, the missing amount.
		assertEquals(form.getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
		host.click(R.id.radioSexF);
		assertEquals(form.getString(R.string.load_order_gender), ShadowToast.getTextOfLatestToast());
		host.click(R.id.btnCall);
		assertEquals(form.getString(R.string.load_order_not), host.dialogMessage());
	}

	@Test
	public void offlineFormClosesAfterTheNotice() {
		ConnectivityManager connectivity = (ConnectivityManager) host.screen().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting a null active network makes the app see no connection, so the form shows the
		// internet notice instead of loading.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity form = host.click(R.id.layCash, R.id.btnSave);
		assertEquals(form.getString(R.string.internet), host.dialogMessage());
		assertEquals(DAmainActivity.class, host.answer(BUTTON_POSITIVE).getClass());
	}
}
