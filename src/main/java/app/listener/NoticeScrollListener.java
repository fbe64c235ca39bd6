/*
 * Loads more notices as the list is scrolled. Each scroll callback checks whether the last row is
 * visible and, if no load is already running, sets the activity's isLoading flag and starts
 * LoadNoticeTask.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.util.AppUtils;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.NoticeDAactivity;

public class NoticeScrollListener implements AbsListView.OnScrollListener {
    public final NoticeDAactivity activity;

    public NoticeScrollListener(NoticeDAactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Index just past the last visible row; for example, firstVisibleItem 10 plus
        // visibleItemCount 8 gives 18, which triggers a load only when totalItemCount is also 18.
        int lastItem = firstVisibleItem + visibleItemCount;
        // Requiring firstVisibleItem > 0 means a list that fits on one screen, or one still at the
        // top, never asks for more.
        if (firstVisibleItem > 0 && lastItem == totalItemCount) {
            // 마지막 항목이면서 로딩 중이 아닐 때
            if (!activity.isLoading) {
                // The flag is set before the task starts, so the many onScroll calls of the same
                // gesture find it true and start nothing further.
                activity.isLoading = true;
                if (AppUtils.jbIsOnline(activity)) {
                    activity.new LoadNoticeTask().execute();
                } else {
                    // When offline, only a message is shown and the flag is cleared for a later try.
                    activity.isLoading = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
            }
        }
    }
}
