/*
 * Launches FirstActivity once on a new device and records what the first waiting screen shows.
 * texts collects, depth first, every visible TextView with non-empty text, first from the
 * activity's decor view and then from any dialog still showing. The decor view is then measured
 * and laid out at the display size and drawn into a bitmap that is written as a PNG.
 */
package net.meldenor.aos;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.meldenor.aos.a9.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "## Start"): `mvn -B test -Dtest=StartApp`. It starts the backend
 * stand-in, launches FirstActivity and lets the app run its own flow up to the first screen that
 * waits for the user, prints that screen (activity, visible texts, an open dialog's texts) and
 * draws it to target/start/screen.png. Its name matches no test pattern, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		Activity screen = host.launch(FirstActivity.class);
		View root = screen.getWindow().getDecorView();

		StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
		texts(root, out);
		// getLatestDialog can return a dialog that was already dismissed, which is why isShowing
		// is also checked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("Dialog:\n");
			texts(dialog.getWindow().getDecorView(), out);
		}

		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		// The decor view has to be measured and laid out at the display size before draw, or it
		// has no size to draw. With w360dp-h640dp at xhdpi (a factor of 2), that is 720 by 1280
		// pixels.
		root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start/screen.png");
		// mkdirs creates target/start when it is missing. PNG is lossless, so the quality of 100
		// has no effect.
		png.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		out.append("PNG: ").append(png.getAbsolutePath());
		System.out.println(out);
		// The class has no @After, so the backend is stopped here.
		host.backend.stop();
	}

	private static void texts(View view, StringBuilder out) {
		// isShown is false when the view or any of its ancestors is hidden, so a whole hidden
		// subtree is skipped.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
