/*
 * Loads the next page of points when the list is scrolled to its last row. It does this only if
 * the list is not at the top and no load is pending. Setting the fragment's loading flag first
 * stops repeated scroll callbacks from starting duplicate tasks. When the device is offline, the
 * flag is reset and a dismissible notice appears.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.util.AppUtils;

import net.meldenor.aos.R;

public class PointScrollListener implements AbsListView.OnScrollListener {
    public final PointFragment fragment;

    public PointScrollListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, first visible 12 and 8 visible, 12 + 8 equals 20, so a load
        // starts; firstVisibleItem above 0 skips a list that fits on screen.
        if (firstVisibleItem > 0 && visibleItemCount + firstVisibleItem == totalItemCount && !fragment.loading) {
            fragment.loading = true;
            if (AppUtils.jbIsOnline(fragment.getActivity())) {
                fragment.new PointLoadTask().execute();
            } else {
                // Reset so that a later scroll can try again.
                fragment.loading = false;
                new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }
    }
}
