/*
 * Dialog button handler for logging out from BangFragment. The member fields are cleared before
 * DAmainActivity.mainFinish, which acts only if a main screen is registered.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;

/**
 * Deletes the stored member data through BangFragment's shared context, then closes the main
 * activity.
 */
public class BangLogoutDialogListener implements DialogInterface.OnClickListener {

    public BangLogoutDialogListener(BangFragment.ListTask task)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      AppUtils.delMember(BangFragment.context);
      DAmainActivity.mainFinish();
    }
}
