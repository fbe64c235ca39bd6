/*
 * Starts ProfileDAEdit's ProfileUpdateTask with the field key "eng" and the value fixed when this
 * listener was built, then closes the edit dialog if one is open.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileWorkClickListener implements View.OnClickListener {
    public final ProfileDAEdit profileEdit;
    public final String value;

    public ProfileWorkClickListener(ProfileDAEdit profileEdit, String value) {
        this.profileEdit = profileEdit;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The task is started before the dismiss, so the update still runs when dialog is null.
        profileEdit.new ProfileUpdateTask().execute("eng", value);
        if (profileEdit.dialog != null) profileEdit.dialog.dismiss();
    }
}
