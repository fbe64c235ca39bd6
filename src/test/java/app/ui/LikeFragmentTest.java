/*
 * Robolectric test of the likes tab. One member signs up; a second signs up, verifies her phone,
 * views and likes the first from the home list, and sends a chat from her I-like page. The test
 * then returns to the first member, who finds her on his liked-me and viewed-me pages. page finds
 * the child MainFragment for a mode inside the f1 tab fragment, and names reads that page's grid,
 * giving an empty list while its info panel shows.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The likes tab: five lists of members fed by the likes and profile views members made. */
@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** The likes tab's list for {@code mode} (ML likes me, MV viewed me, IL I like, IV I viewed, LD gifts). */
	private View page(String mode) {
		// The tab fragment holds one MainFragment per mode as child fragments, and the one whose
		// likeMode equals the mode is chosen.
		for (Fragment f : ((DAmainActivity) host.screen()).getSupportFragmentManager().findFragmentByTag("f1").getChildFragmentManager().getFragments()) {
			if (f instanceof MainFragment && mode.equals(((MainFragment) f).likeMode)) return f.getView();
		}
		throw new AssertionError("no page " + mode);
	}

	private List<String> names(String mode) {
		List<String> names = new ArrayList<>();
		GridView grid = page(mode).findViewById(R.id.list);
		// A visible lay_info panel is the empty state, so the page counts as having no names.
		if (page(mode).findViewById(R.id.lay_info).getVisibility() == View.VISIBLE) return names;
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
		}
		return names;
	}

	@Test
	public void likesAndProfileViewsFillBothMembersListsAndATalkGoesFromThem() {
		SignUp.user(host, "Minsu", "M");
		SignUp.user(host, "Jiyeon", "F");
		SignUp.verifyPhone(host, "01011112222");
		host.click(R.id.imgView);
		View row = ((ListView) host.screen().findViewById(R.id.list)).getChildAt(0);
		// The user has verified her phone, so layTalk on a home row opens the member's profile.
		row.findViewById(R.id.layTalk).performClick();
		assertEquals(ProfileDAView.class, host.follow().getClass());
		host.back();
		// Like opens a dialog, and sending it with no text completes the like.
		row.findViewById(R.id.btnLike).performClick();
		host.follow();
		host.send(ShadowDialog.getLatestDialog(), null);

		host.click(R.id.tab_1);
		// A member she viewed and liked appears on both IL and IV; nobody has liked her, so ML is
		// empty.
		assertEquals(Arrays.asList("Minsu"), names("IL"));
		assertEquals(Arrays.asList("Minsu"), names("IV"));
		assertEquals(Arrays.asList(), names("ML"));
		host.touch(((GridView) page("IL").findViewById(R.id.list)).getChildAt(0).findViewById(R.id.btnChat));
		// Sending text from the grid's chat dialog closes the dialog and toasts that the message
		// was sent.
		assertFalse(host.send(ShadowDialog.getLatestDialog(), "Thanks for the chat").isShowing());
		assertEquals("Your message was sent.", ShadowToast.getTextOfLatestToast());

		SignUp.user(host, "Minsu", "M");
		host.click(R.id.tab_1);
		assertEquals(Arrays.asList("Jiyeon"), names("ML"));
		assertEquals(Arrays.asList("Jiyeon"), names("MV"));
		assertEquals(Arrays.asList(), names("IL"));
		// The ML page shows its photo hint for this member.
		assertEquals(View.VISIBLE, page("ML").findViewById(R.id.txtPhotoInfo).getVisibility());
		((GridView) page("ML").findViewById(R.id.list)).getChildAt(0).findViewById(R.id.layTalk).performClick();
		// This member has not verified a phone, so talking from the grid leads to CheckSMS.
		assertEquals(CheckSMS.class, host.follow().getClass());
	}
}
