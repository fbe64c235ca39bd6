/*
 * No-op dialog button handler; the LoginSns given to the constructor is neither stored nor used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoginSns;

public class LoginSnsCancelListener implements DialogInterface.OnClickListener {
    public LoginSnsCancelListener(LoginSns loginSns) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
