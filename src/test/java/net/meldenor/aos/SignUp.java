/*
 * Walks a member through the app's own sign-in and join screens with AppHost, so a test starts
 * from a member the server knows and from the main screen. loginScreen wipes the device with
 * newDevice, launches FirstActivity and grants the permission request that JoinPermission starts.
 * user then taps a sign-in button and returns an identity through signInResult. It runs the join
 * steps only when JoinTerm comes next, and asserts each screen that follows. Every helper reads
 * and changes host.screen(), the top of host.screens, so each call assumes the one before left the
 * expected screen in front.
 */
package net.meldenor.aos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Arrays;

import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.FirstActivity;
import net.meldenor.aos.a9.JoinPermission;
import net.meldenor.aos.a9.JoinProfileAge;
import net.meldenor.aos.a9.JoinProfileCountry;
import net.meldenor.aos.a9.JoinProfileGender;
import net.meldenor.aos.a9.JoinProfileNick;
import net.meldenor.aos.a9.JoinProfileSubject;
import net.meldenor.aos.a9.JoinTerm;
import net.meldenor.aos.a9.LoginSns;

import org.robolectric.RuntimeEnvironment;

/**
 * Users for a test, made through the app's own screens as a user does. {@link #user} is a new
 * device each time (the screens of the one before close; the app's preferences, its device UUID
 * and member store among them, start empty): launch, permission consent, Google sign-in with the
 * identity {@code name}, and the join steps when the server has no sex for it. Called again with
 * an earlier name, it is that user signing in again on a new device (a sign-in ends the session of
 * the device before).
 */
public final class SignUp {
	private SignUp() {
	}

	/** Signs {@code name} in, joining as {@code sex} ("M" or "F") from Korea, Seoul; ends on the main screen. */
	public static DAmainActivity user(AppHost host, String name, String sex) {
		// Google's button and request code 101 are the default pair; the other services pass their
		// own pair to the overload below.
		return user(host, name, sex, R.id.btnGoogle, 101);
	}

	/** As {@link #user(AppHost, String, String)}, through the sign-in button and request code of another service. */
	public static DAmainActivity user(AppHost host, String name, String sex, int button, int requestCode) {
		// loginScreen starts by wiping the device, so nothing from an earlier call to user
		// survives into this sign-in.
		loginScreen(host);
		// One click call taps the privacy row and then the service button, in that order.
		host.click(R.id.layPrivacy, button);
		signInResult(host, requestCode, name);
		// A name whose server record already has a sex skips the join screens and lands straight
		// on the main screen, so only JoinTerm opens this branch.
		if (host.screen() instanceof JoinTerm) {
			// Each assertEquals checks the screen that the save tap opened, so a step that stays
			// on its own screen fails here rather than at the final check.
			assertEquals(JoinProfileGender.class, host.click(R.id.layAll, R.id.btnSave).getClass());
			// Any value other than "M" selects the F radio button.
			assertEquals(JoinProfileAge.class, host.click("M".equals(sex) ? R.id.radioSexM : R.id.radioSexF, R.id.btnSave).getClass());
			assertEquals(JoinProfileCountry.class, host.click(R.id.btnSave).getClass());
			host.select(R.id.spnArea1, "Korea");
			host.select(R.id.spnArea2, "Seoul");
			// Both spinners are set before this save tap, which is the tap that moves on to the
			// subject screen.
			assertEquals(JoinProfileSubject.class, host.click(R.id.btnSave).getClass());
			assertEquals(JoinProfileNick.class, host.click(R.id.rdo1, R.id.btnSave).getClass());
			// The sign-in name is also typed as the nickname.
			host.type(R.id.edtName, name);
			host.click(R.id.btnSave);
		}
		// The join path and the direct sign-in path must both end on DAmainActivity.
		assertEquals(DAmainActivity.class, host.screen().getClass());
		return (DAmainActivity) host.screen();
	}

	/** Verifies {@code phone} for the user of this device through CheckSMS, with the code the server sent; back on the screen before. */
	public static Activity verifyPhone(AppHost host, String phone) {
		// CheckSMS is started directly from the front screen, not through a menu, and follow
		// brings it to the front.
		host.screen().startActivity(new Intent(host.screen(), CheckSMS.class));
		host.follow();
		host.type(R.id.edtCall, phone);
		host.click(R.id.btnCall);
		// The positive answer closes the dialog that the call button opens, before the code is
		// typed.
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// The backend keeps the last SMS code for each number, so a code must have been issued by
		// the btnCall step above.
		host.type(R.id.edtAuth, host.backend.lastSmsCode(phone));
		host.click(R.id.btnAuth);
		// The positive answer closes the result dialog, and answer returns the screen left in
		// front, which is the one CheckSMS was started from.
		return host.answer(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The sign-in service answers the front screen's sign-in intent (request code 101 Google, 102
	 * Facebook, 103 Kakao) with the identity {@code id}.
	 */
	public static Activity signInResult(AppHost host, int requestCode, String id) {
		Activity screen = host.screen();
		// Takes the sign-in intent the screen started off the queue so it is not left behind;
		// newDevice drains any that remain.
		shadowOf(screen).getNextStartedActivity();
		Intent identity = new Intent().putExtra("id", id).putExtra("email", id + "@example.com").putExtra("name", id);
		// The identity reaches the screen's onActivityResult directly, as a RESULT_OK from the
		// service.
		shadowOf(screen).callOnActivityResult(requestCode, Activity.RESULT_OK, identity);
		return host.follow();
	}

	/** The system's permission dialog: the user allows, or denies, what the front screen asked for. */
	public static Activity permissions(AppHost host, boolean allow) {
		Activity screen = host.screen();
		// Takes the permission dialog's intent off the queue before answering it.
		shadowOf(screen).getNextStartedActivity();
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		// Granting before the callback makes the application's permission state agree with the
		// results. A denial only sends DENIED codes and grants nothing.
		if (allow) shadowOf(screen.getApplication()).grantPermissions(asked);
		// One result per requested permission: three asked permissions give three entries, all
		// GRANTED or all DENIED.
		int[] results = new int[asked.length];
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		// The request code comes from the recorded request, so the screen sees the code it asked
		// with.
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, results);
		return host.follow();
	}

	/** The login screen of a new device, reached through the permission consent. */
	public static Activity loginScreen(AppHost host) {
		newDevice(host);
		// On a fresh device the first screen must lead to JoinPermission.
		assertEquals(JoinPermission.class, host.launch(FirstActivity.class).getClass());
		// Saving on JoinPermission starts the system permission request that permissions answers
		// next.
		host.click(R.id.btnSave);
		assertEquals(LoginSns.class, permissions(host, true).getClass());
		return host.screen();
	}

	/** The user starts the app again on this device: its screens close and FirstActivity launches. */
	public static Activity relaunch(AppHost host) {
		while (!host.screens.isEmpty()) host.screens.pop().close();
		// Unlike newDevice, the preferences stay, so the stored member is still there when
		// FirstActivity runs.
		return host.launch(FirstActivity.class);
	}

	/** A new device: the open screens close and the app's preferences are gone. */
	public static void newDevice(AppHost host) {
		while (!host.screens.isEmpty()) host.screens.pop().close();
		Application app = RuntimeEnvironment.getApplication();
		// Empties the application's queue of started intents, so a later getNextStartedActivity
		// sees only new ones.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// an intent for another app that the test left unread
		}
		// list() returns null when the shared_prefs folder does not exist, and the loop then
		// deletes nothing.
		String[] files = new File(app.getDataDir(), "shared_prefs").list();
		for (String file : files == null ? new String[0] : files) {
			// The file name with ".xml" removed is the preferences name; replace removes every
			// ".xml" in the name, not just the ending.
			app.deleteSharedPreferences(file.replace(".xml", ""));
		}
	}
}
