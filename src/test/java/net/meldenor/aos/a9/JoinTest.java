/*
 * Walks the join flow step by step against a test backend: terms, gender, birth year, country and
 * region, subject and nickname. It ends on the main screen with the member stored. Each step keeps
 * its save button disabled until its own choice is made, or answers a save with a dialog.
 * countryStep signs a new user in and taps through the first steps, so tests can start at the
 * country choice. The Philippines test adds location: its permissions, the GPS setting and a fix
 * that must fall inside the country.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;

import app.util.AppUtils;
import app.util.LoadingDialog;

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
import org.robolectric.shadows.ShadowLocationManager;

/** The join steps: terms, gender, birth year, country and region, subject, nickname. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** A new sign-in on a new device, on to the country step as {@code sex}. */
	private Activity countryStep(String sex) {
		// Opens sign-in on a new device; privacy is accepted before Google sign-in.
		SignUp.loginScreen(host);
		host.click(R.id.layPrivacy, R.id.btnGoogle);
		SignUp.signInResult(host, 101, "Jiyeon");
		// Selects all terms and saves, picks the gender and saves, then saves the birth-year step
		// as it comes up.
		host.click(R.id.layAll, R.id.btnSave, "M".equals(sex) ? R.id.radioSexM : R.id.radioSexF, R.id.btnSave, R.id.btnSave);
		assertEquals(JoinProfileCountry.class, host.screen().getClass());
		return host.screen();
	}

	private boolean saveEnabled() {
		return host.screen().findViewById(R.id.btnSave).isEnabled();
	}

	@Test
	public void aNewUserJoinsAndIsStoredAsAMemberOnTheMainScreen() {
		DAmainActivity main = SignUp.user(host, "Jiyeon", "F");

		// The terms consent lands in its own preferences file as "Y".
		assertEquals("Y", main.getSharedPreferences("meldenor_term", 0).getString("term", ""));
		assertEquals("100", AppUtils.getMember(main, "user_sno"));
		assertEquals("Jiyeon", AppUtils.getMember(main, "user_name"));
		assertEquals("F", AppUtils.getMember(main, "user_sex"));
		assertEquals("KR", AppUtils.getMember(main, "user_country"));
		// A new member starts with 100 points.
		assertEquals(100, AppUtils.getMemberInt(main, "user_point"));
	}

	@Test
	public void eachStepSavesOnlyWithItsOwnChoice() {
		SignUp.loginScreen(host);
		host.click(R.id.layPrivacy, R.id.btnGoogle);
		SignUp.signInResult(host, 101, "Jiyeon");
		// Terms and privacy alone are not enough; the location term is needed too.
		host.click(R.id.layTerms, R.id.layPrivacy);
		assertFalse(saveEnabled());
		host.click(R.id.layGps);
		assertTrue(saveEnabled());
		// Checking the last term checks "all" as well.
		assertTrue(((CheckBox) host.screen().findViewById(R.id.chkAll)).isChecked());
		host.click(R.id.layPrivacy);
		assertFalse(saveEnabled());
		// Unchecking one term clears "all" but keeps the others checked.
		assertFalse(((CheckBox) host.screen().findViewById(R.id.chkAll)).isChecked());
		assertTrue(((CheckBox) host.screen().findViewById(R.id.chkTerms)).isChecked());
		assertTrue(((CheckBox) host.screen().findViewById(R.id.chkGps)).isChecked());
		host.click(R.id.layAll, R.id.btnSave);

		assertFalse(saveEnabled());
		host.click(R.id.imgWoman, R.id.btnSave);

		Activity age = host.screen();
		// The profile_sel55 entry of the year spinner does not count as a year.
		host.select(R.id.spnYear, age.getString(R.string.profile_sel55));
		assertFalse(saveEnabled());
		host.select(R.id.spnYear, "1995");
		host.click(R.id.btnSave);

		Activity country = host.screen();
		host.click(R.id.btnSave);
		// Saving with no region asks for one.
		assertEquals(country.getString(R.string.join_info_area), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// Philippines alone is still refused; the Philippines test picks a second area and passes
		// a location check.
		host.select(R.id.spnArea1, "Philippines");
		host.click(R.id.btnSave);
		assertEquals(country.getString(R.string.join_info_area), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.select(R.id.spnArea1, "Vietnam");
		host.click(R.id.btnSave);

		// Vietnam needs nothing more, and the flow moves on to the subject step.
		assertEquals(JoinProfileSubject.class, host.screen().getClass());
		assertFalse(saveEnabled());
		host.click(R.id.rdo2, R.id.btnSave);

		Activity nick = host.screen();
		host.type(R.id.edtName, " J ");
		// " J " is too short to enable save.
		assertFalse(saveEnabled());
		host.type(R.id.edtName, "Jiyeon from Hanoi!");
		host.click(R.id.btnSave);
		// A name that enables save can still be refused on save with the info_3_20 dialog.
		assertEquals(nick.getString(R.string.info_3_20), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		host.type(R.id.edtName, "Jiyeon");
		assertEquals(DAmainActivity.class, host.click(R.id.btnSave).getClass());
		// The country chosen as Vietnam is stored as "VN".
		assertEquals("VN", AppUtils.getMember(host.screen(), "user_country"));
	}

	@Test
	public void backGoesOneStepBackAndOffTheFirstStepsAsksToQuit() {
		countryStep("M");
		host.select(R.id.spnArea1, "Korea");
		host.click(R.id.btnSave, R.id.rdo3, R.id.btnSave);
		assertEquals(JoinProfileNick.class, host.screen().getClass());

		// Back from the nickname step walks back one step at a time.
		Class<?>[] back = {JoinProfileSubject.class, JoinProfileCountry.class, JoinProfileAge.class, JoinProfileGender.class};
		for (Class<?> step : back) {
			host.screen().onBackPressed();
			assertEquals(step, host.follow().getClass());
		}
		host.screen().onBackPressed();
		assertEquals(host.screen().getString(R.string.join_info), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// On the gender step, back asks to quit, and confirming finishes the screen.
		assertTrue(host.screen().isFinishing());
	}

	@Test
	public void aWomanJoiningFromThePhilippinesMustBeThereByHerLocation() {
		Activity country = countryStep("F");
		host.select(R.id.spnArea1, "Philippines");
		host.select(R.id.spnArea2, "Cebu");
		ShadowLocationManager gps = shadowOf((LocationManager) country.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is on, but the location permissions are denied with a rationale to show.
		shadowOf(country.getApplication()).denyPermissions(JoinProfileCountry.MANDATORY_PERMISSIONS);
		shadowOf(country.getPackageManager()).setShouldShowRequestPermissionRationale(JoinProfileCountry.MANDATORY_PERMISSIONS[0], true);

		host.click(R.id.btnSave);
		// Save first explains why the location is needed.
		assertEquals(country.getString(R.string.gps_ph), host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		SignUp.permissions(host, true);
		assertEquals(country.getString(R.string.join_area3), host.dialogMessage());
		// No loading dialog stays up behind the next message.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming opens the system location settings.
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(country).getNextStartedActivity().getAction());

		gps.simulateLocation(at(37.57, 126.98));
		host.click(R.id.btnSave);
		// A fix outside the Philippines is refused.
		assertEquals("Your location must be in the Philippines to join from there.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		gps.simulateLocation(at(10.31, 123.89));
		// A fix inside the Philippines lets the step finish.
		assertEquals(JoinProfileSubject.class, host.click(R.id.btnSave).getClass());
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current time, so the fix is not dated at zero.
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
