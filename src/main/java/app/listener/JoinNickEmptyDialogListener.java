/*
 * Dialog button handler with an empty body, so the button only closes the dialog; the profile-save
 * task argument is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileNick;

public class JoinNickEmptyDialogListener implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public JoinNickEmptyDialogListener(JoinProfileNick.SaveProfileTask owner) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
