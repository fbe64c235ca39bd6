/*
 * Robolectric tests of the chat room list, run against an AppHost backend. A helper signs up the
 * receiving user and has a peer, who already holds a ticket, send her messages. The Chats tab is
 * then opened. The tests read row fields, open a room and come back, filter, mark rooms read and
 * delete them. host.follow moves to whichever screen became front, and host.answer presses a
 * confirm dialog's button. A customer centre room is compared with a member room while the phone
 * is unverified.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.Peer;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;
import net.meldenor.aos.a9.ChatDAactivity;
import net.meldenor.aos.a9.CheckSMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat room list (the main screen's Chats tab). */
@RunWith(RobolectricTestRunner.class)
public class BangFragmentTest {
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

	/** Tom, with a chat ticket, writes to Ann, who has joined and verified her phone; Ann's device in front. */
	private DAmainActivity annWithMessagesFromTom(boolean verified, String... messages) {
		Peer tom = Peer.join(host, "Tom", "M", "01011112222", "tic30");
		DAmainActivity main = SignUp.user(host, "Ann", "F");
		if (verified) SignUp.verifyPhone(host, "01033334444");
		// Messages are addressed by the receiver's user_sno from her stored member data, so her
		// sign-up must come before this loop.
		for (String text : messages) tom.write(AppUtils.getMember(main, "user_sno"), text);
		return main;
	}

	private ListView chats(DAmainActivity main) {
		// Index 2 is the Chats tab; after host.follow its fragment is found by the tag f2.
		main.tabs[2].performClick();
		host.follow();
		return ((BangFragment) main.getSupportFragmentManager().findFragmentByTag("f2")).listView;
	}

	private static String text(ListView list, int row, int id) {
		View view = list.getChildAt(row).findViewById(id);
		// A hidden view counts as blank text, so a cleared badge compares equal to the empty
		// string.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
	}

	@Test
	public void roomShowsLastMessageAndUnreadCountOpensFiltersAndIsDeleted() {
		DAmainActivity main = annWithMessagesFromTom(true, "Hi Ann", "Are you there?");
		ListView list = chats(main);
		assertEquals(1, list.getCount());
		assertEquals("Tom", text(list, 0, R.id.txtName));
		assertEquals("Are you there?", text(list, 0, R.id.txtMemo));
		// Two unread messages show as the badge 2, and the memo shows the later one.
		assertEquals("2", text(list, 0, R.id.txtNoread));

		list.performItemClick(list.getChildAt(0), 0, 0);
		ChatDAactivity chat = (ChatDAactivity) host.follow();
		// The received text is second from the end, so the room holds one more entry after it.
		assertEquals("Are you there?", chat.messages.get(chat.messages.size() - 2).getMessMess());
		// layFriend in the room makes the sender a friend, which the list then shows in txtFriend.
		host.click(R.id.layFriend);
		chat.onBackPressed();
		assertEquals(main, host.follow());
		// Opening the room marked its messages read, so the badge is hidden on return.
		assertEquals("", text(list, 0, R.id.txtNoread));
		assertEquals("Friend", text(list, 0, R.id.txtFriend));

		// The friend filter still shows the one room because its partner was just made a friend.
		// btnAll restores the full list before the long-press delete.
		host.click(R.id.btnFriend);
		assertEquals(1, list.getCount());
		host.click(R.id.btnAll);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The positive button of the confirm dialog removes the room.
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
	}

	@Test
	public void readAllClearsTheUnreadCountsAndDeleteAllEmptiesTheList() {
		DAmainActivity main = annWithMessagesFromTom(true, "Hi Ann");
		ListView list = chats(main);
		assertEquals("1", text(list, 0, R.id.txtNoread));

		host.click(R.id.layReadAll);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(list, 0, R.id.txtNoread));

		host.click(R.id.layDelAll);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
	}

	@Test
	public void customerCentreRoomOpensWithoutPhoneVerificationAMemberRoomDoesNot() {
		// The phone is left unverified. tabs[3] is the More tab, whose layCs opens the customer
		// centre room directly.
		DAmainActivity main = annWithMessagesFromTom(false, "Hi Ann");
		main.tabs[3].performClick();
		host.follow();
		ChatDAactivity centre = (ChatDAactivity) host.click(R.id.layCs);
		host.type(R.id.edtMessage, "Where do I buy points?");
		// sendMessage is static and takes the room activity; it sends what was typed into
		// edtMessage.
		ChatDAactivity.sendMessage(centre);
		host.follow();
		centre.onBackPressed();
		host.follow();

		ListView list = chats(main);
		// Both rooms now exist: the centre room is row 0 and the member's room is row 1.
		assertEquals(2, list.getCount());
		assertEquals("Customer Centre", text(list, 0, R.id.txtName));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity opened = host.follow();
		assertEquals(ChatDAactivity.class, opened.getClass());
		// The sent question is at index 1, so one entry precedes it in the room.
		assertEquals("Where do I buy points?", ((ChatDAactivity) opened).messages.get(1).getMessMess());
		opened.onBackPressed();
		host.follow();

		list.performItemClick(list.getChildAt(1), 1, 1);
		// Without verification, the member's room leads to phone verification instead of the chat.
		assertEquals(CheckSMS.class, host.follow().getClass());
	}
}
