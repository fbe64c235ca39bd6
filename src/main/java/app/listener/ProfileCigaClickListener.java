/*
 * Click handler for one option in the "ciga" list. It starts a new ProfileDAEdit.ProfileUpdateTask
 * with type "ciga" and this listener's value, then closes the choice dialog if one is open.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileCigaClickListener implements View.OnClickListener {
    public final ProfileDAEdit editActivity;
    public final String value;

    public ProfileCigaClickListener(ProfileDAEdit profileDAEdit, String data) {
        editActivity = profileDAEdit;
        value = data;
    }

    @Override
    public void onClick(View view) {
        String type = "ciga";
        // Each click runs a fresh task instance, because a single AsyncTask can be executed only
        // once.
        editActivity.new ProfileUpdateTask().execute(type, value);
        if (editActivity.dialog != null) {
            // 이미 보이는 상태이므로 닫기도 해주기
            editActivity.dialog.dismiss();
        }
    }
}
