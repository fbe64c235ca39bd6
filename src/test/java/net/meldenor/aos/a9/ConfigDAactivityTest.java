/*
 * Checks the settings screen against a test backend: the four toggles, the translation choice and
 * the app language. openSettings signs a member in on a new device. Calling it twice with one name
 * shows which settings come back from the server and which stay on the device. Dialog rows are
 * reached through ShadowDialog.getLatestDialog, and host.follow is called after each tap that
 * opens a new screen or dialog.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.AppUtils;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: alarms, video, enter-to-send, translation and language. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDAactivityTest {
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
	public void togglesAreSavedThroughTheServerAndKept() {
		ConfigDAactivity config = openSettings("minho");
		// A new member starts with push, bell, vibration and video all on.
		assertTrue(checked(R.id.tog_push) && checked(R.id.tog_bell) && checked(R.id.tog_vib) && checked(R.id.togVideo));

		host.click(R.id.tog_push);
		assertEquals("Settings saved.", ShadowToast.getTextOfLatestToast());
		// Turning push off also turns bell and vibration off.
		assertFalse(checked(R.id.tog_push) || checked(R.id.tog_bell) || checked(R.id.tog_vib));
		// Taps both ids in turn, turning video off and enter-to-send on.
		host.click(R.id.togVideo, R.id.togEnter);
		assertEquals("N", AppUtils.getMember(config, "user_video"));

		// the same member on a new device: the server kept them (enter-to-send stays with the device)
		openSettings("minho");
		assertFalse(checked(R.id.tog_push) || checked(R.id.tog_bell) || checked(R.id.tog_vib) || checked(R.id.togVideo));
		// Enter-to-send was turned on on the first device but reads off here.
		assertFalse(checked(R.id.togEnter));
		host.click(R.id.tog_push);
		// Turning push back on brings bell and vibration back with it.
		assertTrue(checked(R.id.tog_push) && checked(R.id.tog_bell) && checked(R.id.tog_vib));
	}

	@Test
	public void translationIsSavedAndALanguageChangeRestartsTheMainScreen() {
		openSettings("minho");
		assertEquals("Off", text(R.id.txtTrans));
		host.click(R.id.layEditTrans);
		Dialog trans = ShadowDialog.getLatestDialog();
		trans.findViewById(R.id.rbAuto).performClick();
		// Automatic translation needs a target language, chosen from the list this row opens.
		trans.findViewById(R.id.layLangs).performClick();
		host.follow();
		pick(ShadowDialog.getLatestDialog(), "English");
		trans.findViewById(R.id.btnComplete).performClick();
		host.follow();
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// Once the choice is confirmed, the summary shows the language in brackets.
		assertEquals("On (English)", text(R.id.txtTrans));
		assertEquals("Y", AppUtils.getMember(host.screen(), "user_trans_on"));

		host.click(R.id.layEditLang);
		ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick(); // closed without a choice, then opened again
		host.click(R.id.layEditLang);
		// Even after a close without a choice, the reopened dialog lists Korean first.
		assertEquals("한국어", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rdLang1)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.rdLang1).performClick();
		host.follow();
		assertEquals(DAmainActivity.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		// the new main screen took the place of the one before it
		assertEquals(1, host.screens.stream().filter(s -> s.get() instanceof DAmainActivity && !s.get().isFinishing()).count());
		assertEquals("ko", AppUtils.getUserLang(host.screen()));
		// The stored language and the locale of the new screen's resources agree.
		assertEquals("ko", host.screen().getResources().getConfiguration().getLocales().get(0).getLanguage());

		// translation off keeps the language
		host.click(R.id.tab_3, R.id.layConfig, R.id.layEditTrans);
		Dialog off = ShadowDialog.getLatestDialog();
		off.findViewById(R.id.rbOff).performClick();
		off.findViewById(R.id.btnComplete).performClick();
		host.follow();
		// Confirming translation off returns to settings rather than restarting the main screen.
		assertEquals(ConfigDAactivity.class, host.answer(DialogInterface.BUTTON_POSITIVE).getClass());
		assertEquals("Off", text(R.id.txtTrans));
		assertEquals("ko", AppUtils.getUserLang(host.screen()));
	}

	/** Signs {@code name} in on a new device and opens the settings from the More tab. */
	private ConfigDAactivity openSettings(String name) {
		SignUp.user(host, name, "M");
		host.click(R.id.tab_3);
		return (ConfigDAactivity) host.click(R.id.layConfig);
	}

	/** Picks {@code language} among the rows a language list adds. */
	private void pick(Dialog languages, String language) {
		// The language rows are the siblings that follow rdAllLangs in its parent. With rdAllLangs
		// at index 2, the scan starts at index 3 and compares each row's text.
		ViewGroup rows = (ViewGroup) languages.findViewById(R.id.rdAllLangs).getParent();
		for (int i = rows.indexOfChild(languages.findViewById(R.id.rdAllLangs)) + 1; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(language)) {
				rows.getChildAt(i).performClick();
				host.follow();
				return;
			}
		}
		// Reached only when no row after rdAllLangs carries the text.
		throw new AssertionError(language + " is not offered");
	}

	private boolean checked(int id) {
		// Reads from whichever screen is current, so after a second openSettings it reads the new
		// settings screen.
		return ((CheckBox) host.screen().findViewById(id)).isChecked();
	}

	private String text(int id) {
		return ((TextView) host.screen().findViewById(id)).getText().toString();
	}
}
