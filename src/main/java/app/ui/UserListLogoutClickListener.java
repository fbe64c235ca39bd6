/*
 * Dialog button handler that logs out from the user list. Whichever button it is set on, the click
 * clears all member fields and then asks DAmainActivity to finish its registered instance.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

import app.util.AppUtils;

/**
 * Logs out by clearing the stored member data and then finishing the main activity.
 */
public class UserListLogoutClickListener implements DialogInterface.OnClickListener {
	public UserListLogoutClickListener(UserListFragment.UserListTask owner) {
		
	}
	@Override
    public void onClick(DialogInterface dialog, int which ){
    	// Uses UserListFragment's static context, not the dialog's context.
    	AppUtils.delMember(UserListFragment.context);
        DAmainActivity.mainFinish();
    }
}
