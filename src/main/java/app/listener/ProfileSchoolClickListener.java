/*
 * Starts ProfileDAEdit's ProfileUpdateTask with the field key "school" and the value fixed when
 * this listener was built, then closes the edit dialog if one is open.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileSchoolClickListener implements View.OnClickListener {
    public final ProfileDAEdit profileEdit;
    public final String value;

    public ProfileSchoolClickListener(ProfileDAEdit profileEdit, String value) {
        this.profileEdit = profileEdit;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The task is started before the dismiss, so the update still runs when dialog is null.
        profileEdit.new ProfileUpdateTask().execute("school", value);
        if (profileEdit.dialog != null) profileEdit.dialog.dismiss();
    }
}
