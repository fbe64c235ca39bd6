/*
 * Button handler for the dialog raised by the profile view's friend toggle task; it keeps no
 * reference to that task.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ProfileDAView;

/**
 * Does nothing; the button press only closes the friend result dialog.
 */
public class ProfileViewFriendEmptyDialogListener implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ProfileViewFriendEmptyDialogListener(ProfileDAView.FriendToggleTask owner) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
