/*
 * One Robolectric test follows a photo from a chat into the full-screen viewer. Ann joins and adds
 * two photos, then Tom signs up and gets her chat message. Tapping her picture opens her profile,
 * and tapping the second photo there must open PhotoDAViewPager with the same url list at index 1.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.Peer;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's profile photos on the whole screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDAViewPagerTest {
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
	public void profilePhotosOpenAtTheTappedOne() throws Exception {
		// Ann signs up and adds her photos before Tom does, so the chat Tom gets from her carries
		// a profile with two photos.
		Peer ann = Peer.join(host, "Ann", "F", "01033334444");
		ProfileSteps.addPhotos(host, "ann1.png", "ann2.png");
		SignUp.user(host, "Tom", "M");
		SignUp.verifyPhone(host, "01011112222");
		ChatDAactivity chat = ann.chat("Hi Tom");
		ListView list = chat.messageList;
		// Child 1 of the message list is the row whose imgFile opens the sender's profile.
		list.getChildAt(1).findViewById(R.id.imgFile).performClick();
		ProfileDAView profile = (ProfileDAView) host.follow();
		assertEquals(2, profile.photoUrls.size());

		ViewPager photos = (ViewPager) profile.findViewById(R.id.mViewPager);
		// The pager is moved to page 1 and allowed to settle, so page 1's view exists before its
		// imageView is tapped.
		photos.setCurrentItem(1);
		host.follow();
		photos.getChildAt(1).findViewById(R.id.imageView).performClick();
		PhotoDAViewPager viewer = (PhotoDAViewPager) host.follow();
		assertEquals(new ArrayList<>(profile.photoUrls), viewer.imgArray);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
