package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.db.GiftDao;
import app.db.SubjectDao;
import app.db.TransDao;
import app.model.GiftItem;
import app.model.ItemInfo;
import app.util.AppUtils;

import java.util.ArrayList;

import net.meldenor.aos.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: a first launch against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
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
	public void firstLaunchStoresServerSettingsFillsTablesAndAsksForPermissions() {
		Activity screen = host.launch(FirstActivity.class);

		assertEquals(JoinPermission.class, screen.getClass());
		for (String key : new String[] {"app1", "app2", "app3", "image", "chat"}) {
			assertEquals(host.backend.origin(), AppUtils.getServerUrl(screen, key));
		}
		SubjectDao subjectDao = new SubjectDao(screen);
		ArrayList<ItemInfo> subjects = subjectDao.getDataList();
		subjectDao.onDestroy();
		assertEquals(5, subjects.size());
		assertEquals("A", subjects.get(0).icode);
		assertEquals("Friends", subjects.get(0).iname);
		TransDao transDao = new TransDao(screen);
		ArrayList<ItemInfo> languages = transDao.getDataList();
		transDao.onDestroy();
		assertEquals(7, languages.size());
		assertEquals("ko", languages.get(0).icode);
		GiftDao giftDao = new GiftDao(screen);
		ArrayList<GiftItem> gifts = giftDao.getDataList();
		giftDao.onDestroy();
		assertEquals(4, gifts.size());
		assertEquals("rose", gifts.get(0).icode);
		assertEquals(10, gifts.get(0).iprice);
	}
}
