/*
 * Dialog button handler for a refused logout; it holds no state, so pressing the button changes
 * nothing.
 */
package app.client.core.activity;

import android.content.DialogInterface;

import net.meldenor.aos.a9.UserManage;

/**
 * Logout was refused: the dialog only closes and the member stays logged in.
 */
public class LogoutFailureListener implements DialogInterface.OnClickListener {
    /**
     * The task is neither stored nor read.
     */
    public LogoutFailureListener(UserManage.LogoutTask task) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
