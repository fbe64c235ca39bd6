package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

import app.util.AppUtils;

/**
 * Logs out by clearing the stored member data and then finishing the main activity.
 */
public class LogoutClickListener2 implements DialogInterface.OnClickListener {
	public LogoutClickListener2(AccountScreen.LogoutDialogOwner owner) {
		
	}
	@Override
    public void onClick(DialogInterface dialog, int which ){
    	// Uses AccountScreen's static context, not the dialog's context.
    	AppUtils.delMember(AccountScreen.context);
        DAmainActivity.mainFinish();
    }
}
