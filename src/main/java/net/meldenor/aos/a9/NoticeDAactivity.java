/*
 * Lists a board's posts one page at a time. onCreate wires an ArrayAdapter over the shared items
 * list and starts LoadNoticeTask. The task raises page, posts the board, member, device and
 * language fields to g5_list.php, and keeps the JSON reply in the response field. onPostExecute
 * turns data_list entries into ForumPost rows, appends them to items and refreshes the list.
 * isLoading is the flag shared with the scroll listener: it is raised before each task, and
 * cleared on failure or while more pages remain.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.LocaleActivity;
import app.listener.NoticeItemClickListener;
import app.listener.NoticeScrollListener;
import app.model.ForumPost;
import app.net.ApiClient;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notice board "bo_table", a page of posts at a time from g5_list.php; more pages load at the
 * end of the list (NoticeScrollListener), a tap opens the post (NoticeItemClickListener).
 */
public class NoticeDAactivity extends LocaleActivity {
	/**
	 * This is static and reassigned in every onCreate, so it points at the latest instance;
	 * doInBackground reads member values and server settings through it.
	 */
	public static Context context;
	public String boTable;
	/** True while a page loads, and for good once the last page is in. */
	public boolean isLoading;
	/**
	 * Holds the number of the last page asked for. It is 0 before any load, so the first task asks
	 * for page 1.
	 */
	public int page = 0;
	/**
	 * This is the adapter's backing list. Pages are only appended, so rows accumulate across loads
	 * and each page's posts follow the last.
	 */
	public ArrayList<ForumPost> items = new ArrayList<>();
	public ArrayAdapter<ForumPost> adapter;
	public TextView infoText;
	public LoadingDialog progressDialog;
	/**
	 * Written on the background thread and read in onPostExecute; every task overwrites it.
	 */
	public JSONObject response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_notice_list);
		context = this;
		boTable = getIntent().getStringExtra("bo_table");

		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.notice_title);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		infoText = (TextView) findViewById(R.id.txtInfo);

		// The adapter is bound to text1 of simple_list_item_2, so super.getView would put toString
		// there. Both lines are overwritten here with the subject and the date.
		adapter = new ArrayAdapter<ForumPost>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				ForumPost post = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(post.getSubject());
				((TextView) row.findViewById(android.R.id.text2)).setText(post.getDatetime());
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new NoticeScrollListener(this));
		listView.setOnItemClickListener(new NoticeItemClickListener(this));

		// Raised before the first task, so the flag already reads as loading while that request is
		// in flight.
		isLoading = true;
		new LoadNoticeTask().execute();
	}

	public class LoadNoticeTask extends AsyncTask<String, Void, Void> {

		@Override
		public void onPreExecute() {
			// Shown on the UI thread before the request; onPostExecute dismisses it on both the
			// failure path and the success path.
			progressDialog = LoadingDialog.show(NoticeDAactivity.this, true);
		}

		@Override
		public Void doInBackground(String... args) {
			// Incremented before the request: from 0 the first call sends page=1, and after two
			// loaded pages the next call sends page=3.
			page++;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", Integer.toString(page));
			params.put("bo_table", boTable);
			params.put("user_sno", AppUtils.getMember(context, "user_sno"));
			params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			params.put("user_id", AppUtils.getMember(context, "user_id"));
			ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");
			ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
			params.put("user_token", AppUtils.getUserToken(context));
			params.put("user_tag", AppUtils.getUserTag(context));

			// A null result marks a failed request, which onPostExecute handles by rolling page
			// back.
			response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/g5_list.php", params);
			return null;
		}

		@Override
		public void onPostExecute(Void res) {
			if (progressDialog != null) progressDialog.dismiss();

			if (response == null) {
				// The same page is asked for again on the next try.
				page--;
				isLoading = false;
				AppUtils.Toast(NoticeDAactivity.this, getString(R.string.internet_nogood));
				return;
			}
			try {
				// If data_list is absent, getJSONArray throws and the catch keeps items unchanged.
				// An entry without id or subject stops the loop there, and the entries already
				// appended stay. A missing datetime becomes an empty string.
				JSONArray list = response.getJSONArray("data_list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject entry = list.getJSONObject(i);
					ForumPost post = new ForumPost();
					post.setId(entry.getString("id"));
					post.setSubject(entry.getString("subject"));
					post.setDatetime(entry.optString("datetime"));
					items.add(post);
				}
				// A pageEnd of 1 leaves isLoading true, so no further page is asked for. Any other
				// value, or no value (optInt gives 0), clears it for the next scroll.
				isLoading = response.optInt("pageEnd") == 1;
			} catch (JSONException e) {
				e.printStackTrace();
				isLoading = false;
			}
			// Runs after every reply that was parsed, even a partial one, so the info text shows
			// only while no post has been loaded at all.
			adapter.notifyDataSetChanged();
			infoText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
