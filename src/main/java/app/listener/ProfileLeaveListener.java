/*
 * Dialog button handler for the profile-update task that deletes the stored member data, closes
 * the main activity through DAmainActivity.mainFinish, and then finishes the edit screen.
 */
package app.listener;

import android.content.DialogInterface;

import app.util.AppUtils;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileLeaveListener implements DialogInterface.OnClickListener {
    public final ProfileDAEdit.ProfileUpdateTask owner;

    public ProfileLeaveListener(ProfileDAEdit.ProfileUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.delMember(ProfileDAEdit.context);
        DAmainActivity.mainFinish();
        owner.outer.finish();
    }
}
