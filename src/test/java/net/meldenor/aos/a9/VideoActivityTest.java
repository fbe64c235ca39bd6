/*
 * Tests a video call between Tom, the signed-up caller, and Ann, a Peer who joins first and opens
 * a chat with him. The tests check that a call is made, joined, charged by its poll and ended.
 * They check that an interrupted permission request and Ann's early mute leave the call running.
 * They check that a call closed before its room exists never polls and toasts no gift, and that a
 * caller without points is sent to BuyLoad. After each test, SignUp.newDevice runs before the
 * backend is stopped.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.Peer;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A man's video call from a chat room; a call costs 10 points a minute and he joins with 100. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private AppHost host;
	/**
	 * Set only by tomInChatWithAnn, so each test calls that helper before it uses ann.
	 */
	private Peer ann;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		SignUp.newDevice(host);
		host.backend.stop();
	}

	/**
	 * Ann joins first with her phone number. Tom then signs up and verifies his own number, and
	 * Ann's "Hi Tom" message yields the chat screen that the tests work from.
	 */
	private ChatDAactivity tomInChatWithAnn() {
		ann = Peer.join(host, "Ann", "F", "01033334444");
		SignUp.user(host, "Tom", "M");
		SignUp.verifyPhone(host, "01011112222");
		return ann.chat("Hi Tom");
	}

	@Test
	public void callIsMadeJoinedChargedByThePointCheckAndEnded() throws Exception {
		ChatDAactivity chat = tomInChatWithAnn();
		host.click(R.id.imgVideo);
		// After the permissions are granted, the screen showing is the call, cast to
		// VideoActivity.
		VideoActivity call = (VideoActivity) SignUp.permissions(host, true);
		// Starting the call adds a message with getMessGubun V as the chat's last message.
		assertEquals("V", chat.messages.get(chat.messages.size() - 1).getMessGubun());
		// Ann joins the room by the call's channelId through the backend, and the reply names
		// Tom's user_sno as user_sno2.
		JSONObject joined = ann.call("video_join_room", "ch_id", call.channelId);
		assertEquals(1, joined.getInt("success"));
		assertEquals(AppUtils.getMember(call, "user_sno"), joined.getString("user_sno2"));

		call.pollTask.run();
		host.follow();
		// One run of the poll task, followed by host.follow, charges one minute: the 100 points he
		// joined with minus 10 leaves 90.
		assertEquals(90, AppUtils.getMemberInt(call, "user_point"));

		host.click(R.id.btn_call);
		// Ending with btn_call and the positive answer returns to the same chat screen.
		assertEquals(chat, host.answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals(99, ann.call("video_point_check", "ch_id", call.channelId).getInt("success"));
	}

	@Test
	public void anInterruptedPermissionRequestAndAMuteBeforeTheFirstFrameLeaveTheCallOn() {
		tomInChatWithAnn();
		VideoActivity call = (VideoActivity) host.click(R.id.imgVideo);
		// The permission dialog is interrupted (empty answers), then asked again and allowed.
		call.onRequestPermissionsResult(22, new String[0], new int[0]);
		// Asking again and allowing keeps the same VideoActivity rather than opening a new screen.
		assertEquals(call, SignUp.permissions(host, true));
		// Ann turns her camera off before her first frame is shown.
		call.rtcEventHandler.onUserMuteVideo(Integer.parseInt(ann.sno), true);
		host.follow();
		// After the pending work runs, the call screen must still be open.
		assertFalse(call.isFinishing());
	}

	@Test
	public void aCallClosedBeforeTheRoomIsMadeNeitherPollsNorToastsGifts() {
		ChatDAactivity chat = tomInChatWithAnn();
		VideoActivity call = (VideoActivity) host.click(R.id.imgVideo);
		// Granting in the shadow application makes later permission checks pass too, matching the
		// result passed next.
		shadowOf(call.getApplication()).grantPermissions(VideoActivity.REQUIRED_PERMISSIONS);
		// new int[3] holds three zeros, and zero is PERMISSION_GRANTED.
		call.onRequestPermissionsResult(22, VideoActivity.REQUIRED_PERMISSIONS, new int[3]); // all granted
		// Tom ends the call, and the screen is gone before the make-room reply comes.
		call.onBackPressed();
		// Accepting the end-call confirmation on call.dialog closes the call.
		call.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The call screen is popped from host.screens and destroyed before any queued task has
		// run.
		host.screens.pop().pause().stop().destroy();
		// Only now does the next queued task run, and idling the main looper delivers its result
		// to the destroyed screen.
		host.tasks.runNext();
		shadowOf(Looper.getMainLooper()).idle();
		// pollTimer stays null, so polling never started for the closed call.
		assertNull(call.pollTimer);
		// The chat screen under it is restarted and resumed, as if it had come back to the front.
		host.screens.peek().restart().resume();
		host.follow();

		// A gift push for the closed call.
		LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("GIFT").putExtra("gcm_content", "Ann sent a rose").putExtra("gcm_gift", "rose"));
		host.follow();
		// showedToast looks through every toast shown, so the gift text never appeared at all.
		assertFalse(ShadowToast.showedToast("Ann sent a rose"));
	}

	@Test
	public void aCallerWithoutPointsIsSentToBuyThem() {
		ChatDAactivity chat = tomInChatWithAnn();
		host.touch(chat.giftButton);
		GridView gifts = (GridView) host.screen().findViewById(R.id.list);
		// Tom buys the gift at position 3 and confirms it, which leaves him without enough points
		// for a call.
		gifts.performItemClick(gifts.getChildAt(3), 3, 3);
		host.answer(DialogInterface.BUTTON_POSITIVE);

		host.click(R.id.imgVideo);
		SignUp.permissions(host, true);
		assertTrue(host.dialogMessage().contains("10 points a minute"));
		// The dialog states the 10 points a minute rate, and its positive answer opens BuyLoad.
		assertEquals(BuyLoad.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
	}
}
