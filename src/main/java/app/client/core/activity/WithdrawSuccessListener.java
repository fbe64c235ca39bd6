/*
 * Dialog button handler for a completed withdrawal. Unlike the logout path, it signs nothing out
 * and deletes no member data itself; it only closes screens.
 */
package app.client.core.activity;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.a9.UserManage;

/**
 * The account is withdrawn and its stored data already wiped: closes the main screen and this one.
 */
public class WithdrawSuccessListener implements DialogInterface.OnClickListener {
    public final UserManage.WithdrawTask task;
    public WithdrawSuccessListener(UserManage.WithdrawTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Static call that needs no reference from the task.
        DAmainActivity.mainFinish();
        task.activity.finish();
    }
}
