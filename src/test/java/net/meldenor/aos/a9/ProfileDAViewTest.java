/*
 * Robolectric tests of opening another member's profile from the home list. mina signs up under a
 * Korean default locale and adds two photos; then jun signs up and opens her from his list. The
 * first test checks her photos, the visit recorded in her visitor list, and the friend, block,
 * translate, chat and report actions. The second removes her while jun's list still shows her,
 * then checks that her profile shows a notice and opens no chat or report.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import app.util.AppUtils;

import java.util.Locale;
import java.util.Map;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J21: a member's profile as another member opens it from the home list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDAViewTest {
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
	public void anotherMembersProfileShowsPhotosIsRecordedAndOffersChatFriendBlockTranslateAndReport() throws Exception {
		// Korean is the default only while mina signs up; the old default returns before the rest
		// of the test.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.KOREAN); // her phone speaks Korean
		SignUp.user(host, "mina", "F");
		Locale.setDefault(locale);
		SignUp.verifyPhone(host, "01012345678");
		ProfileSteps.openProfileEdit(host);
		// btnAction and then btnAdd twice, each time choosing the first source and answering the
		// picker with a picture, add her "beach" and "park" photos.
		host.click(R.id.btnAction);
		for (String name : new String[] {"beach", "park"}) {
			host.click(R.id.btnAdd);
			ProfileSteps.choose(host, 0);
			ProfileSteps.answerPicker(host, ProfileSteps.picture(host.screen(), name), true);
		}
		// Her sno and uuid are read now, because after jun signs up the screen's member data is
		// his.
		String mina = AppUtils.getMember(host.screen(), "user_sno");
		String minaUuid = AppUtils.getMember(host.screen(), "user_uuid");

		SignUp.user(host, "jun", "M");
		SignUp.verifyPhone(host, "01087654321");
		AbsListView list = host.screen().findViewById(R.id.list);
		// Row 0 of jun's home list is mina, and its layTalk opens her profile.
		list.getChildAt(0).findViewById(R.id.layTalk).performClick();
		ProfileDAView profile = (ProfileDAView) host.follow();

		assertEquals("mina", profile.nameText.getText().toString());
		assertEquals(2, profile.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, profile.rightArrow.getVisibility());
		assertEquals(View.VISIBLE, profile.youLayout.getVisibility());
		// Her like list in mode "MV", fetched as mina, has jun's sno first, which shows the visit
		// was recorded.
		JSONObject visitors = AppUtils.jbExecuteHttpPost(profile, "app1", "/core/user_like_list14.php",
				Map.of("user_sno", mina, "user_uuid", minaUuid, "like_mode", "MV", "page", "1"));
		assertEquals(AppUtils.getMember(profile, "user_sno"), visitors.getJSONArray("data_list").getJSONObject(0).getString("user_sno"));

		// Friending switches the label to "Unfriend"; blocking shows its toast with transLayout
		// visible; layTrans sets talkTrans to "Y" and leaves her name as shown.
		host.click(R.id.btnFriend);
		assertEquals("Added to friends.", ShadowToast.getTextOfLatestToast());
		assertEquals("Unfriend", profile.friendLabel.getText().toString());
		ProfileSteps.press(host, profile.blockButton);
		assertEquals("Blocked.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, profile.transLayout.getVisibility());
		host.click(R.id.layTrans);
		assertEquals("Y", profile.talkTrans);
		assertEquals("mina", profile.nameText.getText().toString());

		profile.chatButton.performClick();
		// The chat starts ChatDAactivity with a "SINHO" bundle whose gcm_fuser_sno is mina's sno;
		// the report screen gets her sno as user_sno2 and her name.
		Intent chat = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatDAactivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(mina, chat.getBundleExtra("SINHO").getString("gcm_fuser_sno"));
		ProfileSteps.press(host, profile.policeButton);
		assertTrue(host.screen() instanceof PoliceDAReport);
		assertEquals(mina, host.screen().getIntent().getStringExtra("user_sno2"));
		assertEquals("mina", host.screen().getIntent().getStringExtra("user_name"));
	}

	@Test
	public void aProfileThatDidNotLoadOpensNeitherChatNorReport() {
		SignUp.user(host, "mina", "F");
		Map<String, String> mina = Map.of("user_sno", AppUtils.getMember(host.screen(), "user_sno"), "user_uuid", AppUtils.getMember(host.screen(), "user_uuid"));
		SignUp.user(host, "jun", "M");
		SignUp.verifyPhone(host, "01087654321");
		AbsListView list = host.click(R.id.imgView).findViewById(R.id.list); // the list, as she has no photo
		// The profile_out post is sent with mina's sno and uuid, so her account leaves while jun's
		// list still shows her row.
		AppUtils.jbExecuteHttpPost(host.screen(), "app2", "/core/profile_out.php", mina); // she leaves while his list shows her
		list.getChildAt(0).findViewById(R.id.layTalk).performClick();
		ProfileDAView profile = (ProfileDAView) host.follow();
		assertEquals("This member has left.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		// After the left-member notice, neither button leaves the profile: follow still returns
		// the same activity.
		ProfileSteps.press(host, profile.policeButton);
		profile.chatButton.performClick();
		assertEquals(profile, host.follow());
	}
}
