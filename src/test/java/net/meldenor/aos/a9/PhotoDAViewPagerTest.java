package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.Peer;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

	/** On the main screen in front: More, own profile, album, and each photo added from the gallery. */
	private void addPhotos(String... names) throws Exception {
		DAmainActivity main = (DAmainActivity) host.screen();
		main.tabs[3].performClick();
		host.follow();
		host.touch(main.findViewById(R.id.btnProfile));
		host.click(R.id.btnAction);
		for (String name : names) {
			host.click(R.id.btnAdd);
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
			host.follow();
			host.answerPicker(new Intent().setData(host.picture(name)));
		}
	}

	@Test
	public void profilePhotosOpenAtTheTappedOne() throws Exception {
		Peer ann = Peer.join(host, "Ann", "F", "01033334444");
		addPhotos("ann1.png", "ann2.png");
		SignUp.user(host, "Tom", "M");
		SignUp.verifyPhone(host, "01011112222");
		ChatDAactivity chat = ann.chat("Hi Tom");
		ListView list = chat.messageList;
		list.getChildAt(1).findViewById(R.id.imgFile).performClick();
		ProfileDAView profile = (ProfileDAView) host.follow();
		assertEquals(2, profile.photoUrls.size());

		ViewPager photos = (ViewPager) profile.findViewById(R.id.mViewPager);
		photos.setCurrentItem(1);
		host.follow();
		photos.getChildAt(1).findViewById(R.id.imageView).performClick();
		PhotoDAViewPager viewer = (PhotoDAViewPager) host.follow();
		assertEquals(new ArrayList<>(profile.photoUrls), viewer.imgArray);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
