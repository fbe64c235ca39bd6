/*
 * Dialog button handler that moves focus to the privacy checkbox on LoginSns, so the user is
 * brought back to that checkbox.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoginSns;

public class LoginSnsFocusListener implements DialogInterface.OnClickListener {
    public final LoginSns sns;
    public LoginSnsFocusListener(LoginSns sns) {
        this.sns = sns;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        sns.privacyCheckBox.requestFocus();
    }
}
