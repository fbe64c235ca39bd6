/*
 * Click handler for one height choice in the profile editor's picker; each instance carries its
 * own value.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileTallClickListener implements View.OnClickListener {
    // 키 선택 클릭 이벤트
    public final ProfileDAEdit profile;
    /**
     * Fixed at construction, so every click on this choice sends the same value.
     */
    public final String value;

    public ProfileTallClickListener(ProfileDAEdit profile, String value) {
        this.profile = profile;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The height update starts before the picker dialog closes. The value is sent as is under
        // "tall".
        profile.new ProfileUpdateTask().execute("tall", value);
        // With no dialog held, the update still runs and nothing is closed.
        if (profile.dialog != null) {
            profile.dialog.dismiss();
        }
    }
}
