/*
 * Dialog button handler for the profile-save task that deletes the stored member data through
 * AppUtils.delMember, then finishes the nickname screen.
 */
package app.listener;

import android.content.DialogInterface;

import app.util.AppUtils;

import net.meldenor.aos.a9.JoinProfileNick;

public class JoinNickLeaveListener implements DialogInterface.OnClickListener {
    public final JoinProfileNick.SaveProfileTask owner;

    public JoinNickLeaveListener(JoinProfileNick.SaveProfileTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.delMember(JoinProfileNick.context);
        owner.outer.finish();
    }
}
