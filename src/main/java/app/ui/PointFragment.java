/*
 * Shows the logged-in user's point history as a paged, swipe-refreshable list under a formatted
 * point total. loadPoints resets the page counter and the list, installs a fresh adapter and
 * PointScrollListener, and runs PointLoadTask when the device is online. The task raises page in
 * the background and posts member, language and token values to /core/point_list.php. It stores
 * the JSON in the shared result field and pageEnd, then appends data_list rows in onPostExecute.
 * The loading flag, set by PointScrollListener and cleared after a successful parse, keeps a
 * second page request from starting while one is pending.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.BangPoint;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class PointFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set to the host activity in onCreateView; the background task reads member values through
	 * it, so it must be set before any load.
	 */
	public static Context context;

	/**
	 * Read once in onCreate; gates loadPoints and chooses between the list layout and the login
	 * layout.
	 */
	public static Boolean flagLogin = false;
	public LinearLayout listLayout;
	public LinearLayout infoLayout;
	public LinearLayout loginLayout;
	public TextView pointTotalText;
	public ListView listView;
	public PointListAdapter adapter;
	public List<BangPoint> pointItems;
	/**
	 * page is the last page number requested; pageEnd comes from the server, and a value of 1
	 * marks the final page.
	 */
	public int page, pageEnd;
	public boolean loading = false;
	public LoadingDialog progressDialog;
	public SwipeRefreshLayout swipeLayout;
	/**
	 * Carries the server response from doInBackground to onPostExecute, because the task itself
	 * returns null.
	 */
	public JSONObject result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagLogin = AppUtils.checkLogin(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_point, container, false);
		context = getActivity();

		listLayout = (LinearLayout)rootView.findViewById(R.id.lay_list);
		infoLayout = (LinearLayout)rootView.findViewById(R.id.lay_info);

		loginLayout = (LinearLayout)rootView.findViewById(R.id.lay_login);

		// Without a login the list is hidden and the login prompt shown; loadPoints then returns
		// at once, so no request is made.
		if (flagLogin) {
			listLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);

		} else {
			listLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);

		}

		pointTotalText = (TextView)rootView.findViewById(R.id.txtNow);
		listView = (ListView)rootView.findViewById(R.id.list);

		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);

		swipeLayout.post(new Runnable() {
			@Override public void run() { }
		});

		return rootView;
	}

	/**
	 * A swipe restarts from page 1, discarding the rows already shown.
	 */
	@Override
	public void onRefresh() {
		loadPoints();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen always reloads from the first page.
		loadPoints();
	}

	/**
	 * Rebuilds the list from scratch and requests the first page, or shows a blocking offline
	 * dialog.
	 */
	public final void loadPoints() {

		if (!flagLogin)
			return;

		// Zero because the task increments before requesting, so the first request asks for page
		// 1.
		page = 0;
		// The adapter is given this same list object, and onPostExecute appends to it, so the two
		// must be replaced together.
		pointItems = new ArrayList<>();
		adapter = new PointListAdapter(getActivity(), pointItems);
		listView.setAdapter(adapter);
		// Installed again on each reload because reaching pageEnd removes it.
		listView.setOnScrollListener(new PointScrollListener(this));

		if(AppUtils.jbIsOnline(getActivity())) {
			new PointLoadTask().execute();
		} else {		
			// Not cancelable; confirming finishes the whole host activity, not just this fragment.
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.infor)
					.setMessage(R.string.internet)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getActivity().finish();
								}
							}).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * One page request: a loading dialog before, the network call in the background, and list and
	 * total updates afterwards.
	 */
	public class PointLoadTask extends AsyncTask<String, Void, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialog.show(getActivity(), true);
		}

		@Override
		public String doInBackground(String... urls) {
			// Incremented on the background thread; for example, the first load goes from 0 to 1
			// and the next scroll load from 1 to 2.
			page = page + 1;
			HashMap<String, String> params = new HashMap<>();

			params.put("page", Integer.toString(page));
			String userSno = AppUtils.getMember(context, "user_sno");
			params.put("user_sno", userSno);

			String userUuid = AppUtils.getMember(context, "user_uuid");
			params.put("user_uuid", userUuid);

			String userId = AppUtils.getMember(context, "user_id");
			params.put("user_id", userId);

			ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");
			ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");

			params.put("user_token", AppUtils.getUserToken(context));
			params.put("user_tag", AppUtils.getUserTag(context));
			StringBuilder sb = new StringBuilder();
			// A null result marks a failed request; onPostExecute shows a toast in that case.
			result = ApiClient.requestJson(context, "app2", sb, "/core/point_list.php", context, params);
			if (result != null) {
				try {
					result.getInt("success");
					// If this key is missing, the exception is only printed and pageEnd keeps its
					// earlier value.
					pageEnd = result.getInt("pageEnd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (swipeLayout != null) {
				swipeLayout.setRefreshing(false);
			}

			// Stops if the fragment has been detached, before getString or any view is touched.
			if (getActivity() == null) { return ; }

			JSONArray items;

			JSONObject json = PointFragment.this.result;

			if (json == null) {
				AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
				return;

			} else {
				try {
					items = json.getJSONArray("data_list");
					// The info layout shows only while no page has brought an item.
					if (items.length() == 0 && pointItems.isEmpty()) {
						infoLayout.setVisibility(View.VISIBLE);
					} else {
						infoLayout.setVisibility(View.GONE);
					}
					for (int i = 0; i < items.length(); i++) {
						JSONObject object = (JSONObject) items.get(i);

						BangPoint item = new BangPoint();
						item.setPoMemo(object.getString("po_memo"));
						// po_point is cast straight to Integer, so the server must send it as a
						// JSON integer.
						item.setPoPoint((Integer)object.get("po_point"));
						item.setPoWdate(object.getString("po_wdate"));
						item.setUserSno(object.getString("user_sno"));
						item.setUserName(object.getString("user_name"));
						item.setUserSex(object.getString("user_sex"));
						item.setUserAge(object.getString("user_age"));
						item.setUserThum(object.getString("user_thum"));

						pointItems.add(item);
					}
					adapter.notifyDataSetChanged();
					// Cleared only after the rows parse, so the scroll listener may request the
					// next page.
					loading = false;
					// On the last page the scroll listener is removed, so no further pages load
					// until loadPoints adds a new one.
					if(pageEnd == 1) {
						listView.setOnScrollListener(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed list shows the info layout but leaves the rows already added in
					// place.
					infoLayout.setVisibility(View.VISIBLE);
				}
				// Kept in its own try so the total still updates when the list parse fails.
				try {
					int pointAll = json.getInt("point_all");
					// Groups digits with commas, e.g. 1234567 becomes "1,234,567".
					DecimalFormat myFormatter = new DecimalFormat("#,###,###");
					pointTotalText.setText(myFormatter.format(pointAll));
					if (DAmainActivity.active) {
						DAmainActivity.changeLoad(pointAll);
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
			if( progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Binds each BangPoint to a row with memo, date, name and a colored, comma-grouped point
	 * amount.
	 */
	public class PointListAdapter extends BaseAdapter {
		public Activity activity;

		public List<BangPoint> items;

		public PointListAdapter(Activity activity, List<BangPoint> pointItems) {
			this.activity = activity;
			this.items = pointItems;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			// The row is inflated once and its text views are cached in a ViewHolder stored as the
			// view's tag for reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.da_row_load, null);

				holder = new ViewHolder();
				holder.memoText = (TextView) v.findViewById(R.id.txtMemo);
				holder.dateText = (TextView) v.findViewById(R.id.txtWdate);
				holder.pointText = (TextView) v.findViewById(R.id.txtPoint);
				holder.nameText = (TextView) v.findViewById(R.id.txtName);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Reads the fragment's pointItems rather than items; loadPoints passes the same list
			// object to both.
			BangPoint item = pointItems.get(position);
			holder.memoText.setText(item.getPoMemo());
			holder.dateText.setText(item.getPoWdate());


			// org.json's getString turns a JSON null into the text "null", which is shown as an
			// empty name.
			if(item.getUserName().equals("null")) {
				holder.nameText.setText("");
			} else {
				holder.nameText.setText(item.getUserName());
			}

			// Positive amounts take color_man; zero and negative amounts take color_woman.
			if(item.getPoPoint() > 0) {
				holder.pointText.setTextColor(getResources().getColor(R.color.color_man));
			} else {
				holder.pointText.setTextColor(getResources().getColor(R.color.color_woman));
			}
			// US grouping with a sign, e.g. -1500 becomes "-1,500".
			holder.pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(item.getPoPoint()));
			return v;
		}

		public class ViewHolder {
			public TextView memoText;
			public TextView nameText;
			public TextView pointText;
			public TextView dateText;
		}
	}
}
