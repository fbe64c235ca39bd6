/*
 * Tests one chat room between the signed-in member and a peer that Peer.join makes on its own
 * device. chatWith makes the peer first, then signs the member up on a new device and has the
 * peer's messages open the room. The peer's side is checked against the server through peer.call
 * and peer.write, for example the unread messages of the room chat.bangSno. Polling is driven by
 * running chat.timerTask directly and then host.follow. Gallery is a content provider registered
 * under the authority "media" that answers every query with one row holding a file path.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import app.model.MessageInfo;
import app.ui.BangFragment;
import app.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.Peer;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A chat room with one other member. */
@RunWith(RobolectricTestRunner.class)
public class ChatDAactivityTest {
	private AppHost host;
	private Peer peer;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		// Screens are closed and preferences cleared before the server stops.
		SignUp.newDevice(host);
		host.backend.stop();
	}

	/**
	 * {@code peerName} joins on a phone of their own (a man with a chat ticket) and writes
	 * {@code messages} to {@code name}, who joins and opens their room from the Chats tab.
	 */
	private ChatDAactivity chatWith(String peerName, String name, String sex, String... messages) {
		// The peer is the other sex; a male peer also buys tic30, a chat ticket, so his messages
		// go out.
		peer = "M".equals(sex) ? Peer.join(host, peerName, "F", "01033334444")
				: Peer.join(host, peerName, "M", "01011112222", "tic30");
		// The member signs up after the peer, so this device's preferences belong to the member
		// from here on.
		SignUp.user(host, name, sex);
		SignUp.verifyPhone(host, "01055556666");
		// The peer writes the messages, and chat returns the room as opened on this device.
		return peer.chat(messages);
	}

	private Activity send(ChatDAactivity chat, String text) {
		host.type(R.id.edtMessage, text);
		// touch returns the front screen after the tap.
		return host.touch(chat.sendButton);
	}

	private static MessageInfo last(ChatDAactivity chat) {
		// Throws on an empty list; it is only called after messages are shown.
		return chat.messages.get(chat.messages.size() - 1);
	}

	/** What the peer's phone gets from the room with unread messages. */
	private String peerReads(ChatDAactivity chat) throws Exception {
		// data_list holds the room's unread messages for the peer; entry 0 is read.
		JSONObject unread = peer.call("bang_message_notread", "bang_sno", chat.bangSno);
		return unread.getJSONArray("data_list").getJSONObject(0).getString("mess_mess");
	}

	@Test
	public void textGoesOutAndTheReplyArrivesThroughTheUnreadPoll() throws Exception {
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", "Hi Ann");
		assertEquals("Tom", chat.titleText.getText().toString());
		// The peer's first message is at index 1 of messages.
		assertEquals("Hi Ann", chat.messages.get(1).getMessMess());

		send(chat, "Hello Tom");
		assertTrue(last(chat).getIsMe());
		assertEquals("Hello Tom", last(chat).getMessMess());
		assertEquals("", chat.messageInput.getText().toString());
		// The peer receives the sent text as unread.
		assertEquals("Hello Tom", peerReads(chat));

		peer.write(AppUtils.getMember(chat, "user_sno"), "How are you?");
		// Runs one poll tick directly instead of waiting for the timer; follow then runs the
		// update it posted to the screen.
		chat.timerTask.run();
		host.follow();
		assertFalse(last(chat).getIsMe());
		assertEquals("How are you?", last(chat).getMessMess());
	}

	@Test
	public void emptyAndOverlongMessagesAreNotSentAndAWomanStartsNoVideoCall() throws Exception {
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", "Hi Ann");
		int shown = chat.messages.size();
		// Sending with an empty input shows the no_message toast and nothing goes out.
		ChatDAactivity.sendMessage(chat);
		assertEquals(chat.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());

		// new char[501] holds 501 NUL characters; replacing each gives a string of 501 'a's.
		String overlong = new String(new char[501]).replace('\0', 'a');
		send(chat, overlong);
		assertEquals(chat.getString(R.string.word_long), host.dialogMessage());
		// The overlong text stays in the input, no message is added, and the peer has 0 unread.
		assertEquals(overlong, chat.messageInput.getText().toString());
		assertEquals(shown, chat.messages.size());
		assertEquals(0, peer.call("bang_message_notread", "bang_sno", chat.bangSno).getJSONArray("data_list").length());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		// click returns the same chat screen, so no call screen opens for a woman.
		assertEquals(chat, host.click(R.id.imgVideo));
		assertEquals(chat.getString(R.string.video_man), host.dialogMessage());
	}

	/** The phone's gallery: each video it is asked for is the file {@code path}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set it before the app queries; every instance of the provider
		 * shares it.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One _data column and one row, whatever the URI, projection or selection.
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update change 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks item {@code item} of the attach dialog; the picker it starts answers with {@code data}. */
	private void attach(ChatDAactivity chat, int item, Intent data) {
		host.touch(chat.addButton);
		// Item 0 is the photo entry and item 2 the video entry, as the tests use them; the view
		// argument is null.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		host.follow();
		// The picker the item started is answered with data as its result.
		host.answerPicker(data);
	}

	@Test
	public void photoAndVideoGoOutAndOpenInTheViewers() throws Exception {
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", "Hi Ann");
		attach(chat, 0, new Intent().setData(host.picture("beach.png")));
		assertEquals(View.VISIBLE, chat.photoLayout.getVisibility());
		host.touch(chat.sendButton);
		assertEquals("M", last(chat).getMessGubun());
		// Sending hides the preview layout again.
		assertEquals(View.GONE, chat.photoLayout.getVisibility());
		String file = last(chat).getMessMess();
		// The message text is the file name on the server, which the peer also reads.
		assertEquals(file, peerReads(chat));

		ListView list = chat.messageList;
		// The last laid-out row is the message just sent.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imgMess).performClick();
		Activity viewer = host.follow();
		assertEquals(PhotoDAactivity.class, viewer.getClass());
		// Example: the image URL is the origin, "/chat/", the member number, "/" and the file
		// name.
		assertEquals(host.backend.origin() + "/chat/" + AppUtils.getMember(chat, "user_sno") + "/" + file,
				viewer.getIntent().getStringExtra("image_url"));
		viewer.findViewById(R.id.imageView).performClick();
		// Tapping the image closes the viewer and returns to the chat.
		assertEquals(chat, host.follow());

		File video = new File(chat.getCacheDir(), "party.mp4");
		// 4096 zero bytes; the size and format come from the metadata registered below, not from
		// the file.
		Files.write(video.toPath(), new byte[4096]);
		// The metadata is registered under the file path with "---.mp4" added, for example
		// ".../party.mp4---.mp4", and chat.videoPath must equal that path.
		String compressed = video.getPath() + "---.mp4";
		ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// The frame at 500,000 microseconds lies halfway through the 1000 ms duration.
		ShadowMediaMetadataRetriever.addFrame(compressed, 500_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = video.getPath();
		attach(chat, 2, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
		// Polls every 50 ms, running follow each time, until videoThumb is set or 5 seconds have
		// passed.
		for (long end = SystemClock.uptimeMillis() + 5000; chat.videoThumb == null && SystemClock.uptimeMillis() < end; host.follow()) {
			Thread.sleep(50);
		}
		assertEquals(compressed, chat.videoPath);
		assertEquals(View.VISIBLE, chat.photoLayout.getVisibility());
		host.touch(chat.sendButton);
		// A video is sent with kind "O", a photo with "M".
		assertEquals("O", last(chat).getMessGubun());
		// videoPath is cleared after sending.
		assertNull(chat.videoPath);

		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imgMess).performClick();
		viewer = host.follow();
		assertEquals(VideoDAPlayer.class, viewer.getClass());
		// Example: the video URL is the origin, "/video/", the member number, "/" and the stored
		// name.
		assertEquals(host.backend.origin() + "/video/" + AppUtils.getMember(chat, "user_sno") + "/" + last(chat).getMessMess(),
				viewer.getIntent().getStringExtra("videoUrl"));
	}

	@Test
	public void olderPagesLoadWhenScrolledToTheTop() {
		// 35 messages, "Message 1" to "Message 35".
		String[] messages = new String[35];
		for (int i = 0; i < messages.length; i++) messages[i] = "Message " + (i + 1);
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", messages);
		// The first load does not include the oldest messages; the list begins at Message 6.
		assertEquals("Message 6", chat.messages.get(0).getMessMess());

		// Selecting row 0 stands for scrolling to the top, which loads the older page.
		chat.messageList.setSelection(0);
		host.follow();
		// After the older page loads, Message 1 is at index 1 and Message 35 is second to last.
		assertEquals("Message 1", chat.messages.get(1).getMessMess());
		assertEquals("Message 35", chat.messages.get(chat.messages.size() - 2).getMessMess());
	}

	@Test
	public void menuTogglesFriendAndBlockSavesTranslationAndDeletesTheRoom() throws Exception {
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", "Hi Ann");
		host.click(R.id.layFriend);
		assertTrue(chat.isFriend);
		// The menu label switches to str36 once the member is a friend.
		assertEquals(chat.getString(R.string.str36), chat.friendView.getText().toString());
		host.click(R.id.layBlock);
		assertTrue(chat.isBlocked);
		// While the member blocks the peer, the server refuses the peer's message.
		assertEquals("You cannot contact this member.", peer.write(AppUtils.getMember(chat, "user_sno"), "Hello?").getString("message"));
		// A second tap unblocks.
		host.click(R.id.layBlock);
		assertFalse(chat.isBlocked);

		host.click(R.id.layPolice);
		chat.dialog.findViewById(R.id.chkOn).performClick();
		Spinner languages = chat.dialog.findViewById(R.id.spnLang);
		// The language is chosen by its position in chat.langNames.
		languages.setSelection(chat.langNames.indexOf("Japanese"));
		chat.dialog.findViewById(R.id.bt_right).performClick();
		host.follow();
		assertFalse(chat.dialog.isShowing());
		assertEquals("Y", chat.transOn);
		// The saved language is stored as the code "ja".
		assertEquals("ja", AppUtils.getMember(chat, "user_trans_sellang"));

		host.click(R.id.layDelBang);
		assertEquals(DAmainActivity.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		// The fragment tagged "f2" lists the rooms; after the delete it is empty.
		assertEquals(0, ((BangFragment) ((DAmainActivity) host.screen()).getSupportFragmentManager().findFragmentByTag("f2")).items.size());
	}

	@Test
	public void aManNeedsAChatTicketForTextAndPrimeForPhotos() throws Exception {
		ChatDAactivity chat = chatWith("Ann", "Tom", "M", "Hi Tom");
		send(chat, "Hello Ann");
		// A man without a ticket is asked to buy, and the positive button reads confirm_buy.
		assertEquals(chat.getString(R.string.confirm_buy), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(BuyTicket.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		// BuyTicket is closed to return to the chat.
		host.screen().finish();
		host.follow();
		assertEquals(View.VISIBLE, chat.sendButton.getVisibility());

		attach(chat, 0, new Intent().setData(host.picture("me.png")));
		host.touch(chat.sendButton);
		// A photo from a man needs prime, so the positive answer opens BuyPrime.
		assertEquals(BuyPrime.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		// The photo never went out: the peer has 0 unread.
		assertEquals(0, peer.call("bang_message_notread", "bang_sno", chat.bangSno).getJSONArray("data_list").length());
	}

	@Test
	public void signingInOnAnotherPhoneEndsTheSessionHereAndAPartnerWhoLeftClosesTheRoom() throws Exception {
		ChatDAactivity chat = chatWith("Tom", "Ann", "F", "Hi Ann");
		peer.call("profile_out");
		// After the peer calls profile_out, the next poll shows the partner-left dialog and sets
		// the timer to null.
		chat.timerTask.run();
		host.follow();
		assertEquals("Tom has left, so this chat is closed.", host.dialogMessage());
		assertNull(chat.timer);
		host.answer(DialogInterface.BUTTON_POSITIVE);

		Map<String, String> otherPhone = new HashMap<>();
		// A sign-in with the member's login type and id but another device uuid.
		otherPhone.put("user_login", "G");
		otherPhone.put("user_id", "Ann");
		otherPhone.put("user_uuid", "another-phone");
		AppUtils.getJSONFromUrl(host.backend.origin() + "/core/login_new.php", otherPhone);
		send(chat, "Still there?");
		// The next send finds this device's session ended.
		assertEquals("Your sign-in is no longer valid. Please sign in again.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(chat.isFinishing());
		// The stored member number is cleared and the room closes.
		assertEquals("", AppUtils.getMember(chat, "user_sno"));
	}
}
