/*
 * Works the same way as BlockListScrollListener but drives FriendListFragment. Its isLoading flag
 * guards the task start and is cleared again when the device is offline.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import net.meldenor.aos.R;

import app.util.AppUtils;

/**
 * Starts another FriendListTask when the friend list is scrolled to its last item.
 */
public class FriendListScrollListener implements AbsListView.OnScrollListener {
	public final FriendListFragment friendFragment;
	public FriendListScrollListener(FriendListFragment friendFragment) {
		this.friendFragment = friendFragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if( firstVisibleItem > 0) {
			// Fires only after scrolling, when the last item is visible. For example, 30 items
			// with 10 visible from position 20 gives 20 + 10 = 30.
			if (firstVisibleItem + visibleItemCount == totalItemCount && friendFragment.isLoading == false) {
				friendFragment.isLoading = true;
				if ( AppUtils.jbIsOnline(friendFragment.getActivity())) {
					friendFragment.new FriendListTask().execute();
				}  else {										
					// Cleared when offline so that the next scroll to the bottom can retry.
					friendFragment.isLoading = false;
					new AlertDialog.Builder(friendFragment.getActivity())
					.setTitle(R.string.infor)
					.setMessage(R.string.internet)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		    	    	@Override
		    	    	public void onClick(DialogInterface dialog, int which){
		    	    	}
		    	    })
		    	    .show(); 							
				}
								
			}				
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
