package app.listener;

import android.widget.ScrollView;

import app.util.AppUtils;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileScrollListener implements Runnable {
    // 선택 항목 위치로 자동스크롤 이벤트
    public final ProfileDAEdit profile;
    public final ScrollView scrollView;
    public ProfileScrollListener(ProfileDAEdit profile, ScrollView scrollView) {
        this.profile = profile;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Each row is taken as 36dp. For example, indexChoose 4 scrolls to 144dp, converted to
        // pixels.
        scrollView.scrollTo(0, AppUtils.dpToPx(profile.indexChoose * 36));
    }
}
