package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import app.util.AppUtils;

import java.util.Map;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.ProfileSteps;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		SignUp.user(host, "sora", "F");
		AlbumCrop crop = (AlbumCrop) host.click(R.id.layNotice);
		GridView grid = crop.findViewById(R.id.grdList);
		grid.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		host.follow();
		ProfileSteps.choose(host, 0);
		ProfileSteps.answerPicker(host, ProfileSteps.picture(crop, "beach"), true);
		ProfileSteps.answerPicker(host, ProfileSteps.picture(crop, "beach-square"), false);

		assertEquals("1", AppUtils.jbExecuteHttpPost(crop, "app1", "/core/photo_list.php", Map.of("user_sno",
				AppUtils.getMember(crop, "user_sno"), "user_uuid", AppUtils.getMember(crop, "user_uuid"))).getString("open_count"));
	}
}
