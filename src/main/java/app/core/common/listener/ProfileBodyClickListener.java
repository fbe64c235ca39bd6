/*
 * Click handler for one body-type choice. The value fixed at construction is sent under the "body"
 * key, then the picker closes.
 */
package app.core.common.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileBodyClickListener implements View.OnClickListener {
    public final ProfileDAEdit profile;
    public final String value;

    public ProfileBodyClickListener(ProfileDAEdit profile, String value) {
        this.profile = profile;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        profile.new ProfileUpdateTask().execute("body", value);
        // If the dialog is null, only the update runs.
        if (profile.dialog != null) {
            profile.dialog.dismiss();
        }
    }
}
