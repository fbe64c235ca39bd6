/*
 * Scroll listener that asks TicketListFragment for its next page once the last row comes into
 * view, using the fragment's loading flag as a guard.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.util.AppUtils;
import net.meldenor.aos.R;

public class PagingScrollListener implements AbsListView.OnScrollListener {
    public final TicketListFragment  owner;

    public PagingScrollListener(TicketListFragment fragment)
    {
      this.owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      // Needs a scrolled list with its last row showing: with 20 rows and 8 visible from row 12,
      // 12 + 8 = 20. A first page that fits on screen never triggers it.
      if ((firstVisibleItem > 0) && (visibleItemCount + firstVisibleItem == totalItemCount) && (!owner.loading))
      {
      	// Set before the request so that repeated scroll callbacks cannot start a second task.
      	// LoadTicketsTask clears it, or the offline branch below.
      	owner.loading = true;
        if (AppUtils.jbIsOnline(owner.getActivity()))
        	owner.new LoadTicketsTask().execute();
        else {
          // Offline, so the flag is cleared again and a later scroll can retry.
          owner.loading = false;
          new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
            }
          }).show();
        }
      }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
