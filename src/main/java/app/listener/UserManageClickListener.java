/*
 * No-op dialog button handler; the withdraw task given to the constructor is neither stored nor
 * used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.UserManage;

public class UserManageClickListener implements DialogInterface.OnClickListener {
    public UserManageClickListener(UserManage.WithdrawTask withdrawTask) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
