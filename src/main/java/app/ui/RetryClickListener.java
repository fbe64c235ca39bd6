package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.util.AppUtils;

import net.meldenor.aos.R;

/**
 * Starts the owner's LikeTask again with the stored URL when online. Offline, it shows an info
 * dialog whose confirm button does nothing further.
 */
public class RetryClickListener implements View.OnClickListener {
	public final UserListFragment owner;
	public final String url;
	public RetryClickListener(UserListFragment userListFragment, String string1) {
		owner = userListFragment;
		url = string1;
	}

	@Override
	public void onClick(View v) {
        boolean bool = AppUtils.jbIsOnline(owner.getActivity());
        if (bool) {
            owner.new LikeTask().execute(url);
        } else {
	        new AlertDialog.Builder(owner.getActivity())
	            .setTitle(R.string.infor)
	            .setMessage(R.string.internet)
	            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            })
	            .show();
        }		
	}
}
