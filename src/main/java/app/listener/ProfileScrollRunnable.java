/*
 * Scrolls the list to the chosen item, counting each row as 36 dp. For example, indexChoose 3
 * scrolls to 108 dp, converted to pixels by AppUtils.dpToPx.
 */
package app.listener;

import android.widget.ScrollView;

import app.util.AppUtils;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileScrollRunnable implements Runnable {
    public final ProfileDAEdit edit;
    public final ScrollView scrollView;
    public ProfileScrollRunnable(ProfileDAEdit profileDAEdit, ScrollView paddedLayout) {
        edit = profileDAEdit;
        scrollView = paddedLayout;
    }
    @Override
    public void run() {
        scrollView.scrollTo(0, AppUtils.dpToPx(edit.indexChoose * 36));
    }
}
