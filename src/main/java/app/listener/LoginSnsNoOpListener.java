/*
 * Dialog button listener for the SNS login task whose click handler is empty; the task argument is
 * not stored.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoginSns;

public class LoginSnsNoOpListener implements DialogInterface.OnClickListener {
    public LoginSnsNoOpListener(LoginSns.LoginTask task) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
