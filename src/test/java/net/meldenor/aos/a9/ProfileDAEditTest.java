/*
 * Robolectric tests of a member editing her own profile. Setup signs hana up, verifies her phone
 * and opens the edit screen. The helpers write, pick, check and save work on whichever dialog
 * ShadowDialog reports as the latest, so each helper must run while its dialog is open. One test
 * records the expected text for every field and checks it on her profile. The others check the
 * length and choice limits, the one-time birth-year change and the end of the session after a
 * sign-in from another device.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22: the member edits her own profile field by field. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDAEditTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
		SignUp.user(host, "hana", "F");
		SignUp.verifyPhone(host, "01011112222");
		ProfileSteps.openProfileEdit(host);
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void eachEditedFieldShowsOnTheProfile() {
		// The map pairs each profile text view id with the text it should then show, in the order
		// edited, for the checks at the end.
		Map<Integer, String> shown = new LinkedHashMap<>();
		write(R.id.layEditName, "Hana Kim");
		shown.put(R.id.txtName, "Hana Kim");
		write(R.id.layEditTalk, "I like long walks.");
		shown.put(R.id.txtTalk, "I like long walks.");
		// The birth label shows in parentheses and the country label after "Korea, ", so the
		// expected text wraps the picked label the same way.
		shown.put(R.id.txtBirth, "(" + pick(R.id.layEditBirth, 1) + ")");
		shown.put(R.id.txtCountry, "Korea, " + pick(R.id.layEditCountry, 1));
		int[][] rows = {{R.id.layEditTall, R.id.txtTall}, {R.id.layEditBody, R.id.txtBody}, {R.id.layEditSubject, R.id.txtSubject},
			{R.id.layEditReli, R.id.txtReli}, {R.id.layEditCiga, R.id.txtCiga}, {R.id.layEditIncome, R.id.txtIncome},
			{R.id.layEditSchool, R.id.txtSchool}, {R.id.layEditJob, R.id.txtJob}, {R.id.layEditAlco, R.id.txtAlco},
			{R.id.layEditEng, R.id.txtEng}};
		// Each one-choice row picks its row 1, and that row's label is what the profile must show.
		for (int[] row : rows) {
			shown.put(row[1], pick(row[0], 1));
		}
		// The hobby and nature pickers are saved with save(), which presses the button of the
		// dialog check() left open; the chosen labels are joined with ", ".
		shown.put(R.id.txtHobby, String.join(", ", check(R.id.layEditHobby, 2)));
		save();
		shown.put(R.id.txtNature, String.join(", ", check(R.id.layEditNature, 2)));
		save();
		// The saved name is also written to the stored member data.
		assertEquals("Hana Kim", AppUtils.getMember(host.screen(), "user_name"));

		host.click(R.id.imgBack);
		// Back on the main screen, user_photo opens her own profile, with layMe visible.
		Activity profile = host.click(R.id.user_photo);
		assertTrue(profile instanceof ProfileDAView);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layMe).getVisibility());
		for (Map.Entry<Integer, String> field : shown.entrySet()) {
			assertEquals(field.getValue(), ((TextView) profile.findViewById(field.getKey())).getText().toString());
		}
	}

	@Test
	public void theScreenRefusesBadLengthsAndTooManyChoicesAndTheBirthYearLocksAfterOneChange() {
		// "ab" has 2 characters, under the minimum of 3.
		write(R.id.layEditName, "ab");
		assertEquals("Please use 3 to 20 characters.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// "hey" has 3 characters, under the minimum of 4, and the message reports that count.
		write(R.id.layEditTalk, "hey");
		assertEquals("Please use 4 to 300 characters. (now 3 characters)", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);

		// With five hobbies checked, a sixth is refused and unchecked, so hobbySelected still
		// splits into 5. Nature allows 3, so box(3), the fourth, is refused.
		check(R.id.layEditHobby, 5);
		CheckBox sixth = box(5);
		sixth.performClick();
		assertEquals("Choose up to 5.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(sixth.isChecked());
		assertEquals(5, ((ProfileDAEdit) host.screen()).hobbySelected.split(",").length);
		check(R.id.layEditNature, 3);
		box(3).performClick();
		assertEquals("Choose up to 3.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, ((ProfileDAEdit) host.screen()).natureSelected.split(",").length);

		// After one birth change the row no longer opens a picker and shows a toast instead.
		pick(R.id.layEditBirth, 0);
		host.click(R.id.layEditBirth);
		assertEquals("Your year of birth can be changed only once.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignInOnAnotherDeviceEndsTheSessionHere() {
		Activity edit = host.screen();
		// A login_new post for the same user_id from another uuid makes her session here invalid.
		// Her next request, the height pick, gets the sign-in message; answering it finishes the
		// edit and main screens and clears user_sno.
		AppUtils.jbExecuteHttpPost(edit, "app1", "/core/login_new.php",
				Map.of("user_login", "G", "user_id", "hana", "user_uuid", "another-device"));
		pick(R.id.layEditTall, 1);
		assertEquals("Your sign-in is no longer valid. Please sign in again.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());
		assertTrue(DAmainActivity.activity == null || DAmainActivity.activity.isFinishing());
		assertEquals("", AppUtils.getMember(edit, "user_sno"));
	}

	/** Opens a text field's dialog, writes {@code text} and saves. */
	private void write(int row, String text) {
		host.click(row);
		host.send(ShadowDialog.getLatestDialog(), text);
	}

	/** The save button of the dialog that is showing. */
	private void save() {
		host.send(ShadowDialog.getLatestDialog(), null);
	}

	/** Opens a one-choice picker and taps its row {@code index}; returns that row's label. */
	private String pick(int row, int index) {
		host.click(row);
		// The row is the index-th child of the dialog's layItem, and its label is read before the
		// click.
		ViewGroup item = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layItem)).getChildAt(index);
		String label = ((TextView) item.findViewById(R.id.txtItem)).getText().toString();
		item.performClick();
		// follow lets the effects of the click run before the label is returned.
		host.follow();
		return label;
	}

	/** Opens a many-choice picker and checks its first {@code count} boxes; returns their labels. */
	private List<String> check(int row, int count) {
		host.click(row);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			box(i).performClick();
			// The label is read after the click, from the same row that was just checked.
			labels.add(box(i).getText().toString());
		}
		host.follow();
		return labels;
	}

	private static CheckBox box(int index) {
		// This reads from the latest dialog, so it only finds a box while a many-choice picker is
		// showing.
		ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.layItem);
		return ((ViewGroup) items.getChildAt(index)).findViewById(R.id.chk1);
	}
}
