/*
 * View click handler that closes the profile edit screen's dialog when one is set; the field stays
 * set afterwards.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileDismissDialogListener implements View.OnClickListener {
    public final ProfileDAEdit owner;
    public ProfileDismissDialogListener(ProfileDAEdit owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
