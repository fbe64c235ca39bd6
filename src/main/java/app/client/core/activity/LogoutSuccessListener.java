/*
 * Dialog button handler run after a successful logout reply. It uses the task only to reach its
 * activity, where it clears the local member data and then closes both screens.
 */
package app.client.core.activity;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.a9.UserManage;

/**
 * The server logged the member out: forgets the stored member, signs out of the sign-in provider,
 * then closes the main screen and this one.
 */
public class LogoutSuccessListener implements DialogInterface.OnClickListener {
    public final UserManage.LogoutTask task;
    public LogoutSuccessListener(UserManage.LogoutTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // logout reads user_login to pick the provider, so it runs before delMember.
        UserManage.logout(task.activity);
        AppUtils.delMember(task.activity);
        // mainFinish is a static call, so it needs nothing from the task.
        DAmainActivity.mainFinish();
        // The task's own activity is finished last.
        task.activity.finish();
    }
}
