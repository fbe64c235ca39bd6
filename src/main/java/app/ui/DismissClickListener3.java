package app.ui;

import android.view.View;

public class DismissClickListener3 implements View.OnClickListener{
	public final FriendListFragment host;

	public DismissClickListener3(FriendListFragment host) {
		this.host = host;
	}
	
    @Override
    public void onClick(View v)
    {
        // The dialog may never have been created.
        if( host.dialog != null ) { host.dialog.dismiss(); }
    }
    
}
