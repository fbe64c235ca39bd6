/*
 * Tests the home list in row mode through AppHost, with a fresh backend started before each test
 * and stopped after it. Each test signs up two members, so the second one sees the first in the
 * list's first row. It then touches that row's talk and like buttons and checks the dialogs,
 * toasts and screens that follow. An unverified member is sent to CheckSMS, and a verified woman's
 * message and like go through. A man's text is checked for blank and over-long input, and his
 * missing ticket and prime send him to BuyTicket and BuyPrime.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;
import net.meldenor.aos.a9.BuyPrime;
import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.CheckSMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Talk and like from the home list in list mode: the dialogs, their text checks and the paid answers. */
@RunWith(RobolectricTestRunner.class)
public class UserListFragmentTest {
	/**
	 * A new host is made for every test, so no backend data or open screens carry over between
	 * tests.
	 */
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		// Stops the backend this test's host started, so the next test's host can start its own.
		host.backend.stop();
	}

	/** Signs up the other member, then {@code name}, whose home list switches to rows. */
	private void twoMembers(String other, String otherSex, String name, String sex, String phone) {
		SignUp.user(host, other, otherSex);
		SignUp.user(host, name, sex);
		// A null phone leaves the second member unverified, which the first test needs in order to
		// reach CheckSMS.
		if (phone != null) SignUp.verifyPhone(host, phone);
		host.click(R.id.imgView);
	}

	private View firstRow(int id) {
		// Reads child 0 of the list on the front screen, the first row laid out; with two members
		// that row holds the other member.
		return ((ListView) host.screen().findViewById(R.id.list)).getChildAt(0).findViewById(id);
	}

	@Test
	public void aVerifiedWomanTalksToAndLikesAMan() {
		twoMembers("Minsu", "M", "Jiyeon", "F", null);
		// touch returns the front screen after the app has run, so an unverified member lands on
		// CheckSMS; back then returns to the main screen.
		assertEquals(CheckSMS.class, host.touch(firstRow(R.id.btnChat)).getClass());
		host.back();
		// Verifies from the main screen, so the same chat button now opens the talk dialog instead
		// of CheckSMS.
		SignUp.verifyPhone(host, "01011112222");

		host.touch(firstRow(R.id.btnChat));
		Dialog talk = host.send(ShadowDialog.getLatestDialog(), "Hello Minsu");
		// A closed dialog and the toast together show that the message was accepted.
		assertFalse(talk.isShowing());
		assertEquals("Your message was sent.", ShadowToast.getTextOfLatestToast());
		firstRow(R.id.btnLike).performClick();
		// performClick runs neither tasks nor the looper, so follow is needed before the like
		// dialog shows.
		host.follow();
		// A null text presses the like dialog's right button without typing anything.
		assertFalse(host.send(ShadowDialog.getLatestDialog(), null).isShowing());
		assertEquals("You liked Minsu.", ShadowToast.getTextOfLatestToast());

		host.click(R.id.tab_2);
		// The Chats part is found by its tag f2; its first room shows the partner and the last
		// message, which proves the message reached the backend.
		View chats = ((DAmainActivity) host.screen()).getSupportFragmentManager().findFragmentByTag("f2").getView();
		View room = ((ListView) chats.findViewById(R.id.list)).getChildAt(0);
		assertEquals("Minsu", ((TextView) room.findViewById(R.id.txtName)).getText().toString());
		assertEquals("Hello Minsu", ((TextView) room.findViewById(R.id.txtMemo)).getText().toString());
	}

	@Test
	public void talkTextIsCheckedAndAManWithoutTicketOrPrimeIsSentToBuyThem() {
		twoMembers("Jiyeon", "F", "Minsu", "M", "01033334444");
		host.touch(firstRow(R.id.btnChat));
		// Three spaces get the empty-message alert, so text made only of spaces counts as empty.
		Dialog talk = host.send(ShadowDialog.getLatestDialog(), "   ");
		assertEquals("Please enter a message.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// new String(new char[201]) holds 201 NUL characters, and replace turns them into 201
		// 'a's, one over the limit of 200, so the alert reports 201.
		String tooLong = new String(new char[201]).replace('\0', 'a');
		host.send(talk, tooLong);
		assertEquals("Please write 200 characters or fewer. (now 201 characters)", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		// When the ticket check fails, the talk dialog stays open under the alert.
		assertTrue(host.send(talk, "Hi Jiyeon").isShowing());
		assertEquals("A chat ticket is needed to talk to members.", host.dialogMessage());
		// answer returns the front screen after the app runs, so the positive button leads to
		// BuyTicket.
		assertEquals(BuyTicket.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		host.back();
		// The talk dialog is closed here, so the latest dialog after the like click is the like
		// dialog.
		talk.dismiss();

		firstRow(R.id.btnLike).performClick();
		host.follow();
		host.send(ShadowDialog.getLatestDialog(), null);
		assertEquals("Prime is needed to send likes.", host.dialogMessage());
		assertEquals(BuyPrime.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
	}
}
