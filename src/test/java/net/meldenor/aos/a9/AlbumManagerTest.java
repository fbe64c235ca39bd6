/*
 * Tests the album screen, reached from the profile editor after sign-up and phone verification.
 * add drives the add button, the source menu and the picker answer. tap opens a photo's menu,
 * where item 0 sets the main photo and item 1 deletes it. Assertions read album.items and
 * countView, which reflect the server after each action, and the toast or dialog text.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.GridView;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J23: the member's photo album, opened from her profile editor. */
@RunWith(RobolectricTestRunner.class)
public class AlbumManagerTest {
	private AppHost host;
	private AlbumManager album;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void photosFromGalleryAndCameraAreListedOneBecomesMainAndOneIsDeleted() throws Exception {
		openAlbum("sora", "F");
		// Registers an activity for the image capture intent, so the camera option resolves to
		// something to start.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		shadowOf(album.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

		add(0, true);
		assertEquals("Your photo was added.", ShadowToast.getTextOfLatestToast());
		add(1, false);
		assertEquals("2", album.countView.getText().toString());
		// The first photo added is marked main, with p_first "1".
		assertEquals("1", album.items.get(0).getP_first());
		String second = album.items.get(1).getP_sno();

		// Tapping the second photo and choosing item 0 makes it the main photo.
		tap(1);
		ProfileSteps.choose(host, 0);
		assertEquals("Your main photo was changed.", ShadowToast.getTextOfLatestToast());
		// The new main photo moves to the front of the list.
		assertEquals(second, album.items.get(0).getP_sno());
		assertEquals("1", album.items.get(0).getP_first());
		tap(1);
		ProfileSteps.choose(host, 1);
		// Item 1 asks before deleting, and the positive answer confirms it; the photo left is the
		// new main one.
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", album.countView.getText().toString());
		assertEquals(second, album.items.get(0).getP_sno());
	}

	@Test
	public void aCancelledPickAddsNothingAndTheMainPhotoIsAlreadyMain() throws Exception {
		openAlbum("sora", "F");
		host.click(R.id.btnAdd);
		ProfileSteps.choose(host, 0);
		// A null picture is answered as a cancelled pick, which gives the no-photo dialog and no
		// upload.
		ProfileSteps.answerPicker(host, null, true);
		assertEquals("No photo was selected.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", album.countView.getText().toString());

		add(0, true);
		// Position 0 holds the main photo, so choosing set-main on it gives the already-main
		// message.
		tap(0);
		ProfileSteps.choose(host, 0);
		assertEquals("This is already your main photo.", host.dialogMessage());
	}

	@Test
	public void aManWithoutAChatTicketIsOfferedOneForASecondPhoto() throws Exception {
		openAlbum("minho", "M");
		add(0, true);
		// The second add, for a man without a chat ticket, is refused with a ticket offer, and the
		// count stays at 1.
		add(0, true);
		assertEquals("A chat ticket lets you keep more than one photo.", host.dialogMessage());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(BuyTicket.class, host.screen().getClass());
		assertEquals("1", album.countView.getText().toString());
	}

	private void openAlbum(String name, String sex) {
		SignUp.user(host, name, sex);
		// The phone is verified before the profile editor is opened.
		SignUp.verifyPhone(host, "01022223333");
		ProfileSteps.openProfileEdit(host);
		album = (AlbumManager) host.click(R.id.btnAction);
	}

	/** Adds a photo from the gallery (source 0) or the camera (source 1). */
	private void add(int source, boolean gallery) throws Exception {
		host.click(R.id.btnAdd);
		ProfileSteps.choose(host, source);
		// Every add uses a picture named "photo" from ProfileSteps.picture; a second add is still
		// counted as a new photo.
		ProfileSteps.answerPicker(host, ProfileSteps.picture(album, "photo"), gallery);
	}

	/** Taps the photo at {@code position} in the grid, which opens its menu. */
	private void tap(int position) {
		GridView grid = album.findViewById(R.id.grdList);
		// The row comes from the adapter's getView rather than from the grid's laid-out children,
		// so any position can be tapped.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgFile).performClick();
		host.follow();
	}
}
