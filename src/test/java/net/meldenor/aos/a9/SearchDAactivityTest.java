/*
 * A Robolectric test of the search filter. Jiyeon searches while Minsu is the only other member,
 * and each search returns how many rows the home list shows. Filters that match him give 1 and
 * filters that exclude him give 0. The test also checks that the filter keeps its values when
 * reopened and that reset brings back the full age range and shows everyone again.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search filter: interest, country and region, age range and reset, as the home list then shows. */
@RunWith(RobolectricTestRunner.class)
public class SearchDAactivityTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** Searches with what the screen holds after {@code change} runs on it; returns how many members the home list shows. */
	private int search(Runnable change) {
		// The tab must open SearchDAactivity before change runs. A visible lay_info means an empty
		// result and counts as 0; otherwise the list's laid-out children are counted.
		assertEquals(SearchDAactivity.class, host.click(R.id.tabSearch).getClass());
		change.run();
		host.click(R.id.btnEnter);
		return host.screen().findViewById(R.id.lay_info).getVisibility() == View.VISIBLE ? 0
				: ((ListView) host.screen().findViewById(R.id.list)).getChildCount();
	}

	private String label(int id) {
		return ((TextView) host.screen().findViewById(id)).getText().toString();
	}

	@Test
	public void searchFiltersTheHomeListAndResetShowsEveryoneAgain() {
		SignUp.user(host, "Minsu", "M"); // Friends, Korea, Seoul, born 1990
		SignUp.user(host, "Jiyeon", "F");
		// imgView switches the home screen to the list whose rows search() counts.
		host.click(R.id.imgView);

		assertEquals(1, search(() -> {
			host.select(R.id.spn_subject, "Friends");
			host.select(R.id.spnArea1, "Korea");
			host.select(R.id.spnArea2, "Seoul");
		}));
		assertEquals("Filtered", label(R.id.txtSearch));
		// Changing only the region to Busan leaves no match.
		assertEquals(0, search(() -> host.select(R.id.spnArea2, "Busan")));
		// reopened, the filter still holds the region and searches with it
		assertEquals(0, search(() -> assertEquals("Busan", ((Spinner) host.screen().findViewById(R.id.spnArea2)).getSelectedItem())));
		// Choosing "Country" in spnArea1 and moving the upper age thumb to 25 still leaves no
		// match, and txtAgeMax shows 25.
		assertEquals(0, search(() -> {
			host.select(R.id.spnArea1, "Country");
			((MultiSlider) host.screen().findViewById(R.id.rangeSliderAge)).getThumb(1).setValue(25);
			assertEquals("25", label(R.id.txtAgeMax));
		}));

		// Reset restores ages 18 to 70 and brings Minsu back, and txtSearch goes from "Filtered"
		// back to "Search".
		assertEquals(1, search(() -> {
			host.click(R.id.txtReset);
			assertEquals("18", label(R.id.txtAgeMin));
			assertEquals("70", label(R.id.txtAgeMax));
		}));
		assertEquals("Search", label(R.id.txtSearch));
		// searching again keeps the "all countries" the reset chose
		assertEquals(1, search(() -> { }));
	}
}
