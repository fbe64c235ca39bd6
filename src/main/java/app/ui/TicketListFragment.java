/*
 * Shows the signed-in user's ticket history as a paged list. loadTickets resets the page counter,
 * list and adapter, then fires LoadTicketsTask. The task posts member, device and language
 * parameters to ticket_list.php, and onPostExecute appends the returned rows and redraws.
 * PagingScrollListener asks for each further page while loading is false, until a response reports
 * pageEnd 1. onResume and pull-to-refresh both call loadTickets, so each return starts again from
 * page 1.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.BangPoint;
import app.util.AppUtils;
import app.util.LoadingDialog;
import app.net.ApiClient;
import net.meldenor.aos.R;

public class TicketListFragment  extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Shared with the adapter: loadTickets builds a new list and a new adapter on it together, so
   * getView reading this field sees the same rows as items.
   */
  public List<BangPoint> tickets;
  /**
   * Set from the host activity in onCreateView and read by LoadTicketsTask for the request
   * parameters and the call itself.
   */
  public static Context context;
  public TicketAdapter adapter;
  public JSONObject response = null;
  /**
   * Computed in onCreate; it decides which layout shows and whether loadTickets does anything.
   */
  public static Boolean flagLogin = false;
  public SwipeRefreshLayout swipeLayout;
  public ListView listView;
  /**
   * Reset to 0 by loadTickets and bumped before each request, so the first request sends page 1.
   */
  public int page;
  /**
   * Taken from each response; a value of 1 detaches the paging listener.
   */
  public int pageEnd;
  /**
   * Guards against overlapping page loads; PagingScrollListener sets it, and it is cleared after a
   * successful parse or when offline.
   */
  public boolean loading = false;
  public LoadingDialog progressDialog;
	public LinearLayout listLayout;
  public LinearLayout emptyLayout;
  public LinearLayout loginLayout;

  public class LoadTicketsTask extends AsyncTask<String, Void, String> {
    @Override
    public String doInBackground(String... params) {
      // Runs on the worker thread before the request, so two loads in a row send pages 1 and 2.
      page++;
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("page", Integer.toString(page));
      map.put("user_sno", AppUtils.getMember(context, "user_sno"));
      map.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
      map.put("user_id", AppUtils.getMember(context, "user_id"));
      ApiClient.putMemberAndValue(context, "user_login", map, "user_login", "user_device", "A");
      ApiClient.addLangParams(context, map, "user_set_lang", "user_app_code", "DA1");
      map.put("user_token", AppUtils.getUserToken(context));
      map.put("user_tag", AppUtils.getUserTag(context));
      response = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/ticket_list.php", context, map);
      if (response != null) {
        try {
          // If success is missing or not a number, the exception skips reading pageEnd, which
          // keeps its previous value.
          response.getInt("success");
          pageEnd = response.getInt("pageEnd");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return null;
    }

    @Override
    public void onPostExecute(String result) {
      // Dismissed before the attachment check, so the spinner and pull indicator stop even after
      // the fragment has left its activity.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (swipeLayout != null) {
        swipeLayout.setRefreshing(false);
      }
			// getString and the views need an attached fragment; a task finishing after detachment
			// changes nothing else.
			if(getActivity() != null) {
	      if (null == response) {
	      	AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
	      } else {
		      try {
		        JSONArray jsonArray = response.getJSONArray("data_list");
		        if (jsonArray.length() == 0 && tickets.isEmpty()) {
		          // The empty notice shows only while no page has brought a ticket.
		          emptyLayout.setVisibility(View.VISIBLE);
		        } else {
		          emptyLayout.setVisibility(View.GONE);
		        }
		        // Each row stores user_pay_name in the UserAge slot and pay_status in UserThum;
		        // getView shows these as the point text and as the HTML status.
		        for (int i = 0; i < jsonArray.length(); i++) {
		          JSONObject row = (JSONObject) jsonArray.get(i);
		          BangPoint bangPoint = new BangPoint();
		          bangPoint.setPoMemo(row.getString("po_memo"));
		          bangPoint.setPoWdate(row.getString("po_wdate"));
		          bangPoint.setUserSno(row.getString("user_sno"));
		          bangPoint.setUserName(row.getString("user_name"));
		          bangPoint.setUserSex(row.getString("user_sex"));
		          bangPoint.setUserAge(row.getString("user_pay_name"));
		          bangPoint.setUserThum(row.getString("pay_status"));
		          tickets.add(bangPoint);
		        }
		        adapter.notifyDataSetChanged();
		        // Cleared after the rows are added, letting the next bottom scroll request another
		        // page.
		        loading = false;
		        // A pageEnd of 1 marks the last page; loadTickets reinstalls the listener on the
		        // next reset.
		        if (pageEnd==1) {
		          listView.setOnScrollListener(null);
		        }
		      } catch (JSONException e2) {
		        e2.printStackTrace();
		        // A malformed response shows the empty notice, even when earlier pages are already
		        // listed.
		        emptyLayout.setVisibility(View.VISIBLE);
		      }
		      if (progressDialog != null) {
		        progressDialog.dismiss();
		      }
	      }
			}
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      progressDialog = LoadingDialog.show(getActivity(), true);
    }
  }

	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Boolean loggedIn;
    // Login is checked here, not in onResume, so later resumes reuse this value unless other code
    // changes the static flag.
    if (AppUtils.checkLogin(getActivity())) {
      loggedIn = true;
    } else {
      loggedIn = false;
    }
    flagLogin = loggedIn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_ticket, container, false);
    // Assigned before onResume can call loadTickets, since LoadTicketsTask reads this static for
    // every request.
    context = getActivity();
		listLayout = (LinearLayout)rootView.findViewById(R.id.lay_list);
    emptyLayout = (LinearLayout)rootView.findViewById(R.id.lay_info);
		loginLayout = (LinearLayout)rootView.findViewById(R.id.lay_login);
		if(flagLogin){
			// INVISIBLE rather than GONE, so the hidden layout still keeps its space.
			listLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
		} else {
			listLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
		}
		listView = (ListView)rootView.findViewById(R.id.list);
    swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
    swipeLayout.post(new Runnable() {
      @Override
      public void run() {
      }
    });
    return rootView;
	}

  @Override
  public void onResume() {
    super.onResume();
		// Each resume rebuilds the list from page 1 and drops the pages loaded earlier.
		loadTickets();
  }

  public final void loadTickets() {
		if (flagLogin) {
	    // Initialize variables
	    page = 0;
	    // A fresh list and adapter are built rather than clearing the old list, so the adapter and
	    // this field keep pointing at the same list.
	    tickets = new ArrayList<BangPoint>();
	
	    // Initialize view
	    adapter = new TicketAdapter(getActivity(), tickets);
	    listView.setAdapter(adapter);
	    listView.setOnScrollListener(new PagingScrollListener(this)); // loads the next page when the list end is reached
	
	    if (AppUtils.jbIsOnline(getActivity())) {
	      new LoadTicketsTask().execute();
	    } else {
	      // Offline at load time: the notice cannot be cancelled, and confirming it closes the
	      // host activity.
	      new AlertDialog.Builder(getActivity())
	        .setTitle(R.string.infor)
	        .setMessage(R.string.internet)
	        .setCancelable(false)
	        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int id) {
	            getActivity().finish();
	          }
	        })
	        .show();
	    }
		}
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public class TicketAdapter extends BaseAdapter {
    public Activity activity;
    public List<BangPoint> items;

    public class TicketViewHolder {
      public TextView memoView;
      public TextView dateView;
      public TextView pointView;
      public TextView statusView;
    }

		@Override
		public int getCount() {
      return items.size();
		}

		@Override
		public Object getItem(int position) {
      return items.get(position);
		}

		@Override
		public long getItemId(int position) {
      return position;
		}

		public TicketAdapter(Activity activity, List<BangPoint> items) {
      this.activity = activity;
      this.items = items;
		}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TicketViewHolder viewHolder;
      // Inflates only when the list has no recycled row; otherwise the holder kept in the view's
      // tag saves the lookups.
      if (convertView == null) {
        convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.da_row_ticket, null);
        viewHolder = new TicketViewHolder();
        viewHolder.memoView = (TextView) convertView.findViewById(R.id.txtMemo);
        viewHolder.dateView = (TextView) convertView.findViewById(R.id.txtWdate);
        viewHolder.pointView = (TextView) convertView.findViewById(R.id.txtPoint);
        viewHolder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (TicketViewHolder) convertView.getTag();
      }
      BangPoint bangPoint = tickets.get(position);
      viewHolder.memoView.setText(bangPoint.getPoMemo());
      viewHolder.dateView.setText(bangPoint.getPoWdate());
      viewHolder.pointView.setText(bangPoint.getUserAge());
      // The status text is parsed as HTML, so markup in pay_status is rendered.
      viewHolder.statusView.setText(Html.fromHtml(bangPoint.getUserThum()));
      return convertView;
    }
  }

  @Override
  public void onRefresh() {
  	// Swipe refresh restarts paging from page 1, and onPostExecute stops the spinner when the load
  	// ends.
  	loadTickets();
  }
	
}
