package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import app.util.AppUtils;
import net.meldenor.aos.R;

/**
 * Starts loading the next page once the last row comes into view.
 */
public class PagingScrollListener implements AbsListView.OnScrollListener {
    public final TicketListFragment  owner;

    public PagingScrollListener(TicketListFragment scrollListener)
    {
      this.owner = scrollListener;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      // Example: first visible 5, 10 visible and 15 total gives 5 + 10 == 15, which triggers a
      // load. The first > 0 check skips lists that fit on screen without scrolling.
      if ((paramInt1 > 0) && (paramInt2 + paramInt1 == paramInt3) && (!owner.loading))
      {
      	// Set before the request so that repeated scroll callbacks cannot start a second task.
      	// LoadTicketsTask clears it, or the offline branch below.
      	owner.loading = true;
        if (AppUtils.jbIsOnline(owner.getActivity()))
        	owner.new LoadTicketsTask().execute(new String[0]);
        else {
          owner.loading = false;
          new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
            }
          }).show();
        }
      }
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
    }
}
