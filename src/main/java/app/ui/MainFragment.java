/*
 * Shows a grid of user photo cards loaded page by page from the server, and sends short talk
 * messages to those users. onCreateView stores the activity in the static context and calls
 * loadPhotos, which resets the page counter, the item list and the adapter, and then starts
 * LikeListTask; a swipe refresh runs loadPhotos again. LikeListTask posts the request in the
 * background, then on the UI thread turns data_list into TalkDetail items, appends them to the
 * list the adapter shares and notifies the adapter. SendTalkTask writes its reply into the
 * fragment's talk fields, which its onPostExecute reads. Both tasks show loadingDialog in
 * onPreExecute and dismiss it in onPostExecute.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.CheckSMS;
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

public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set to the current activity in onCreateView and read from the adapter, both tasks and
	 * TalkDialogRunner, so it is null until the first view is created and is shared by every
	 * instance because it is static.
	 */
	public static Context context;
	/**
	 * Recomputed from AppUtils.checkLogin each time the view is created; being static, the last
	 * created fragment's value wins.
	 */
	public static Boolean flagLogin = false;
	public TextView photoInfoText;
    /**
     * Written by LikeListTask.doInBackground and read in its onPostExecute; null there means
     * requestJson gave no JSON, and onPostExecute shows a network toast.
     */
    public JSONObject response = null;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Counts the pages requested since the last loadPhotos: 0 after a reset and incremented before
	 * each request, so the first request sends page=1.
	 */
	public int page;
	public int pageEnd;				//=1 마지막 페이지
    public PhotoListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear; replacing it requires a new adapter, as
     * loadPhotos does.
     */
    public List<TalkDetail> items;
    /**
     * Cleared after each page is appended; the field is public and the fragment is handed to
     * ScrollLoadListener.
     */
    public boolean loading = false;
    public GridView gridView;
    /**
     * Shared by both tasks: each onPreExecute assigns a new dialog here and each onPostExecute
     * dismisses whatever this field then holds.
     */
    public LoadingDialog loadingDialog;
    /**
     * Together with savedMessage, talkResult and userPoint, filled from the talk_send reply in
     * SendTalkTask.doInBackground and read in its onPostExecute.
     */
    public String talkMessage = "";
    public String savedMessage = "";
    public int talkResult;
    /**
     * Created and shown by TalkDialogRunner; SendTalkTask dismisses it only when talkResult is 1.
     */
    public Dialog talkDialog;
    public int userPoint = 0;
    /**
     * listLayout and infoLayout are shown alternately: infoLayout when the first page is empty or
     * a reply fails to parse, listLayout after rows are added.
     */
    public LinearLayout listLayout;
    public LinearLayout infoLayout;

    /**
     * Taken from the "like_mode" argument and sent with every list request.
     */
    public String likeMode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; calling getString on a null
        // Bundle would throw.
        Bundle args = getArguments();
        this.likeMode = args.getString("like_mode");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
			R.layout.da_fragment_all_thum, container, false);

		// Assigned first because loadPhotos, the adapter and the tasks all read this static field.
		context = getActivity();

        flagLogin = AppUtils.checkLogin(getActivity());

        photoInfoText = (TextView) rootView.findViewById(R.id.txtPhotoInfo);

        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);

    	gridView = (GridView) rootView.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container); 
	    refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(
            android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

		refreshLayout.post(new Runnable() {
			@Override public void run() {
			}
		});
		 
		// Runs on every view creation, after gridView is found, because loadPhotos calls
		// gridView.setAdapter.
		loadPhotos();
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	}

    @Override
    public void onResume()
    {
        super.onResume();
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRefresh()
	{
		loadPhotos();
	}

    /**
     * Starts a reload from page 1: the old list and adapter are discarded and not cleared, so rows
     * still on screen are replaced when the new adapter is set.
     */
    public final void loadPhotos() {

        // Reset to 0 because LikeListTask increments before sending; the page == 1 check in
        // onPostExecute depends on this.
        this.page = 0;
        this.items = new ArrayList<TalkDetail>();
        this.adapter = new PhotoListAdapter(getActivity(), this.items);
        gridView.setAdapter(adapter);
        // Reinstalled on every reload because reaching the last page removes the scroll listener.
        gridView.setOnScrollListener(new ScrollLoadListener(this));

        // When offline, only an information dialog appears and no task starts.
        if (AppUtils.jbIsOnline(getActivity())) {

            new LikeListTask().execute();

        } else {

            new AlertDialog.Builder(getActivity()) .setTitle(R.string.infor) .setMessage(R.string.internet)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).show();

        }

    }
	
	/**
	 * Adapting grid view images
	 */
	public class PhotoListAdapter extends BaseAdapter {
        public final Activity activity;
        public final List<TalkDetail> items;
        /**
         * The enclosing fragment; TalkDialogRunner reaches it through ItemTouchListener.adapter to
         * read resources and store talkDialog.
         */
        MainFragment fragment;

        public PhotoListAdapter(Activity activity, List<TalkDetail> items) {
            this.activity = activity;
            this.items = items;
            this.fragment = MainFragment.this;
        }

        @Override
        public int getCount() { return items.size(); }

        @Override
        public Object getItem(int location) { return items.get(location); }

        /**
         * Ids are list positions, so they are not stable across reloads.
         */
        @Override
        public long getItemId(int position) { return position; }

        /**
         * Rows are recycled, so every value a row shows is set again on each call; otherwise a
         * reused row would keep the previous user's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.da_row_user_photo, null);

                holder = new ViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.txtWdate);
                holder.ageText = (TextView) convertView.findViewById(R.id.txtAge);
                holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);
                holder.talkLayout = (LinearLayout) convertView.findViewById(R.id.layTalk);
                holder.flagImage = (ImageView) convertView.findViewById(R.id.imgFlag);
                holder.authImage = (ImageView) convertView.findViewById(R.id.imgAuth);

                convertView.setTag(holder);

            } else {

                // A recycled row carries its ViewHolder as its tag, so the child views are found
                // only once per inflated row.
                holder = (ViewHolder) convertView.getTag();

            }

            // Final because the click listener below captures it.
            final TalkDetail talk = items.get(position);

            // 인증 표시
            if (talk.getUserAuth().equals("Y")) holder.authImage.setVisibility(View.VISIBLE); else holder.authImage.setVisibility(View.GONE);

            //국기
            final String url = AppUtils.getServerUrl(MainFragment.context, "image") + "/flag/" + talk.getUserCountry() + ".png";
            // The flag image path is the image server base plus /flag/ plus the country code, e.g.
            // country "KR" gives base + "/flag/KR.png".
            Picasso.get().load(url).into(holder.flagImage);

            // Only "F" gets the woman text color; any other value, including an empty string, gets
            // the man color. getColor returns an int, which is appended as decimal text inside the
            // font tag.
            if (talk.getUserSex().equals("F")) {

                holder.nameText.setText(Html.fromHtml(ApiClient.newStringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'>").append(talk.getUserName()).append("</font>").toString()));
                holder.ageText.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'> ").append(talk.getUserAge()).append("</font>").toString()));

	    	} else {

                holder.nameText.setText(Html.fromHtml(ApiClient.newStringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'>").append(talk.getUserName()).append("</font>").toString()));
                holder.ageText.setText(Html.fromHtml(new StringBuilder().append("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'> ").append(talk.getUserAge()).append("</font>").toString()));

	    	}
	    	
	    	//거리,시간
            holder.dateText.setText(Html.fromHtml(talk.getTalkDistance() +
                    "<font color='#DDDDDD'> </font>" + talk.getTalkUdate()));

			//사진파일
            if (!talk.getUserThum().equals("")) {

                // An empty thumbnail path selects a default image by sex instead: "F" women, "M"
                // men, anything else who.png; unlike the text colors, this is a three-way choice.
                holder.photoImage.setVisibility(View.VISIBLE);
                Glide.with(MainFragment.context).load(talk.getUserThum()).into(holder.photoImage);

            } else {
                String defImg;
                if (talk.getUserSex().equals("F")) {
                    defImg = AppUtils.getServerUrl(MainFragment.context, "image") + "/basic/img_default_women.png";
                } else if (talk.getUserSex().equals("M")) {
                    defImg = AppUtils.getServerUrl(MainFragment.context, "image") + "/basic/img_default_men.png";
                } else {
                    defImg = AppUtils.getServerUrl(MainFragment.context, "image") + "/basic/who.png";
                }
                Glide.with(MainFragment.context).load(defImg).into(holder.photoImage);
            }

            //상세보기
            holder.talkLayout.setOnClickListener(new View.OnClickListener() {
                // Opens the user's profile only when the SMS check passes; otherwise it sends the
                // user to CheckSMS first.
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (AppUtils.checkSMSauth(MainFragment.context)) {
                        intent = new Intent(context, ProfileDAView.class);
                        // The profile screen receives the card's user sno under "view_user".
                        intent.putExtra("view_user", talk.getUserSno());
                    } else {
                        intent = new Intent(context, CheckSMS.class);
                    }

                    context.startActivity(intent);
                }
            });

            // The chat icon follows the same "F" versus other split as the text colors.
            if (talk.getUserSex().equals("F")) {
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_a);
            } else {
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_b);
            }

            //톡보내기
            holder.chatButton.setOnTouchListener(new ItemTouchListener(this, talk));

            return convertView;
        }

        /**
         * Holds the child views found once per inflated row; the holder is stored as that row's
         * tag.
         */
        public class ViewHolder {
	       public TextView dateText;
	       public TextView ageText;
	       public TextView nameText;
	       public LinearLayout talkLayout;
	       public ImageView photoImage, chatButton, flagImage, authImage;
        }

    }//class

    /**
     * Fetches one page of the list per execution; page, pageEnd and response live on the fragment,
     * so successive pages continue from the fragment's state.
     */
    public class LikeListTask extends AsyncTask<String, Void, String> {

	    /**
	     * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
	     * writes visible to onPostExecute.
	     */
	    public int success;
	    public String message;
	    public String photoInfo;

	    @Override
	    public String doInBackground(String... params) {

            // Incremented on the background thread before the request, e.g. 0 becomes 1 after
            // loadPhotos, 1 becomes 2 on the next page.
            page++;

            HashMap<String, String> postData = new HashMap<>();
            postData.put("page", Integer.toString(page));
            // The identity values come from stored member data and are sent with the page and the
            // like mode on every request.
            postData.put("user_sno", AppUtils.getMember(MainFragment.context, "user_sno"));
            postData.put("user_uuid", AppUtils.getMember(MainFragment.context, "user_uuid"));
            postData.put("user_id", AppUtils.getMember(MainFragment.context, "user_id"));
            postData.put("user_login", AppUtils.getMember(MainFragment.context, "user_login"));
            postData.put("like_mode", likeMode);
            postData.put("user_device", "A");
            ApiClient.addLangParams(MainFragment.context, postData, "user_set_lang", "user_app_code", "DA1");

            postData.put("user_token", AppUtils.getUserToken(MainFragment.context));
            postData.put("user_tag", AppUtils.getUserTag(MainFragment.context));

            //사진 전용
            postData.put("photo_only", "Y");

            // The result goes into the fragment's response field; SendTalkTask keeps its
            // reply in its own field.
            response = ApiClient.requestJson(MainFragment.context, "app1", new StringBuilder(),
                    "/core/user_like_list14.php", MainFragment.context, postData);

            if (response != null)
            {
                try {

                    // The four reads share one try block, so a missing key stops at that key: if
                    // pageEnd is absent, message and photoInfo keep their earlier values.
                    success = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    message = response.getString("message");
                    photoInfo = response.getString("photo_info");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The result is unused; onPostExecute reads the fields instead.
            return null;
        }

	    @Override
	    public void onPostExecute(String result) {

	    	// Both spinners are stopped before the activity check, so they end even if the
	    	// fragment is detached.
	    	if (loadingDialog != null) loadingDialog.dismiss();
	    	
			if (refreshLayout != null) refreshLayout.setRefreshing(false);

            // getActivity is null once the fragment is detached, and then nothing else is updated.
            if (getActivity() != null) {

                if (response == null) {

                    AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));

                } else if (success == 4) {
	        		// Code 4 shows a non-cancelable dialog whose confirm button is handled by
	        		// LogoutDialogListener; the return also skips the photo-notice handling below.
	        		new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(message)
	        		.setCancelable(false)
	                .setPositiveButton(R.string.confirm, new LogoutDialogListener(this)).show();
	        		return;
    			} else {
                    try {
                        // A missing data_list throws here and the catch shows infoLayout.
                        JSONArray jsonArray = response.getJSONArray("data_list");

                        // The empty notice is only for the first page: an empty page 3, for
                        // example, takes the else branch, adds nothing, keeps the list visible and
                        // still clears loading.
                        if (jsonArray.length() == 0 && page == 1) {

                            infoLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);

                        } else {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Every getString below throws if its key is missing, which ends
                                // the loop; rows added before it stay in the list, but
                                // notifyDataSetChanged is skipped and the catch shows infoLayout.
                                JSONObject dataObject = (JSONObject) jsonArray.get(i);

                                TalkDetail talk = new TalkDetail();

                                talk.setTalkSno(dataObject.getString("talk_sno"));
                                talk.setTalkMemo(dataObject.getString("talk_memo"));
                                talk.setTalkUdate(dataObject.getString("talk_udate"));
                                talk.setTalkDistance(dataObject.getString("talk_distance"));
                                talk.setTalkCoin(dataObject.getString("talk_coin"));

                                talk.setUserSno(dataObject.getString("user_sno"));
                                talk.setUserName(dataObject.getString("user_name"));
                                talk.setUserCountry(dataObject.getString("user_country"));
                                talk.setUserSex(dataObject.getString("user_sex"));
                                talk.setUserAge(dataObject.getString("user_age"));
                                talk.setUserImage(dataObject.getString("user_image"));
                                talk.setUserThum(dataObject.getString("user_thum"));
                                talk.setUserMind(dataObject.getString("user_mind"));
                                talk.setUserAsset(dataObject.getString("user_asset"));
                                talk.setUserAuth(dataObject.getString("user_auth"));

                                items.add(talk);
                            }

                            infoLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();

                            loading = false;

                            // A reply with pageEnd 1 removes the scroll listener so no further
                            // pages are requested until loadPhotos installs it again.
                            if (pageEnd == 1) {
                                gridView.setOnScrollListener(null);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        infoLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }

                    // The constant goes first so a null photoInfo is simply false; the notice is
                    // only ever made visible here, never hidden.
                    if ("Y".equals(photoInfo)) {
                        photoInfoText.setVisibility(View.VISIBLE); // 사진 안내문
                    }

	        	}

            }

	    }

	    @Override
	    public void onPreExecute() {

	        super.onPreExecute();

	        // Uses the static context, so the dialog belongs to the most recently created fragment
	        // view's activity.
	        loadingDialog = LoadingDialog.show(context, true);

	    }

	}//LikeListTask

	/**
	 * Sends one message: params[0] is the recipient's user sno and params[1] the text, so fewer
	 * than two params throws.
	 */
	public class SendTalkTask extends AsyncTask<String, Void, String> {
        /**
         * fragment and outer both refer to the same enclosing instance.
         */
        public final MainFragment fragment = MainFragment.this;
        public final MainFragment outer = MainFragment.this;
        /**
         * Kept separate from the fragment's response so that a send does not overwrite the page
         * loader's reply.
         */
        public JSONObject response = null;

        @Override
        public String doInBackground(String... params) {

	        HashMap<String, String> postData = new HashMap<>();
	        postData.put("from_user_sno", AppUtils.getMember(MainFragment.context, "user_sno"));
	        postData.put("user_uuid", AppUtils.getMember(MainFragment.context, "user_uuid"));
	        postData.put("user_id", AppUtils.getMember(MainFragment.context, "user_id"));
	        postData.put("user_login", AppUtils.getMember(MainFragment.context, "user_login"));
	        postData.put("to_user_sno", params[0]);
	        postData.put("to_message", params[1]);
	        postData.put("user_device", "A");
            ApiClient.addLangParams(MainFragment.context, postData, "user_set_lang", "user_app_code", "DA1");

	        postData.put("user_token", AppUtils.getUserToken(MainFragment.context));
	        postData.put("user_tag", AppUtils.getUserTag(MainFragment.context));

	        // This writes the task's own response field, not the page loader's.
	        response = ApiClient.requestJson(MainFragment.context, "app1", new StringBuilder(),
	        		"/core/talk_send.php", MainFragment.context, postData);

	        if (response != null)
	        {
	            try {

	            	// These values go into fragment fields; as with the list request, a missing
	            	// key stops the remaining reads.
	            	talkResult = response.getInt("success");
	            	talkMessage = response.getString("message");
	            	savedMessage = response.getString("save_ment");
	            	userPoint = response.getInt("user_point");

	            } catch (JSONException e) {
	                e.printStackTrace();
	            }

	        }

	        return null;
        }

	    @Override
	    public void onPostExecute(String result) {

	    	// The loading dialog is dismissed before the activity check, so it closes even when
	    	// the fragment is detached.
	    	if (loadingDialog != null) loadingDialog.dismiss();

            if (getActivity() != null) {

	        	if (response == null) {

	        		AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));

    			} else {
    				
    				// Reply codes: 4 opens a non-cancelable dialog handled by
    				// DeleteAccountFromBoardListener, 2 and 3 offer a purchase through different
    				// listeners, 1 is a completed send, and any other value shows the message.
    				if (talkResult == 4) {
    		    		new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(talkMessage).setCancelable(false)
    		            .setPositiveButton(R.string.confirm, new DeleteAccountFromBoardListener(this)).show();
    				} else if (talkResult == 2) {
	    				AlertDialog.Builder fBuilder = new AlertDialog.Builder(getActivity());
	    		        fBuilder.setTitle(R.string.infor);
	    		        fBuilder.setMessage(Html.fromHtml(talkMessage));
	    		        fBuilder.setPositiveButton(R.string.confirm_buy, new BuyTicketFromFragment(this))
	    		        .setNegativeButton(R.string.cancel, new AlertDismissListener(this)).show();
	    			} else if (talkResult == 3) {
	    				AlertDialog.Builder fBuilder = new AlertDialog.Builder(getActivity());
		    			fBuilder.setTitle(R.string.infor);
		    			fBuilder.setMessage(Html.fromHtml(talkMessage));
		    			fBuilder.setPositiveButton(R.string.confirm_buy, new BuyTicketListener(this))
		    			.setNegativeButton(R.string.cancel, new AlertDismissListener(this)).show();
	    			} else if (talkResult == 1) {

                        Activity activity = getActivity();

                        //톡메모 저장
                        SharedPreferences lastTalk = activity.getSharedPreferences("meldenor_talk", context.MODE_PRIVATE);
                        SharedPreferences.Editor talkEditor = lastTalk.edit();
                        talkEditor.putString("last_talk", savedMessage);
                        // commit writes synchronously, so the value is stored before the dialog
                        // closes.
                        talkEditor.commit();

	    				// Stores the user_point value from the reply among the member values.
	    				AppUtils.setMemberInt(context, "user_point", userPoint);
	    				
	    				// Closes the dialog that TalkDialogRunner stored on the fragment.
	    				if (talkDialog != null) talkDialog.dismiss();

	    				AppUtils.JBToast(activity, talkMessage);

	    				// Called with the "f2" key after each successful send.
	    				AppUtils.saveRefreshTime0(MainFragment.context, "f2");

	    			} else {
	    				// Unlike the other branches, this dialog is built on the static context
	    				// and not on getActivity.
	    				new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(talkMessage)
		    			.setPositiveButton(R.string.confirm, new AlertDismissListener(this)).show();
	    			}
	        		
	        	}

            }

	    }

	    @Override
	    public void onPreExecute() {

	        super.onPreExecute();

	        loadingDialog = LoadingDialog.show(context, true);

	    }

	}//SendTalkTask

}//MainFragment
