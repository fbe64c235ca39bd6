/*
 * Shows a list of users fetched from /core/block_list.php in a pull-to-refresh ListView, and lets
 * each row's button post that user to /core/block_ex.php. onCreateView builds the views and an
 * adapter over the shared columns list, then calls loadList, which starts LoadListTask. That task
 * sends member and token fields on a background thread, then on the main thread rebuilds columns
 * from user_list and notifies the adapter. Pull-to-refresh, becoming visible after a load, and
 * BlockListScrollListener all start LoadListTask. BlockUserTask reloads the list on success, and
 * both tasks share the fragment's response, progressDialog, loading and firstLoad fields.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.TalkDetail;
import app.util.AppUtils;
import app.util.LoadingDialog;
import app.net.ApiClient;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

public class BlockListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Static, so every instance shares it. It is set to the hosting activity in onCreateView, and
	 * the tasks and adapter use it for dialogs, requests, image loads and starting ProfileDAView.
	 */
	public static Context context = null;
	public LinearLayout  listContainer;	
	public SwipeRefreshLayout refreshLayout;
	public ListView listView;
	public FriendListAdapter adapter ;
	/**
	 * loadList resets page to 0 and doInBackground sets it to 1 before each request. pageEnd comes
	 * from the response, and a value of 1 removes the scroll listener.
	 */
	public int page, pageEnd;
	/**
	 * The same list object is handed to FriendListAdapter, so LoadListTask refills it in place and
	 * the adapter shows the new rows after notifyDataSetChanged.
	 */
	public List<TalkDetail> columns; 
	/**
	 * BlockListScrollListener sets this before starting a task, and a successful parse in
	 * LoadListTask clears it. While it is true, further bottom-of-list scrolls start nothing.
	 */
	public boolean loading = false;
	/**
	 * Written in doInBackground and read in onPostExecute of the same task. Null leaves the list
	 * as it is and shows a toast.
	 */
	public JSONObject response = null;
	/**
	 * Becomes true once loadList finds the device online. From then on setUserVisibleHint reloads
	 * each time the fragment becomes visible.
	 */
	public Boolean loaded = false;
	/**
	 * LoadListTask shows its loading dialog only while this is true. It turns false after the
	 * first response that is not null.
	 */
	public Boolean firstLoad = true;
	public static Boolean flagLogin = false;
	public LinearLayout infoContainer;
	
	
	/**
	 * Shared by both tasks, and each shows a new dialog only when this is null. BlockUserTask
	 * nulls it after dismissing, while LoadListTask only dismisses it.
	 */
	public LoadingDialog progressDialog;
	        
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		final View v = inflater.inflate(R.layout.da_fragment_friend_list, container, false);

		// Must be set before loadList below, because LoadListTask reads the static context for its
		// dialog and request.
		context = getActivity();
		
		listContainer = (LinearLayout)v.findViewById(R.id.lay_list);	
		infoContainer = (LinearLayout)v.findViewById(R.id.lay_info);
		
		listView = (ListView)v.findViewById(R.id.list);	
		refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);		
		refreshLayout.setOnRefreshListener(this);		
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
	            android.R.color.holo_red_light,
	            android.R.color.holo_green_light,
	            android.R.color.holo_blue_bright);	
        
        page = 0;
		columns = new ArrayList<TalkDetail>();
		
		adapter = new FriendListAdapter(getActivity(),columns);
		listView.setAdapter(adapter);
		// A response with pageEnd 1 replaces this listener with null, which stops scroll-triggered
		// loads.
		listView.setOnScrollListener(new BlockListScrollListener(this));
		
		firstLoad = true;
		loadList();

		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		flagLogin = AppUtils.checkLogin(getActivity()).booleanValue();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * When AppUtils.jbIsOnline is false, no task starts and loaded keeps its value. Instead an
	 * info dialog appears whose confirm button only closes it.
	 */
	public final void loadList(){

		page = 0;
		if ( AppUtils.jbIsOnline(getActivity())) {
		    loaded = true;	
		    new LoadListTask().execute();		     	
		} else {
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.infor)
			.setMessage(R.string.internet)
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    	    	@Override
    	    	public void onClick(DialogInterface dialog, int which){
    
    	    	}
    	    })
    	    .show(); 
		}
		
	}
	@Override
	public void onRefresh() {
		loadList();
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if ( isVisibleToUser && this.loaded ) {
			loadList();
		}
	}
	
	
	/**
	 * Results reach onPostExecute through the fragment fields response and pageEnd, not through
	 * the String result, which is always null.
	 */
	public class LoadListTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears only on the first load and only if no earlier dialog reference is
			// still held.
			if ( progressDialog == null && firstLoad ) {
				progressDialog = LoadingDialog.show(context, true);
			}
		}
		@Override
		protected String doInBackground(String... params) {	
			page = 1;
			// All request fields go into this map and are passed together to
			// ApiClient.requestJson. Most values come from AppUtils member and token lookups.
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("page", Integer.toString(page));	
			headers.put("user_sno",AppUtils.getMember(context, "user_sno"));
			headers.put("user_uuid",AppUtils.getMember(context, "user_uuid"));
			headers.put("user_id",AppUtils.getMember(context, "user_id"));
			ApiClient.putMemberAndValue(context, "user_login", headers, "user_login", "user_device", "A");
			ApiClient.addLangParams(context, headers, "user_set_lang", "user_app_code", "DA1");	
			headers.put("user_token", AppUtils.getUserToken(context));
			headers.put("user_tag", AppUtils.getUserTag(context));
			response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/block_list.php", context, headers);
			// If either key is missing, the JSONException is printed and pageEnd keeps its
			// previous value.
			if ( response != null) {		
				try	{
					response.getInt("success");
					pageEnd = response.getInt("pageEnd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String content) {	
			// The dialog and refresh spinner are stopped before the activity check, so they end
			// even after the fragment is detached.
			if ( progressDialog != null ) {
				progressDialog.dismiss();		
			}
			if (refreshLayout != null ) {
				refreshLayout.setRefreshing(false);
			}			
			// getString and the views below need an attached fragment, so a detached fragment
			// stops here.
			if ( getActivity() == null ) {
				return;
			}
			if ( response != null ) {

				try {					

					// Cleared first, so the list holds only this response's rows. A missing key in
					// any row stops the loop and keeps the rows added so far. For example, with
					// three users where the second lacks user_age, columns ends with one row, the
					// list is hidden and infoContainer is shown.
					columns.clear();
					JSONArray document = response.getJSONArray("user_list");
					for (int i=0;i<document.length();i++) {
						JSONObject user = (JSONObject)document.get(i);
						
						TalkDetail item = new TalkDetail();

						item.setUserDistance(user.getString("user_distance"));
						item.setUserSno(user.getString("user_sno"));
						item.setUserName(user.getString("user_name"));
						item.setUserSex(user.getString("user_sex"));
						item.setUserAge(user.getString("user_age"));
						item.setUserThum(user.getString("user_thum"));
						item.setUserImage(user.getString("user_image"));
						item.setUserUdate(user.getString("user_udate"));
						item.setUserSubject(user.getString("user_subject"));
						item.setUserAuth(user.getString("user_auth"));
						item.setUserMind(user.getString("user_action"));
						item.setUserAsset(user.getString("user_asset"));
						item.setUserCountry(user.getString("user_country"));
						
						columns.add(item);
					}
					listContainer.setVisibility(View.VISIBLE);
					infoContainer.setVisibility(View.GONE);					
					adapter.notifyDataSetChanged();
					loading = false;
					if ( pageEnd == 1 ) {
						listView.setOnScrollListener(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listContainer.setVisibility(View.GONE);
					infoContainer.setVisibility(View.VISIBLE);
				}
				
				// Set after any non-null response, including one that failed to parse, so later
				// loads show no dialog.
				firstLoad = false;
				
			} else {
				AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
								
			}		
			
		}
	}	
	
	/**
	 * Sends params[0] as bl_user_sno. resultCode and resultMessage carry the outcome from
	 * doInBackground to onPostExecute.
	 */
	public class BlockUserTask extends AsyncTask<String, Void, String> {
		public int resultCode;
		public String resultMessage;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if ( progressDialog == null ) {
				progressDialog = LoadingDialog.show(context, true);
			}
		}
		@Override
		protected String doInBackground(String... params) {	
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("user_sno",AppUtils.getMember(context, "user_sno"));
			headers.put("user_uuid",AppUtils.getMember(context, "user_uuid"));
			headers.put("user_id",AppUtils.getMember(context, "user_id"));
			headers.put("user_login",AppUtils.getMember(context, "user_login"));
			// The caller must pass the target user's sno as the first argument. The row's confirm
			// dialog does this.
			headers.put("bl_user_sno", params[0]);
			headers.put("user_device", "A");	
			ApiClient.addLangParams(context, headers, "user_set_lang", "user_app_code", "DA1");				
			headers.put("user_token", AppUtils.getUserToken(context));
			headers.put("user_tag", AppUtils.getUserTag(context));
			JSONObject result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/block_ex.php", context, headers);
			try {
				// A missing success key is printed and leaves resultCode at 0, which takes the
				// failure branch in onPostExecute.
				resultCode = result.getInt("success");
				resultMessage = result.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String content) {
			if ( progressDialog != null ) {
				progressDialog.dismiss();
				// Cleared so that the next task can show a fresh dialog.
				progressDialog = null;
			}
			if (refreshLayout != null ) {
				refreshLayout.setRefreshing(false);
			}
			if ( getActivity() == null ) {
				return;
			}
			// Only a success value of 1 counts as success. In that case a non-empty message is
			// toasted and loadList refreshes the rows. Any other value shows the message in a
			// dialog whose button handler does nothing.
			if ( this.resultCode == 1 ) {
				if ( !resultMessage.equals("") ) {
					AppUtils.JBToast(getActivity(),resultMessage );
				}
				loadList();
			} else {
				new AlertDialog.Builder(context)
				.setTitle(R.string.infor)
				.setMessage(resultMessage)
				.setPositiveButton(R.string.confirm,new BlockTaskDialogListener(this))
				.show();
			}
				
			
		}
	}		
	/**
	 * Reads rows straight from the list it is given, and an item's id is its position.
	 */
	public class FriendListAdapter extends BaseAdapter
	{
		public Activity activity;
		public List<TalkDetail> data;

		public FriendListAdapter(Activity a, List<TalkDetail> c){
			activity = a;
			data = c;
		}

		public int getCount(){
			return data.size();
		}
		public Object getItem(int position){
			return data.get(position);
		}
		public long getItemId(int position){
			return position;
		}
		@SuppressLint({"SimpleDateFormat", "InflateParams"})
		public View getView(int position, View convertView, ViewGroup parent){
			View vi = convertView;
			ViewHolder holder;
			// Recycled rows reuse their holder, so every field set below must be assigned for each
			// position, or a row would keep the previous user's values.
			if (vi == null){
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.da_row_friend, null);
				holder = new ViewHolder();	
				holder.memoText = (TextView)vi.findViewById(R.id.txtMemo);
				holder.nameText = (TextView)vi.findViewById(R.id.txtName);
				holder.thumbImage = (ImageView)vi.findViewById(R.id.imgFile);
				holder.exLayout = (LinearLayout)vi.findViewById(R.id.btnEx);
				holder.chatImage = (ImageView)vi.findViewById(R.id.btnChat);
				holder.ageText = (TextView)vi.findViewById(R.id.txtAge);
				holder.flagImage = (ImageView)vi.findViewById(R.id.imgFlag);
				holder.btNameText=(TextView)vi.findViewById(R.id.txtBtName);				
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}			
			
			holder.chatImage.setVisibility(View.GONE);
			holder.btNameText.setText(getString(R.string.str38));
			
			final TalkDetail friend=data.get(position);
			holder.memoText.setText(friend.getUserSubject());
			// Sex "F" uses the woman text colour. Any other value, including "M" or empty, uses
			// the man colour.
			if ( friend.getUserSex().equals("F") ) {
				holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + friend.getUserName() + "</font>"));
				holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + friend.getUserAge() + "</font>"));
			} else {
				holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + friend.getUserName() + "</font>"));
				holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + friend.getUserAge() + "</font>"));
			}
			
			// A non-empty thumbnail URL is loaded as given. Otherwise a default image is chosen:
			// "F" gets img_default_women.png, "M" gets img_default_men.png, and anything else gets
			// who.png.
			if ( !friend.getUserThum().equals("") ) {
				Glide.with(context).load(friend.getUserThum()).into(holder.thumbImage);
			} else {
				if ( friend.getUserSex().equals("F")) {
					Glide.with(context).load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_women.png").into(holder.thumbImage);							
				} else {
					if ( friend.getUserSex().equals("M")){
						Glide.with(context).load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_men.png").into(holder.thumbImage);							
					} else {
						Glide.with(context).load(AppUtils.getServerUrl(context, "image") + "/basic/who.png").into(holder.thumbImage);							
					}
				}
			}
			
			// Built from the country field, so country "KR" gives the image server URL followed by
			// /flag/KR.png.
			String flagImgUrl = AppUtils.getServerUrl(context, "image") + "/flag/" + friend.getUserCountry() + ".png";
			Picasso.get().load(flagImgUrl).into(holder.flagImage);
			
			// Opens ProfileDAView with the row's user sno in the view_user extra. The final friend
			// captured here keeps the click tied to this position even after the row is recycled.
			holder.thumbImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ProfileDAView.class);
					intent.putExtra("view_user", friend.getUserSno());
					context.startActivity(intent);
				}
			});

			// On press the button shrinks by 0.2, for example from scale 1.0 to 0.8, over 100 ms.
			// On release it returns to 1 over 60 ms. Returning true consumes down and up, and
			// other actions return false.
			holder.exLayout.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ( event.getAction() == MotionEvent.ACTION_DOWN){
						v.animate().scaleXBy(-.2f).setDuration(100).start();
						v.animate().scaleYBy(-.2f).setDuration(100).start();
					}else if ( event.getAction() == MotionEvent.ACTION_UP ){
						v.animate().cancel();
						v.animate().scaleX(1f).setDuration(60).start();
						// The confirm dialog opens only when the restore animation ends.
						v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
							@Override
							public void run() {			
							
								final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() );
                                builder.setTitle(R.string.confirm );
                                builder.setMessage (R.string.block_ex);
                                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which ){
										// Connectivity is checked again when the user confirms,
										// since it may have changed while the dialog was open.
										if ( AppUtils.jbIsOnline(getActivity())) {
											new BlockUserTask().execute(friend.getUserSno());
										} else {
											new AlertDialog.Builder(getActivity())
											.setTitle(R.string.infor)
											.setMessage(R.string.internet)
											.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
								    	    	@Override
								    	    	public void onClick(DialogInterface dialog, int which){
								    	    	}
								    	    })
								    	    .show();;
										}
									}
								})
								.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which ){
									}
								});
                                builder.show();								
							}
						});						
					} else {
						return false;
					}
					return true;
				}
			});
			
			return vi;
		}
		 /**
		  * Caches the row's child views in the row's tag, so each recycled row skips findViewById.
		  */
		 public class ViewHolder {
			 public TextView memoText;
			 public TextView nameText;
			 public TextView ageText;
			 public TextView btNameText;
			 public ImageView thumbImage;
			 public ImageView chatImage;
			 public LinearLayout exLayout;
			 public ImageView flagImage;
		 }
	 }
}
