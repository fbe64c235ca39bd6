package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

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

/** A man's video call from a chat room; a call costs 10 points a minute and he joins with 100. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private AppHost host;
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
		VideoActivity call = (VideoActivity) SignUp.permissions(host, true);
		assertEquals("V", chat.messages.get(chat.messages.size() - 1).getMessGubun());
		JSONObject joined = ann.call("video_join_room", "ch_id", call.channelId);
		assertEquals(1, joined.getInt("success"));
		assertEquals(AppUtils.getMember(call, "user_sno"), joined.getString("user_sno2"));

		call.pollTask.run();
		host.follow();
		assertEquals(90, AppUtils.getMemberInt(call, "user_point"));

		host.click(R.id.btn_call);
		assertEquals(chat, host.answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals(99, ann.call("video_point_check", "ch_id", call.channelId).getInt("success"));
	}

	@Test
	public void aCallerWithoutPointsIsSentToBuyThem() {
		ChatDAactivity chat = tomInChatWithAnn();
		host.touch(chat.giftButton);
		GridView gifts = (GridView) host.screen().findViewById(R.id.list);
		gifts.performItemClick(gifts.getChildAt(3), 3, 3);
		host.answer(DialogInterface.BUTTON_POSITIVE);

		host.click(R.id.imgVideo);
		SignUp.permissions(host, true);
		assertTrue(host.dialogMessage().contains("10 points a minute"));
		assertEquals(BuyLoad.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
	}
}
