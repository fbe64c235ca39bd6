/*
 * Opens the age-range screen from the notice bar of the "more" tab, with the server's seed
 * rewritten so that row links to GoodFeel's class. It then checks the starting range and drags
 * each thumb of the MultiSlider beyond its end.
 */
package net.meldenor.aos.a9;

import static net.meldenor.aos.AppHost.text;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import io.apptik.widget.MultiSlider;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The age-range screen, which a server link opens by its class name. */
@RunWith(RobolectricTestRunner.class)
public class GoodFeelTest {
	private AppHost host;

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void theNoticeBarLinkOpensTheAgeRangeSlider() throws Exception {
		// The fourth field of the Notice row is empty in the seed; filling it with the class name
		// is what makes the bar open GoodFeel.
		host = new AppHost(seed -> seed.replace("more|Notice|#E8F4FF||", "more|Notice|#E8F4FF|net.meldenor.aos.a9.GoodFeel|"));
		DAmainActivity main = SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		main.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.layNotice).performClick();
		GoodFeel feel = (GoodFeel) host.follow();
		// The slider starts at 22 to 38.
		assertEquals("22", text(feel, R.id.txtAgeMin));
		assertEquals("38", text(feel, R.id.txtAgeMax));

		// each thumb dragged past its end stops at the range's limit, 18 to 70
		MultiSlider slider = feel.findViewById(R.id.rangeSliderAge);
		drag(slider, slider.getWidth() - 1, slider.getWidth() + 100);
		drag(slider, 0, -100);
		assertEquals("18", text(feel, R.id.txtAgeMin));
		assertEquals("70", text(feel, R.id.txtAgeMax));
	}

	/**
	 * One drag: down at from, move to to, up at to, all at y 10 and 50 ms apart.
	 */
	private static void drag(MultiSlider slider, float from, float to) {
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, to, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, to, 10, 0));
	}

}
