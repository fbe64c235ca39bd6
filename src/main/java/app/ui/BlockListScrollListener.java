/*
 * Starts another LoadListTask on the owning fragment when the list is scrolled to its last item.
 * The fragment's loading flag stops a second start while one is pending.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import net.meldenor.aos.R;

import app.util.AppUtils;

public class BlockListScrollListener implements AbsListView.OnScrollListener {
	public final BlockListFragment listFragment;
	public BlockListScrollListener(BlockListFragment listFragment) {
		this.listFragment = listFragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem above 0 means the list has scrolled, so a list that fits on screen
		// never loads more. For example, 20 items with 8 visible from position 12 gives 12 + 8 =
		// 20 and triggers a load.
		if( firstVisibleItem > 0) {
			if (firstVisibleItem + visibleItemCount == totalItemCount && listFragment.loading == false) {
				listFragment.loading = true;
				if ( AppUtils.jbIsOnline(listFragment.getActivity())) {
					listFragment.new LoadListTask().execute();
				}  else {										
					// Reset when offline, so a later scroll can try again.
					listFragment.loading = false;
					new AlertDialog.Builder(listFragment.getActivity())
					.setTitle(R.string.infor)
					.setMessage(R.string.internet)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		    	    	@Override
		    	    	public void onClick(DialogInterface dialog, int which){
		    	    	}
		    	    })
		    	    .show();; 							
				}
								
			}				
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
