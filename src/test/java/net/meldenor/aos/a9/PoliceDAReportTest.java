/*
 * A Robolectric test of reporting a member. Tom receives a chat from Ann and reports her from the
 * chat room; the report form refuses a one-letter text and accepts a longer one. He then opens the
 * report history from her profile and checks that the single row shows her name, his text and an
 * empty reply.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.Peer;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting a member from a chat room and from their profile, and the list of reports sent. */
@RunWith(RobolectricTestRunner.class)
public class PoliceDAReportTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		SignUp.newDevice(host);
		host.backend.stop();
	}

	@Test
	public void reportIsCheckedSentAndListed() {
		Peer ann = Peer.join(host, "Ann", "F", "01033334444");
		SignUp.user(host, "Tom", "M");
		SignUp.verifyPhone(host, "01011112222");
		ChatDAactivity chat = ann.chat("Send me money");

		// laySingo on the chat screen opens the report form already naming Ann.
		PoliceDAReport report = (PoliceDAReport) host.click(R.id.laySingo);
		assertEquals("Nickname : Ann", ((EditText) report.findViewById(R.id.txtName)).getText().toString());
		// The one-letter text "x" is refused with the singo2 message, while the longer text below
		// goes through.
		host.type(R.id.txtContents, "x");
		host.click(R.id.bt_right);
		assertEquals(report.getString(R.string.singo2), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.type(R.id.txtContents, "She asked for money");
		host.click(R.id.bt_right);
		// Confirming the send returns to the same chat activity with a thank-you toast.
		assertEquals(chat, host.answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Thank you. We will look into it.", ShadowToast.getTextOfLatestToast());

		ListView list = chat.messageList;
		list.getChildAt(1).findViewById(R.id.imgFile).performClick();
		ProfileDAView profile = (ProfileDAView) host.follow();
		// The police button on her profile leads to the report screen, whose tab_1 holds the list
		// of sent reports.
		host.touch(profile.findViewById(R.id.btnPolice));
		PoliceDAHistory history = (PoliceDAHistory) host.click(R.id.tab_1);
		ListView reports = (ListView) history.findViewById(R.id.list);
		assertEquals(1, reports.getCount());
		View row = reports.getChildAt(0);
		assertEquals("Ann", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		// Tapping a row's layMain expands layDetail, which shows the text sent and a reply that is
		// still empty.
		row.findViewById(R.id.layMain).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.layDetail).getVisibility());
		assertEquals("She asked for money", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.txtReply)).getText().toString());
	}
}
