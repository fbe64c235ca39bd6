package net.meldenor.aos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app for a test: a fresh backend stand-in, Picasso's provider (no Application registers
 * it here), AsyncTasks run when the host says so, and the app's own flow followed from screen to
 * screen until one waits for the user.
 */
public final class AppHost {
	public final Backend backend;
	public final PausedExecutorService tasks = new PausedExecutorService();
	/** The screens the app has open, the front one on top. */
	public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	public AppHost() throws Exception {
		backend = Backend.start();
		Robolectric.setupContentProvider(PicassoProvider.class);
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	public Activity launch(Class<? extends Activity> activity) {
		screens.push(Robolectric.buildActivity(activity).setup());
		return follow();
	}

	public Activity screen() {
		return screens.peek().get();
	}

	/**
	 * Runs background tasks, the main looper (its timed posts too, up to 10 s ahead) and each screen
	 * the app starts; a finished screen gives way to the one below it. Stops when nothing is left
	 * to run, or at an intent for another app (left for the test to read), and returns the front
	 * screen.
	 */
	@SuppressWarnings("unchecked")
	public Activity follow() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int round = 0; round < 500; round++) {
			int ran = tasks.runAll();
			looper.idle();
			if (tasks.hasQueuedTasks()) ran++; // the looper started more
			Intent next = shadowOf(screen()).peekNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				shadowOf(screen()).getNextStartedActivity();
				ActivityController<? extends Activity> below = screens.pop();
				if (below.get().isFinishing()) below.pause().stop().destroy();
				else screens.push(below.pause().stop());
				try {
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					screens.push(Robolectric.buildActivity(type, next).setup());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			} else if (screen().isFinishing() && screens.size() > 1) {
				screens.pop().pause().stop().destroy();
				screens.peek().restart().resume();
			} else if (ran == 0 && next == null) {
				Duration at = looper.getNextScheduledTaskTime();
				long wait = at.toMillis() - SystemClock.uptimeMillis();
				if (at.isZero() || wait > 10_000) break;
				looper.idleFor(Duration.ofMillis(Math.max(wait, 1)));
			} else if (ran == 0) {
				break;
			}
		}
		return screen();
	}
}
