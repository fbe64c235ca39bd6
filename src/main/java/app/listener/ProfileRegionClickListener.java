/*
 * Click handler for one option in the region list. It starts a new ProfileUpdateTask with type
 * "region" and this listener's value, then closes the choice dialog if one is open.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileRegionClickListener implements View.OnClickListener {
    public final ProfileDAEdit edit;
    public final String value;

    public ProfileRegionClickListener(ProfileDAEdit profileDAEdit, String data) {
        edit = profileDAEdit;
        value = data;
    }

    @Override
    public void onClick(View view) {
        String type = "region";
        edit.new ProfileUpdateTask().execute(type, value);
        if (edit.dialog != null) {
            // 이미 보이는 상태이므로 닫기도 해주기
            edit.dialog.dismiss();
        }
    }
}
