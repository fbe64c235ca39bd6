/*
 * Scroll handler for UserListFragment2's grid that pages in more users. It starts LoadUsersTask
 * when the grid reaches its end, and the fragment's isLoading flag keeps a second load from
 * starting meanwhile.
 */
package app.ui;

import android.widget.AbsListView;

public class UserGridScrollListener implements AbsListView.OnScrollListener{

	public final UserListFragment2 fragment;

	public UserGridScrollListener(UserListFragment2 fragment) {
		this.fragment	= fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, but only after scrolling past the first row, so a
		// short list never triggers it.
		if( firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount ){
			if(!fragment.isLoading) {
				// Set before starting the task so repeated scroll callbacks do not start another
				// load.
				fragment.isLoading = true;
				fragment.new LoadUsersTask().execute();	// 유저 목록 한번 더 가져오기
			}
		}
	}
}
