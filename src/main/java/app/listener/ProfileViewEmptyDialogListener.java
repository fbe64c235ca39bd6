/*
 * Dialog button handler with an empty body, so the button only closes the dialog; the block-toggle
 * task argument is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ProfileDAView;

public class ProfileViewEmptyDialogListener implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ProfileViewEmptyDialogListener(ProfileDAView.BlockToggleTask owner) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
