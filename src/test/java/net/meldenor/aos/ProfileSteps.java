/*
 * Provides test steps for profile screens. press handles views that act only once their press
 * animation ends, by advancing the main looper 300 ms. openProfileEdit and addPhotos move from the
 * main screen to the editor and its album. choose and answerPicker answer the list dialog and the
 * external picker or camera that a screen started. Each step ends with host.follow, so the stack
 * of screens stays in step with the app.
 */
package net.meldenor.aos;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test steps on the member's own profile and photos, as a user takes them. */
public final class ProfileSteps {
	private ProfileSteps() {
	}

	/** Presses a view that acts once its press animation ends (a touch down and up), and lets the app run. */
	public static Activity press(AppHost host, View view) {
		// Both events are stamped with the current uptime, and the 300 ms idle lets the delayed
		// action run before follow.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return host.follow();
	}

	/** From the main screen: the More tab, then the profile header, which opens the profile editor. */
	public static Activity openProfileEdit(AppHost host) {
		host.click(R.id.tab_3);
		return press(host, host.screen().findViewById(R.id.btnProfile));
	}

	/** From the main screen: the profile's album, and each photo added from the gallery. */
	public static void addPhotos(AppHost host, String... names) throws IOException {
		openProfileEdit(host);
		host.click(R.id.btnAction);
		for (String name : names) {
			host.click(R.id.btnAdd);
			// Item 0 of the chooser dialog, followed by a gallery answer with a PNG from the cache
			// dir.
			choose(host, 0);
			host.answerPicker(new Intent().setData(host.picture(name)));
		}
	}

	/** Picks item {@code which} of the list dialog that is showing. */
	public static Activity choose(AppHost host, int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		return host.follow();
	}

	/**
	 * The picker or camera the front screen started answers: with {@code picture} as the gallery's
	 * file Uri, or, when {@code data} is false, written to the file the screen named (the camera's
	 * way); a null picture cancels.
	 */
	public static Activity answerPicker(AppHost host, File picture, boolean data) throws IOException {
		Activity screen = host.screen();
		// The request code goes straight to callOnActivityResult; AppHost's requestCodes only
		// holds activities the host itself started.
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Intent result = null;
		if (picture != null && data) {
			result = new Intent().setData(Uri.fromFile(picture));
		} else if (picture != null) {
			// The camera's answer is the file in the cache dir named by the last path segment of
			// EXTRA_OUTPUT; the result intent stays null.
			Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(picture.toPath(), new File(screen.getCacheDir(), output.getLastPathSegment()).toPath(), REPLACE_EXISTING);
		}
		// A null picture gives RESULT_CANCELED with no data.
		shadowOf(screen).callOnActivityResult(started.requestCode, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
		return host.follow();
	}

	/** A small JPEG in the app's files, as a gallery holds one. */
	public static File picture(Activity activity, String name) throws IOException {
		// The file goes in the files dir with .jpg added, as a 40×30 JPEG at quality 90.
		File file = new File(activity.getFilesDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
