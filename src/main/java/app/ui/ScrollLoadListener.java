/*
 * Loads more rows into MainFragment when its list is scrolled to the end. It runs a LikeListTask
 * when online and shows a no-connection alert otherwise, and the owner's loading flag prevents
 * overlapping starts.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import net.meldenor.aos.R;
import app.util.AppUtils;

//监听滑动尺滚动事件
public class ScrollLoadListener implements AbsListView.OnScrollListener {

	// 变量
	public final MainFragment owner;

	public ScrollLoadListener(MainFragment fragment) {

		owner = fragment;
	}

	// 卷动监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 卷动回呼
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// 开始判断是否需要读取更多内容
		if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {

			// The check requires the first visible row to be past 0 and the last to equal the
			// total. For example, first 5 with 10 visible and total 15 matches, and repeated
			// callbacks are filtered by loading.
			if (!owner.loading) {
				// 开始判断在别处是否已启动Task线程
				owner.loading = true;

				// 成功联网？
				if (AppUtils.jbIsOnline(owner.getActivity())) owner.new LikeListTask().execute();
				else {
					// Offline, no task starts, so the flag is cleared; only a notice appears.
					owner.loading = false;
					// Confirming this notice does nothing further, so the user can scroll again to
					// retry.
					new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}

			}
		}
	}
}
