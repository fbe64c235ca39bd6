/*
 * Robolectric tests of the home tab, against an AppHost whose seed data is edited in the
 * constructor so the notice bar opens a web page. The main test signs up members, switches to the
 * list and checks its order and bars. It opens a row before and after phone verification, likes,
 * re-sorts through the popup menu and pulls to refresh. The other tests send a chat from the grid
 * and page in the next page on scroll. pullDown imitates a finger drag, then ends the spinner's
 * animation by reflection because no frames are drawn.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.Peer;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;
import net.meldenor.aos.a9.ShareActivity;
import net.meldenor.aos.a9.WebDAContents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The home tab: other members from the server, list and grid, sort, paging, refresh, the notice and ad bars, a row's tap. */
@RunWith(RobolectricTestRunner.class)
public class UserListFragment3Test {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		// Replaces the seeded notice target, the AlbumCrop activity, with a web address, so the
		// notice bar opens WebDAContents on that address.
		host = new AppHost(seed -> seed.replace("net.meldenor.aos.a9.AlbumCrop|Add", "https://www.example.com/photos|Add"));
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	private ListView list() {
		return host.screen().findViewById(R.id.list);
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list().getChildCount(); i++) {
			names.add(((TextView) list().getChildAt(i).findViewById(R.id.txtName)).getText().toString());
		}
		return names;
	}

	/**
	 * Pulls the list down as a finger does. Robolectric draws no frames, so the end of the
	 * spinner's animation, on which the widget calls its refresh listener, is reported as a drawn
	 * frame reports it.
	 */
	private void pullDown(ViewGroup swipe) throws Exception {
		long t = SystemClock.uptimeMillis();
		// The drag starts at y 10, moves from 40 to 400 in steps of 30 (thirteen moves, each
		// timestamped by its y), and lifts at 400.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 10, 0));
		for (int y = 40; y <= 400; y += 30) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 160, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 160, 400, 0));
		// The spinner is whichever child is not the ListView, since either child order is handled
		// here.
		View spinner = swipe.getChildAt(swipe.getChildAt(0) instanceof ListView ? 1 : 0);
		// onAnimationEnd is looked up on the spinner's runtime class and made accessible before it
		// is invoked.
		Method animationEnd = spinner.getClass().getMethod("onAnimationEnd");
		animationEnd.setAccessible(true);
		animationEnd.invoke(spinner);
		// follow lets the reload started by the refresh listener complete.
		host.follow();
	}

	@Test
	public void homeShowsTheOtherMembersSortedWithItsBarsAndOpensARow() throws Exception {
		SignUp.user(host, "Minsu", "M");
		SignUp.user(host, "Junho", "M");
		SignUp.user(host, "Jiyeon", "F");
		// the grid shows members with a photo, and none has one yet
		assertEquals(View.VISIBLE, host.screen().findViewById(R.id.lay_info).getVisibility());
		// imgView switches to the list, which holds both men whether or not they have a photo.
		host.click(R.id.imgView);
		// Under the default Recommended sort, the member who joined later comes first.
		assertEquals(Arrays.asList("Junho", "Minsu"), names());
		assertEquals("Recommended", AppHost.text(host.screen(), R.id.txtSort));

		ImageView ad = host.screen().findViewById(R.id.imgAD);
		// Up to 50 polls of 100 ms, about five seconds in all.
		for (int i = 0; i < 50 && ad.getDrawable() == null; i++) { // asked for on a timer, a second after the tab shows
			Thread.sleep(100);
			host.follow();
		}
		assertNotNull(ad.getDrawable());
		// The ad bar opens the share screen.
		assertEquals(ShareActivity.class, host.click(R.id.layAD).getClass());
		host.back();
		Activity page = host.click(R.id.layNotice);
		assertEquals(WebDAContents.class, page.getClass());
		assertEquals("https://www.example.com/photos", page.getIntent().getStringExtra("goUrl"));
		host.back();

		list().getChildAt(1).findViewById(R.id.layTalk).performClick();
		// While the phone is unverified, talking from a row leads to CheckSMS.
		assertEquals(CheckSMS.class, host.follow().getClass());
		host.back();
		SignUp.verifyPhone(host, "01011112222");
		list().getChildAt(1).findViewById(R.id.layTalk).performClick();
		Activity profile = host.follow();
		assertEquals(ProfileDAView.class, profile.getClass());
		// The profile screen is started with the row member's number as view_user.
		assertEquals("100", profile.getIntent().getStringExtra("view_user"));
		host.back();

		list().getChildAt(1).findViewById(R.id.btnLike).performClick();
		host.follow();
		// bt_right confirms the like dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
		host.click(R.id.tabSort);
		PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
		// menu02 is the Popular sort; under it the member just liked moves to the top.
		sort.getMenu().performIdentifierAction(R.id.menu02, 0);
		host.follow();
		assertEquals("Popular", AppHost.text(host.screen(), R.id.txtSort));
		assertEquals(Arrays.asList("Minsu", "Junho"), names());

		ListAdapter before = list().getAdapter();
		pullDown(host.screen().findViewById(R.id.swipe_container));
		// A refresh installs a new adapter rather than refilling the old one, and keeps the
		// Popular order.
		assertNotSame(before, list().getAdapter());
		assertEquals(Arrays.asList("Minsu", "Junho"), names());
	}

	@Test
	public void aTalkGoesOutFromTheGrid() throws Exception {
		Peer.join(host, "Minsu", "M", "01033334444");
		// A photo puts this member in the grid, which lists only members who have one.
		ProfileSteps.addPhotos(host, "minsu.png");
		SignUp.user(host, "Jiyeon", "F");
		// The header shows there is no chat ticket, and the chat below is still sent from the
		// grid.
		assertEquals("No chat ticket", AppHost.text(host.screen(), R.id.txtTicket));
		SignUp.verifyPhone(host, "01011112222");
		GridView grid = host.screen().findViewById(R.id.list);
		host.touch(grid.getChildAt(0).findViewById(R.id.btnChat));
		host.send(ShadowDialog.getLatestDialog(), "Hello Minsu");
		assertEquals("Your message was sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrollingToTheLastRowLoadsTheNextPage() {
		// Twenty-one men are more than one page of 20, so the first load shows 20 rows.
		for (int i = 1; i <= 21; i++) SignUp.user(host, "Member" + i, "M");
		SignUp.user(host, "Jiyeon", "F");
		host.click(R.id.imgView);
		assertEquals(20, list().getAdapter().getCount());
		// Selecting index 19, the last loaded row, reaches the end of the list, and the next page
		// brings in the 21st member.
		list().setSelection(19);
		host.follow();
		assertEquals(21, list().getAdapter().getCount());
	}
}
