/*
 * Dialog button handler that finishes the LoginSns activity held by the login check task, closing
 * the login screen when the button is clicked.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoginSns;

public class LoginSnsFinishListener implements DialogInterface.OnClickListener {
    public final LoginSns.LoginCheckTask holder;

    public LoginSnsFinishListener(LoginSns.LoginCheckTask loginCheckTask) {
        holder = loginCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.loginSns.finish();
    }
}
