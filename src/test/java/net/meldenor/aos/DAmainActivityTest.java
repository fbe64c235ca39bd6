/*
 * Tests the main screen through AppHost and SignUp, with a fresh backend for each test. The first
 * test checks that each bottom tab shows exactly one matching fragment in mainContainer and marks
 * its own tab as selected. The others check that the server's session-ending answers show their
 * message and finish the screen. Code 44 keeps the stored member; code 4 clears it.
 */
package net.meldenor.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.ui.BangFragment;
import app.ui.LikeFragment;
import app.ui.MoreFragment;
import app.ui.UserListFragment3;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its tabs and header, and the server's codes 4 and 44 that end the session. */
@RunWith(RobolectricTestRunner.class)
public class DAmainActivityTest {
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
	public void eachTabShowsItsPartAndTheHeaderThePoints() {
		SignUp.user(host, "Jiyeon", "F");
		// The member signed up second is the one in front, so the header and list belong to Minsu.
		DAmainActivity main = SignUp.user(host, "Minsu", "M");
		assertEquals("100 P", AppHost.text(main, R.id.txtPoint));
		host.click(R.id.imgView); // the home list as rows
		assertEquals("No chat ticket", AppHost.text(main, R.id.txtTicket));
		// tabs and parts are paired by index; tab_0 comes last, which returns to the home list.
		int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_0};
		Class<?>[] parts = {LikeFragment.class, BangFragment.class, MoreFragment.class, UserListFragment3.class};
		for (int i = 0; i < tabs.length; i++) {
			host.click(tabs[i]);
			int shown = 0;
			for (Fragment part : main.getSupportFragmentManager().getFragments()) {
				// Fragments that are hidden or in other containers are skipped, and the count then
				// requires exactly one visible one per tab.
				if (part.isVisible() && part.getId() == R.id.mainContainer) {
					assertEquals(parts[i], part.getClass());
					shown++;
				}
			}
			assertEquals(1, shown);
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
	}

	@Test
	public void code44WhileTheServiceIsClosedClosesTheMainScreenAndKeepsTheMember() throws Exception {
		// The first host's backend is stopped before the replacement starts; since host is
		// reassigned, @After stops the new one.
		host.backend.stop();
		// The seed's closed entry gets text, and the dialog then shows that same text.
		host = new AppHost(seed -> seed.replace("closed|", "closed|Meldenor is closed for maintenance."));
		DAmainActivity main = SignUp.user(host, "Sora", "F");

		assertEquals("Meldenor is closed for maintenance.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// The stored member number survives code 44.
		assertEquals("100", AppUtils.getMember(main, "user_sno"));
	}

	@Test
	public void code4AfterASignInOnAnotherPhoneSignsThisOneOut() {
		DAmainActivity main = SignUp.user(host, "Minsu", "M");
		Map<String, String> otherPhone = new HashMap<>();
		otherPhone.put("user_login", "G");
		otherPhone.put("user_id", "Minsu");
		otherPhone.put("user_uuid", "another-phone");
		// Signs the same member in from a different uuid straight through the backend, so this
		// phone's stored uuid no longer matches.
		AppUtils.getJSONFromUrl(host.backend.origin() + "/core/login_new.php", otherPhone);

		host.click(R.id.imgView); // the list asks the server again
		assertEquals("Your sign-in is no longer valid. Please sign in again.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// After code 4, user_sno reads as empty again.
		assertEquals("", AppUtils.getMember(main, "user_sno"));
	}
}
