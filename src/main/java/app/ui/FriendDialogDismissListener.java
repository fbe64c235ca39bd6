/*
 * Click handler that dismisses the host FriendListFragment's dialog. The dialog is read at click
 * time, so one set later is the one closed.
 */
package app.ui;

import android.view.View;

public class FriendDialogDismissListener implements View.OnClickListener{
	public final FriendListFragment host;

	public FriendDialogDismissListener(FriendListFragment host) {
		this.host = host;
	}
	
    @Override
    public void onClick(View v)
    {
        // The dialog may never have been created.
        if( host.dialog != null ) { host.dialog.dismiss(); }
    }
    
}
