/*
 * On every scroll callback, shows BangFragment's alarm layout while at least three rows are
 * scrolled past and hasUnread is set, and hides it otherwise.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;

public class ScrollVisibilityListener implements AbsListView.OnScrollListener {
	public final BangFragment holder;

	public ScrollVisibilityListener(BangFragment holder) {
		this.holder = holder;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisible, int visibleItemCount, int totalItems) {
		if (firstVisible >= 3 && holder.hasUnread) {
			holder.alarmLayout.setVisibility(View.VISIBLE);
		} else {
			holder.alarmLayout.setVisibility(View.GONE);
		}
	}
}
