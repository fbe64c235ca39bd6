package app.listener;

import android.widget.ScrollView;

import app.util.AppUtils;
import net.meldenor.aos.a9.ProfileDAEdit;

/**
 * Scrolls the profile edit screen so the selected row is in view; x always stays 0.
 */
public class ProfileScrollTaskTwo implements Runnable {
    public final ProfileDAEdit profileEdit;
    public final ScrollView scrollView;

    public ProfileScrollTaskTwo(ProfileDAEdit profileEdit, ScrollView scrollView) {
        this.profileEdit = profileEdit;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Each row counts as 36 dp, so index 5 gives 180 dp before pixel conversion.
        int y = profileEdit.indexChoose * 36;
        scrollView.scrollTo(0, AppUtils.dpToPx(y));
    }
}
