/*
 * Runs the app for UI tests under Robolectric. The constructor starts a backend from an edited
 * seed text and resets process-wide state. launch, click, touch, type, send, select, back and the
 * dialog helpers each perform one user action and then call follow. follow is the shared loop that
 * runs queued tasks and the main looper, builds each activity the front screen starts and pops
 * each one that finishes, keeping screens in step with the app. Tests read screen() for the front
 * activity and must stop backend when they are done.
 */
package net.meldenor.aos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app for a test: a fresh backend stand-in, Picasso's provider (no Application registers
 * it here), AsyncTasks run when the host says so, and the app's own flow followed from screen to
 * screen until one waits for the user.
 */
public final class AppHost {
	public final Backend backend;
	/**
	 * Once overrideExecutor installs it, AsyncTasks wait here and run only when follow calls
	 * runAll.
	 */
	public final PausedExecutorService tasks = new PausedExecutorService();
	/** The screens the app has open, the front one on top. */
	public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Holds the request code of each activity started for a result, so its result goes back to the
	 * screen below when it finishes; each entry is removed when its result is delivered.
	 */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();

	/**
	 * The identity operator keeps the seed text unchanged.
	 */
	public AppHost() throws Exception {
		this(seed -> seed);
	}

	/** A host whose backend begins from the seed file's text as {@code seed} changes it. */
	public AppHost(UnaryOperator<String> seed) throws Exception {
		Path file = Files.createTempFile("seed", ".txt");
		// The seed path is relative to the working directory; the edited text goes to a temp file
		// so the shared seed is never changed.
		Files.writeString(file, seed.apply(Files.readString(Paths.get("stubs/server/backend/seed.txt"))));
		// Backend.start takes the file through this property, and finally clears it even when
		// start throws, so a later host never reads a stale file.
		System.setProperty("backend.seed", file.toString());
		try {
			backend = Backend.start();
		} finally {
			System.clearProperty("backend.seed");
		}
		Robolectric.setupContentProvider(PicassoProvider.class);
		// An installed app carries its signing certificate (the settings screen sends its hash).
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("30820122")};
		// Sends every AsyncTask to tasks, so background work runs only inside follow.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// A fresh app process: FileProvider's path cache would still name an earlier test's data dir.
		Field fileRoots = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so reflection is needed; clearing it through the
		// static field affects every later FileProvider lookup in this JVM.
		fileRoots.setAccessible(true);
		((Map<?, ?>) fileRoots.get(null)).clear();
	}

	public Activity launch(Class<? extends Activity> activity) {
		// setup takes the activity through create, start and resume before it becomes the front
		// screen.
		screens.push(Robolectric.buildActivity(activity).setup());
		return follow();
	}

	public Activity screen() {
		// peek returns null on an empty deque, so calling this before launch throws a
		// NullPointerException.
		return screens.peek().get();
	}

	/**
	 * Runs background tasks, the main looper (its timed posts too, up to 10 s ahead) and each screen
	 * the app starts; a finished screen gives way to the one below it, with its result when it was
	 * started for one. Stops when nothing is left to run, or at an intent for another app (left for
	 * the test to read), and returns the front screen.
	 */
	@SuppressWarnings("unchecked")
	public Activity follow() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The cap of 500 rounds keeps an app that never settles from hanging a test; when the cap
		// is reached, follow returns whatever screen is in front.
		for (int round = 0; round < 500; round++) {
			int ran = tasks.runAll();
			looper.idle();
			Intent next = shadowOf(screen()).peekNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// Taking the intent out of the queue keeps the next round from starting the same
				// activity again.
				shadowOf(screen()).getNextStartedActivity();
				IntentForResult asked = shadowOf(screen()).peekNextStartedActivityForResult();
				// Requests for a result sit in a separate queue; the identity check removes that
				// record only when it belongs to this same intent.
				if (asked != null && asked.intent == next) shadowOf(screen()).getNextStartedActivityForResult();
				ActivityController<? extends Activity> below = screens.pop();
				// If the starting screen finished itself while starting the next one, it is
				// destroyed; otherwise it is stopped and kept below the new screen.
				if (below.get().isFinishing()) below.pause().stop().destroy();
				else screens.push(below.pause().stop());
				try {
					// The class is loaded from the component name, and a class that is not on the
					// classpath fails the test.
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					screens.push(Robolectric.buildActivity(type, next).setup());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				// A negative request code acts as a plain start on Android, so no result is routed
				// back for it.
				if (asked != null && asked.intent == next && asked.requestCode >= 0) requestCodes.put(screen(), asked.requestCode);
			} else if (screen().isFinishing() && screens.size() > 1) {
				ActivityController<? extends Activity> done = screens.pop();
				Integer requestCode = requestCodes.remove(done.get());
				// a screen started for a result hands it to the one below before that resumes
				if (requestCode != null) {
					shadowOf(screen()).callOnActivityResult(requestCode, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
				}
				done.pause().stop().destroy();
				// restart and then resume bring the uncovered screen back to the front, as Android
				// does.
				screens.peek().restart().resume();
			} else if (tasks.hasQueuedTasks()) {
				// continue skips the idle checks below, so a task that the looper queued runs in
				// the next round.
				continue; // a task the looper has just started
			} else if (ran == 0 && next == null) {
				// A zero duration means nothing is scheduled. Example: a post due at uptime 5,000
				// ms with the clock at 2,000 gives a wait of 3,000, and the looper is advanced by
				// 3,000 ms. A post due 12 s ahead ends the loop instead.
				Duration at = looper.getNextScheduledTaskTime();
				long wait = at.toMillis() - SystemClock.uptimeMillis();
				if (at.isZero() || wait > 10_000) break;
				// The minimum of 1 ms still moves the clock for a post that is already due.
				looper.idleFor(Duration.ofMillis(Math.max(wait, 1)));
			} else if (ran == 0) {
				// Here no tasks ran and an intent without a component is waiting, so the loop
				// stops and leaves that intent for the test.
				break;
			}
		}
		return screen();
	}

	/** Presses the back key on the front screen, letting the app run after. */
	public Activity back() {
		// Calls onBackPressed directly, with no key event.
		screen().onBackPressed();
		return follow();
	}

	/** The text of a TextView of {@code screen}. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the views of the front screen in turn, letting the app run after each; a disabled one fails. */
	public Activity click(int... ids) {
		for (int id : ids) {
			View view = screen().findViewById(id);
			// A disabled view fails with its resource entry name, so the test shows which button
			// was blocked.
			if (!view.isEnabled()) throw new AssertionError(screen().getResources().getResourceEntryName(id) + " is disabled");
			view.performClick();
			follow();
		}
		return screen();
	}

	/** The other app the front screen started for a result (a gallery, a camera) answers with {@code data}. */
	public Activity answerPicker(Intent data) {
		Activity screen = screen();
		// Takes the next request for a result; if the screen started none, .intent throws a
		// NullPointerException.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		return follow();
	}

	/** A small picture in the phone's storage, as a gallery returns it. */
	public Uri picture(String name) throws IOException {
		File file = new File(screen().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a 40×30 PNG into the cache dir, replacing any earlier file with the same
			// name.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Touches {@code view} as a finger does (down, then up), letting the app run after. */
	public Activity touch(View view) {
		// Touch events at times 0 and 100 ms, dispatched at (1,1), reach the view's touch
		// handling, which performClick would bypass.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
		return follow();
	}

	/** Types {@code text} into an EditText of the front screen, as its only content. */
	public void type(int id, String text) {
		((EditText) screen().findViewById(id)).setText(text);
		follow();
	}

	/** Types {@code text} (unless null) into the message box of {@code dialog}, presses its right button and lets the app run. */
	public Dialog send(Dialog dialog, String text) {
		// With a null text, the box keeps whatever it already holds.
		if (text != null) ((EditText) dialog.findViewById(R.id.edtMessage)).setText(text);
		dialog.findViewById(R.id.bt_right).performClick();
		follow();
		return dialog;
	}

	/** Picks the item shown as {@code text} in a spinner of the front screen. */
	public Activity select(int spinnerId, String text) {
		Spinner spinner = screen().findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are compared through String.valueOf, so items that are not strings match by
			// their toString; the first match wins.
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
				return follow();
			}
		}
		throw new AssertionError(text + " is not offered");
	}

	/** The message of the alert dialog that is showing, or null when none is. */
	public String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a CharSequence message into a String; a dialog with no message
		// gives "null".
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	/** Answers the showing alert dialog with its button {@code which} (DialogInterface.BUTTON_*). */
	public Activity answer(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog is showing");
		dialog.getButton(which).performClick();
		return follow();
	}
}
