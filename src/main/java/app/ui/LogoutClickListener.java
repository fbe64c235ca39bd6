/*
 * Dialog button handler that deletes the stored member data through UserListFragment's static
 * context and then calls DAmainActivity.mainFinish().
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;

public class LogoutClickListener implements DialogInterface.OnClickListener {

    public LogoutClickListener(UserListFragment.SendTalkTask task)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      AppUtils.delMember(UserListFragment.context);
      DAmainActivity.mainFinish();
    }
}
