/*
 * Tests the crop screen that the main screen's notice row opens. openGallery signs a member in,
 * taps the grid's add tile and chooses source 0, which leaves a picker request waiting.
 * ProfileSteps.answerPicker then supplies the images that are cropped and uploaded. Each test
 * checks the result on the server through photoCount, which reads open_count from photo_list,
 * instead of on the screen.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J23: the crop screen the home notice links to. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCropTest {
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
	public void theHomeNoticeOpensTheCropScreenWhichPicksCropsAndUploads() throws Exception {
		AlbumCrop crop = openGallery();
		// Two picker answers: first as the gallery with one image, then a second with a square
		// image; the upload follows only after both.
		ProfileSteps.answerPicker(host, ProfileSteps.picture(crop, "beach"), true);
		ProfileSteps.answerPicker(host, ProfileSteps.picture(crop, "beach-square"), false);

		// A count of exactly "1" means the two answers produced one upload and no more.
		assertEquals("1", photoCount(crop));
	}

	@Test
	public void aCropStillOver400KbAtTheLowestQualityIsUploaded() throws Exception {
		AlbumCrop crop = openGallery();
		ProfileSteps.answerPicker(host, ProfileSteps.picture(crop, "beach"), true);
		// dots whose colour channels are each off or full: no JPEG quality gets them under 400 KB
		int side = 1800;
		int[] dots = new int[side * side];
		Random random = new Random(1);
		// The mask 0x010101 keeps one bit per channel, and multiplying by 0xFF turns each kept bit
		// into 0xFF. For example, 0x000001 times 0xFF is 0x0000FF. Every channel is therefore 0 or
		// 255, and 0xFF000000 makes the pixel opaque. Seed 1 gives the same image on every run.
		for (int i = 0; i < dots.length; i++) dots[i] = 0xFF000000 | (random.nextInt() & 0x010101) * 0xFF;
		File square = new File(crop.getFilesDir(), "dots.png");
		try (FileOutputStream out = new FileOutputStream(square)) {
			// PNG is lossless, so the file keeps every dot.
			Bitmap.createBitmap(dots, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ProfileSteps.answerPicker(host, square, false);

		// The photo is still uploaded although no quality brings it under the limit.
		assertEquals("1", photoCount(crop));
	}

	@Test
	public void aGalleryPickReturningToTheRecreatedScreenIsCroppedAndUploaded() throws Exception {
		AlbumCrop crop = openGallery();
		// The gallery request is taken before recreating, so its request code can be sent to the
		// new instance.
		IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
		// recreate builds a new AlbumCrop, and the result goes to that instance, not to the crop
		// object from openGallery.
		AlbumCrop again = (AlbumCrop) host.screens.peek().recreate().get();
		Uri picked = Uri.fromFile(ProfileSteps.picture(again, "beach"));
		shadowOf(again).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
		host.follow();
		ProfileSteps.answerPicker(host, ProfileSteps.picture(again, "beach-square"), false);

		// The count is read through the recreated screen's context.
		assertEquals("1", photoCount(again));
	}

	@Test
	public void aPullToRefreshStopsTheSpinnerOnceTheGridIsRefreshed() {
		SignUp.user(host, "sora", "F");
		AlbumCrop crop = (AlbumCrop) host.click(R.id.layNotice);
		// A pull leaves the spinner turning and hands the screen its refresh; the layout does the
		// second at the end of an animation, which is not drawn here.
		crop.swipeContainer.setRefreshing(true);
		crop.onRefresh();
		// follow runs the work onRefresh posted, so the spinner state can be checked after it.
		host.follow();
		assertFalse(crop.swipeContainer.isRefreshing());
	}

	/** Signs sora in, opens the crop screen from the home notice, taps the add tile and picks the gallery. */
	private AlbumCrop openGallery() {
		SignUp.user(host, "sora", "F");
		AlbumCrop crop = (AlbumCrop) host.click(R.id.layNotice);
		GridView grid = crop.findViewById(R.id.grdList);
		// getChildAt(0) is the add tile, which exists only after the grid has laid out its first
		// child.
		grid.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		host.follow();
		// Source 0 is the gallery entry of the menu the add tile opens.
		ProfileSteps.choose(host, 0);
		return crop;
	}

	/** The member's photo count on the server. */
	private static String photoCount(Activity screen) throws Exception {
		// Posts the member number and uuid stored on this device, so the count belongs to the
		// signed-in member; open_count is read as a string.
		return AppUtils.jbExecuteHttpPost(screen, "app1", "/core/photo_list.php", Map.of("user_sno",
				AppUtils.getMember(screen, "user_sno"), "user_uuid", AppUtils.getMember(screen, "user_uuid"))).getString("open_count");
	}
}
