package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;

/**
 * Dialog button that deletes the stored member data and then closes the main activity.
 */
public class LogoutClickListener implements DialogInterface.OnClickListener {

    public LogoutClickListener(UserListFragment.SendTalkTask paramProfileFragment)
    {
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      AppUtils.delMember(UserListFragment.context);
      DAmainActivity.mainFinish();
    }
}
