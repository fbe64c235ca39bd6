/*
 * Click handler for one row of the birth-year picker. At click time it reads the year shown in
 * that row's text view, sends it as a profile update and closes the picker dialog.
 */
package app.core.common.listener;

import android.view.View;
import android.widget.TextView;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileBirthYearClickListener implements View.OnClickListener {
    public final ProfileDAEdit profile;
    /**
     * The text view is read on every click, so any change to its text changes the value sent.
     */
    public final TextView yearView;

    public ProfileBirthYearClickListener(ProfileDAEdit profile, TextView yearView) {
        this.profile = profile;
        this.yearView = yearView;
    }

    @Override
    public void onClick(View view) {
        // The row's year text is sent under "birth", then the picker closes.
        profile.new ProfileUpdateTask().execute("birth", yearView.getText().toString());
        if (profile.dialog != null) {
            profile.dialog.dismiss();
        }
    }
}
