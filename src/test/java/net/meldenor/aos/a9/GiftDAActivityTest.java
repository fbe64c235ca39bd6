/*
 * Sends gifts between two members over a test backend: Ann joins as a peer, Tom signs up and
 * verifies his phone, and ann.chat returns the chat room after her message. give taps a grid row
 * and confirms its price. Points then move between the members and a gift message lands in the
 * chat.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;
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

/** Sending a gift from a chat room; a man joins with 100 points. */
@RunWith(RobolectricTestRunner.class)
public class GiftDAActivityTest {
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

	/** Taps gift {@code row} in the grid and confirms its price dialog. */
	private void give(int row) {
		GridView gifts = (GridView) host.screen().findViewById(R.id.list);
		// The row number doubles as the position and the id.
		gifts.performItemClick(gifts.getChildAt(row), row, row);
		host.answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void giftMovesPointsAndAppearsInTheChatAndAShortfallLeadsToBuyingPoints() throws Exception {
		Peer ann = Peer.join(host, "Ann", "F", "01033334444");
		SignUp.user(host, "Tom", "M");
		SignUp.verifyPhone(host, "01011112222");
		ChatDAactivity chat = ann.chat("Hi Tom");

		host.touch(chat.giftButton);
		GridView gifts = (GridView) host.screen().findViewById(R.id.list);
		assertEquals(4, gifts.getCount());
		assertEquals("Rose", ((TextView) gifts.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
		give(0);
		assertEquals(chat, host.screen());
		assertEquals("G", chat.messages.get(chat.messages.size() - 1).getMessGubun());
		// Rose moved 10 points: Ann's total is 110, and Tom's balance reads 90 below.
		assertEquals(110, ann.call("point_list", "page", "1").getInt("point_all"));
		// The unread message on Ann's side names the gift.
		assertTrue(ann.call("bang_message_notread", "bang_sno", chat.bangSno).getJSONArray("data_list")
				.getJSONObject(0).getString("mess_trans").contains("Rose"));

		host.touch(chat.giftButton);
		give(3);
		// Gift 3 costs more than Tom's remaining 90, so the dialog offers points and confirming
		// opens BuyLoad.
		assertTrue(host.dialogMessage().contains("You have 90"));
		assertEquals(BuyLoad.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
	}
}
