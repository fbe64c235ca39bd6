/*
 * Tests the friends and blocks screen opened from the main screen's layBlock row. memberAt creates
 * members one after another on new devices, each at a chosen position, and only the last one
 * created stays signed in to do the acting. Friend and block rows are made on profiles opened
 * directly by member number. The screen's first fragment is then read as the friend list and its
 * second as the block list. The two failure cases switch off the network through the connectivity
 * shadow, or stop the backend.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.BlockListFragment;
import app.ui.FriendListFragment;
import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends and blocks: rows made on profiles, unfriend and unblock, talk from the friend list. */
@RunWith(RobolectricTestRunner.class)
public class BlockDAactivityTest {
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
	public void friendsAndBlocksAreListedTalkedToAndUndone() {
		// Each call starts a new device, so after the third call only the member placed in Busan
		// is signed in.
		String minho = memberAt("minho", "M", 37.5665, 126.9780); // Seoul
		String jun = memberAt("jun", "M", 37.5665, 126.9780);
		memberAt("sora", "F", 35.1796, 129.0756); // Busan
		// The phone is verified for the member signed in last, the one doing the acting.
		SignUp.verifyPhone(host, "01022223333");
		// The friend button is clicked and followed; the block below goes through host.touch. back
		// closes each profile before the next step.
		profile(minho).findViewById(R.id.btnFriend).performClick();
		host.follow();
		back();
		host.touch(profile(jun).findViewById(R.id.btnBlock));
		back();

		BlockDAactivity screen = (BlockDAactivity) host.click(R.id.layBlock);
		// Fragments are read by position: index 0 is the friend list and index 1 is the block
		// list.
		FriendListFragment friends = (FriendListFragment) screen.getSupportFragmentManager().getFragments().get(0);
		BlockListFragment blocks = (BlockListFragment) screen.getSupportFragmentManager().getFragments().get(1);
		assertEquals("minho", name(friends.listView));
		assertEquals("jun", name(blocks.listView));

		host.touch(friends.listView.getChildAt(0).findViewById(R.id.btnChat));
		Dialog talk = ShadowDialog.getLatestDialog();
		// The dialog shows the distance between the Seoul and Busan positions set above, in whole
		// kilometres: 325km.
		assertEquals("325km", ((TextView) talk.findViewById(R.id.txtDistance)).getText().toString());
		host.send(talk, "Hello from Busan");
		assertEquals("Your message was sent.", ShadowToast.getTextOfLatestToast());
		// The app keeps the last sent text in the meldenor_talk preferences under last_talk.
		assertEquals("Hello from Busan", screen.getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE).getString("last_talk", ""));

		host.touch(friends.listView.getChildAt(0).findViewById(R.id.btnEx));
		assertEquals("Remove this user from your friends?", host.dialogMessage());
		// The negative answer keeps the friend, so the list still has one row.
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, friends.listView.getCount());
		host.touch(friends.listView.getChildAt(0).findViewById(R.id.btnEx));
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("minho is no longer your friend.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, friends.listView.getCount());

		// tab_1 shows the block list before its row is touched.
		host.click(R.id.tab_1);
		host.touch(blocks.listView.getChildAt(0).findViewById(R.id.btnEx));
		assertEquals("Unblock this user?", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, blocks.listView.getCount());
	}

	@Test
	public void aManWithoutTicketIsOfferedOneWhenHeTalks() {
		// Both members are at 0,0; the man created last is the one who tries to talk.
		String sora = memberAt("sora", "F", 0, 0);
		memberAt("minho", "M", 0, 0);
		SignUp.verifyPhone(host, "01012345678");
		profile(sora).findViewById(R.id.btnFriend).performClick();
		host.follow();
		back();
		FriendListFragment friends = (FriendListFragment) ((BlockDAactivity) host.click(R.id.layBlock)).getSupportFragmentManager().getFragments().get(0);

		host.touch(friends.listView.getChildAt(0).findViewById(R.id.btnChat));
		host.send(ShadowDialog.getLatestDialog(), "Hi");
		assertEquals("A chat ticket is needed to talk to members.", host.dialogMessage());
		// answer returns the front screen, which must be BuyTicket after the positive answer.
		assertEquals(BuyTicket.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
	}

	@Test
	public void withoutNetworkOrServerTheListsSaySo() {
		memberAt("minho", "M", 0, 0);
		SignUp.verifyPhone(host, "01012345678");
		ConnectivityManager network = (ConnectivityManager) host.screen().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, opening the screen gives the internet dialog instead of a
		// request.
		shadowOf(network).setActiveNetworkInfo(null);
		host.click(R.id.layBlock);
		assertEquals("Please check your internet connection.", host.dialogMessage());
		back();

		shadowOf(network).setActiveNetworkInfo(online);
		// The network is back but the server is down, so the request fails and a toast shows
		// instead of a dialog.
		host.backend.stop();
		host.click(R.id.layBlock);
		assertEquals("The network is unstable. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	/** Signs {@code name} ({@code sex}) up on a new device, which then finds itself at lat, lng, and opens the More tab; the member's number. */
	private String memberAt(String name, String sex, double lat, double lng) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is off while the member signs up and is turned on with the chosen last known
		// location only afterwards, so the position in effect is the one set here.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SignUp.user(host, name, sex);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		host.click(R.id.tab_3); // the More tab sends the position
		// The member number is read from the preferences of the device just set up.
		return AppUtils.getMember(host.screen(), "user_sno");
	}

	/** The profile of member {@code sno}, opened as the lists open it. */
	private ProfileDAView profile(String sno) {
		// The view_user extra carries the member number of the profile to open.
		host.screen().startActivity(new Intent(host.screen(), ProfileDAView.class).putExtra("view_user", sno));
		return (ProfileDAView) host.follow();
	}

	private void back() {
		// finish followed by follow brings the screen below back to the front.
		host.screen().finish();
		host.follow();
	}

	private static String name(ListView list) {
		// name fails unless the list has exactly one row.
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
	}
}
