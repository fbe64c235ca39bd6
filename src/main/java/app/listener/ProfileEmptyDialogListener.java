/*
 * Profile-update dialog button handler with an empty body, so the button only closes the dialog;
 * the task argument is ignored.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileEmptyDialogListener implements DialogInterface.OnClickListener {
    // 프로필 업데이트 Dialog Empty 콜백
    public ProfileEmptyDialogListener(ProfileDAEdit.ProfileUpdateTask owner) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
