/*
 * Click handler for sending a like to one user from the list in UserListFragment.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.util.AppUtils;

import net.meldenor.aos.R;

/**
 * Starts the owner's LikeTask with the stored user number when online. Offline, it shows an info
 * dialog whose confirm button does nothing further.
 */
public class LikeSendClickListener implements View.OnClickListener {
	public final UserListFragment owner;
	public final String userSno;
	public LikeSendClickListener(UserListFragment userListFragment, String targetSno) {
		owner = userListFragment;
		userSno = targetSno;
	}

	@Override
	public void onClick(View v) {
        // Connectivity is checked against the fragment's activity on every click. jbIsOnline is
        // true only when an active network reports itself connected.
        boolean online = AppUtils.jbIsOnline(owner.getActivity());
        if (online) {
            // LikeTask is an inner class of UserListFragment, so it is created through the owner
            // instance. The stored user number is its single execute argument.
            owner.new LikeTask().execute(userSno);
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
