/*
 * Loads an older chat page when the list reaches its top and no load is flagged. If online, it
 * sets the flag, records the item count, turns off scrolling to the end and starts a page task.
 * Offline, it shows an info dialog instead.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ChatDAactivity;

import app.util.AppUtils;

public class ChatScrollListener implements AbsListView.OnScrollListener{
	public final ChatDAactivity activity;
	public ChatScrollListener(ChatDAactivity activity){this.activity = activity;}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		if(firstVisibleItem == 0 && !activity.initialLoad){
			if(AppUtils.jbIsOnline(activity)){
				// Set before the task starts, so later scroll events at the top fail the guard
				// above and start no second load.
				activity.initialLoad = true;
				activity.newMsgCount = totalItemCount;
				activity.scrollToEnd = Boolean.FALSE;
				activity.new LoadMorePageTask().execute();
			}else{
				new AlertDialog.Builder(activity).setTitle(R.string.infor)
					 .setMessage(R.string.internet)
					 .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){}})
					 .show();
			}
		}
	}
	@Override public void onScrollStateChanged(AbsListView view, int scrollState){}
}
