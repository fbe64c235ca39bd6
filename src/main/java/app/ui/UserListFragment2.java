/*
 * Shows a swipe-to-refresh grid of users fetched page by page from the server, filtered by strings
 * passed in the fragment arguments, and lets the viewer open a profile or a short talk dialog for
 * each user. reload() resets the page counter and item list, binds a fresh UserAdapter to that
 * same list and starts LoadUsersTask, which increments the page, posts the filters and appends the
 * parsed TalkDetail rows before refreshing the adapter. The chat button's touch listener animates
 * the button and then builds the talk dialog, prefilled from the "last_talk" preference that
 * SendTalkTask writes after a successful send. Both tasks read the static context and write the
 * shared response field and loadingDialog.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.ApiClient;
import app.util.AppUtils;
import app.util.LoadingDialog;
import app.model.TalkDetail;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh, which restarts paging
 * through reload().
 */
public class UserListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Static, so every instance shares it; it is refreshed from AppUtils.checkLogin each time a
     * view is created.
     */
    public static Boolean flagLogin = Boolean.FALSE;
    /**
     * Holds the hosting activity from onCreateView; the adapter, both tasks and the talk dialog
     * all read it, so it must be set before reload() runs.
     */
    public static Context context;
    /**
     * Replaced with a new list on every reload; the adapter keeps the same reference, so rows
     * appended here show up after notifyDataSetChanged.
     */
    public List<TalkDetail> items;
    /**
     * Zero after reload and incremented at the start of each load, so the first request after a
     * reload asks for page 1.
     */
    public int page;
    /**
     * Set back to false once a page's rows have been appended.
     */
    public boolean isLoading;
    public LoadingDialog loadingDialog;
    public LinearLayout listLayout;
    public LinearLayout infoLayout;
    /**
     * Copied from each list response; the value 1 marks the last page and detaches the grid's
     * scroll listener.
     */
    public int pageEnd;
    /**
     * Written by SendTalkTask only; LoadUsersTask keeps its own fields of the same names.
     */
    public int resultCode;
    public String message;
    /**
     * The latest parsed server reply, shared by LoadUsersTask and SendTalkTask; null after a
     * request signals a network failure to onPostExecute.
     */
    public JSONObject response;
    public GridView listView;
    public UserAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The most recent talk dialog built by TalkDialogRunnable; SendTalkTask dismisses it after a
     * successful send.
     */
    public Dialog talkDialog;
    /**
     * Reply text returned by a successful send, stored as the next dialog's prefilled message.
     */
    public String saveMent;
    public int userPoint;
    /**
     * Filter values posted with every page request; the empty defaults are replaced in onCreate by
     * whatever the arguments hold.
     */
    public String viewOrder;
    public String viewSubject;
    public String viewCountry;
    public String viewRegion;
    public String viewAge1;
    public String viewAge2;
    
    public UserListFragment2() {
        this.isLoading = false;
        this.message = "";
        this.saveMent = "";
        this.userPoint = 0;
        this.response = null;
        this.viewSubject = "";
        this.viewOrder = "";
        this.viewCountry = "";
        this.viewRegion = "";
        this.viewAge1 = "";
        this.viewAge2 = "";
    }
    
    /**
     * Requires an arguments Bundle, since getArguments() is dereferenced directly; a key absent
     * from the Bundle leaves its filter null instead of "".
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewSubject = this.getArguments().getString("view_subject");
        this.viewOrder = this.getArguments().getString("view_order");
        this.viewCountry = this.getArguments().getString("view_country");
        this.viewRegion = this.getArguments().getString("view_region");
        this.viewAge1 = this.getArguments().getString("view_age1");
        this.viewAge2 = this.getArguments().getString("view_age2");
    }
    
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The static context and login flag are set before any adapter or task is created, because
        // both read them.
        final ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.da_fragment_all_thum, container, false);
        UserListFragment2.context = this.getActivity();
        UserListFragment2.flagLogin = AppUtils.checkLogin(this.getActivity());
        this.listLayout = (LinearLayout)rootView.findViewById(R.id.lay_list);
        this.infoLayout = (LinearLayout)rootView.findViewById(R.id.lay_info);
        this.listView = (GridView)rootView.findViewById(R.id.list);
        this.swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        this.swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        ((LinearLayout)rootView.findViewById(R.id.lay_info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                reload();
            }
        });
        // The first page is requested as soon as the view exists, with no wait for onResume.
        this.reload();
        return rootView;
    }
    
    public void onPause() {
        super.onPause();
    }
    
    public void onDestroy() {
        super.onDestroy();
    }
    
    public void onResume() {
        super.onResume();
    }
    
    public void onRefresh() {
        this.reload();
    }
    
    /**
     * Replaces the list and adapter rather than clearing them, so old rows vanish at once; the
     * scroll listener is reinstalled because a previous last page may have removed it. Offline,
     * the refresh spinner is stopped and an alert with a do-nothing button is shown, with page
     * left at 0.
     */
    public final void reload() {
        this.page = 0;
        this.items = new ArrayList<TalkDetail>();
        this.adapter = new UserAdapter(this.getActivity(), this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new UserGridScrollListener(this));
        if (AppUtils.jbIsOnline(this.getActivity())) {
            new LoadUsersTask().execute();
        }
        else {
            this.swipeRefresh.setRefreshing(false);
            new AlertDialog.Builder(this.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                }
            }).show();
        }
    }
    
    /**
     * Binds TalkDetail entries to grid cells; it reads the outer fragment's resources and static
     * context, so it needs the fragment to be attached.
     */
    public class UserAdapter extends BaseAdapter
    {
        public final Activity activity;
        public final List<TalkDetail> items;
        
        public UserAdapter(final Activity activity, final List<TalkDetail> items) {
            this.activity = activity;
            this.items = items;
        }
        
        public int getCount() {
            return this.items.size();
        }
        
        public Object getItem(final int position) {
            return this.items.get(position);
        }
        
        public long getItemId(final int position) {
            return position;
        }
        
        /**
         * Reuses the ViewHolder stored in a recycled cell's tag, so views are looked up only once
         * per inflated cell; every field is rebound on each call so a recycled cell shows no stale
         * data.
         */
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.da_row_user_photo, null);
                viewHolder = new ViewHolder();
                viewHolder.dateText = (TextView)convertView.findViewById(R.id.txtWdate);
                viewHolder.ageText = (TextView)convertView.findViewById(R.id.txtAge);
                viewHolder.nameText = (TextView)convertView.findViewById(R.id.txtName);
                viewHolder.photoImage = (ImageView)convertView.findViewById(R.id.imgFile);
                viewHolder.chatButton = (ImageView)convertView.findViewById(R.id.btnChat);
                viewHolder.talkLayout = (LinearLayout)convertView.findViewById(R.id.layTalk);
                viewHolder.flagImage = (ImageView)convertView.findViewById(R.id.imgFlag);
                viewHolder.authImage = (ImageView)convertView.findViewById(R.id.imgAuth);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final TalkDetail talkDetail = this.items.get(position);
            // Only the exact string "Y" shows the verified badge; any other value hides it.
            if (talkDetail.getUserAuth().equals("Y")) {
                viewHolder.authImage.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.authImage.setVisibility(View.GONE);
            }
            // The flag URL is the image server base plus "/flag/", the country value and ".png",
            // so a country "KR" loads ".../flag/KR.png".
            Picasso.get().load(AppUtils.getServerUrl(UserListFragment2.context, "image") + "/flag/" + talkDetail.getUserCountry() + ".png").into(viewHolder.flagImage);
            if (talkDetail.getUserSex().equals("F")) {
                // The colour resource's integer value is concatenated into a font tag; "F" picks
                // the woman colour and every other sex value the man colour.
                viewHolder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + talkDetail.getUserName() + "</font>"));
                viewHolder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + talkDetail.getUserAge() + "</font>"));
            }
            else {
                viewHolder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + talkDetail.getUserName() + "</font>"));
                viewHolder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + talkDetail.getUserAge() + "</font>"));
            }
            // Distance and update time are joined by a single space wrapped in a light grey font
            // tag.
            viewHolder.dateText.setText(Html.fromHtml(talkDetail.getTalkDistance() + "<font color='#DDDDDD'> </font>" + talkDetail.getTalkUdate()));
            // A non-empty thumbnail URL wins; otherwise a default image is chosen by sex, with
            // "F", "M" and anything else mapping to three different files.
            if (!talkDetail.getUserThum().equals("")) {
                viewHolder.photoImage.setVisibility(View.VISIBLE);
                Picasso.get().load(talkDetail.getUserThum()).into(viewHolder.photoImage);
            }
            else if (talkDetail.getUserSex().equals("F")) {
                Picasso.get().load(AppUtils.getServerUrl(UserListFragment2.context, "image") + "/basic/img_default_women.png").into(viewHolder.photoImage);
            }
            else if (talkDetail.getUserSex().equals("M")) {
                Picasso.get().load(AppUtils.getServerUrl(UserListFragment2.context, "image") + "/basic/img_default_men.png").into(viewHolder.photoImage);
            }
            else {
                Picasso.get().load(AppUtils.getServerUrl(UserListFragment2.context, "image") + "/basic/who.png").into(viewHolder.photoImage);
            }
            // A listener is attached on every bind so the captured talkDetail always matches the
            // cell's current position; without SMS verification the tap leads to CheckSMS instead
            // of the profile.
            viewHolder.talkLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    Intent intent;
                    if (AppUtils.checkSMSauth(UserListFragment2.context)) {
                        intent = new Intent(UserListFragment2.context, ProfileDAView.class);
                        intent.putExtra("view_user", talkDetail.getUserSno());
                    }
                    else {
                        intent = new Intent(UserListFragment2.context, CheckSMS.class);
                    }
                    UserListFragment2.context.startActivity(intent);
                }
            });
            if (talkDetail.getUserSex().equals("F")) {
                viewHolder.chatButton.setBackgroundResource(R.drawable.icon_chat_a);
            }
            else {
                viewHolder.chatButton.setBackgroundResource(R.drawable.icon_chat_b);
            }
            // A new listener per bind keeps the chat button tied to the row currently shown, not
            // to the row the recycled cell first held.
            viewHolder.chatButton.setOnTouchListener(new TalkTouchListener(talkDetail));
            return convertView;
        }
        
        /**
         * Caches a cell's child views in its tag so getView skips the findViewById lookups on
         * reuse.
         */
        public class ViewHolder
        {
            public TextView dateText;
            public TextView nameText;
            public TextView ageText;
            public ImageView chatButton;
            public ImageView authImage;
            public ImageView photoImage;
            public ImageView flagImage;
            public LinearLayout talkLayout;
        }
        
        // Shrinks the chat button while pressed and opens the talk dialog once it is released
        public class TalkTouchListener implements View.OnTouchListener
        {
            public final TalkDetail talk;
            
            public TalkTouchListener(final TalkDetail talkDetail) {
                this.talk = talkDetail;
            }
            
            /**
             * The press shrinks the view relative to its current scale, so a scale of 1.0 becomes
             * 0.8; release cancels that animation and returns to an absolute 1.0, and only the end
             * of the Y animation starts the dialog. Move events return false and are left to the
             * view.
             */
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN is what makes the ACTION_UP event arrive here.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleXBy(-0.2f).setDuration(100L).start();
                    view.animate().scaleYBy(-0.2f).setDuration(100L).start();
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60L).start();
                    // withEndAction is attached to the Y animation alone, so the dialog opens
                    // once, after the button has regrown.
                    view.animate().scaleY(1.0f).setDuration(60L).withEndAction(new TalkDialogRunnable(this)).start();
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled touch, e.g. the grid taking it over to scroll, only restores
                    // the size.
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60L).start();
                    return true;
                }
                return false;
            }
            
            /**
             * Runs on the UI thread at the end of the release animation and either opens the talk
             * dialog or sends the user to SMS verification.
             */
            public class TalkDialogRunnable implements Runnable
            {
                public final TalkTouchListener listener;
                
                public TalkDialogRunnable(final TalkTouchListener listener) {
                    this.listener = listener;
                }
                
                /**
                 * Builds the same coloured name and age markup the grid cell uses, choosing the
                 * woman colour only for sex "F".
                 */
                public void run() {
                    final String talkDistance = this.listener.talk.getTalkDistance();
                    String nameHtml;
                    if (this.listener.talk.getUserSex().equals("F")) {
                        nameHtml = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + this.listener.talk.getUserName() + "</font>";
                    }
                    else {
                        nameHtml = "<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + this.listener.talk.getUserName() + "</font>";
                    }
                    String ageHtml;
                    if (this.listener.talk.getUserSex().equals("F")) {
                        ageHtml = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + this.listener.talk.getUserAge() + "</font>";
                    }
                    else {
                        ageHtml = "<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + this.listener.talk.getUserAge() + "</font>";
                    }
                    // The SMS check is made again here, at release time, rather than relying on
                    // the state when the cell was bound.
                    if (AppUtils.checkSMSauth(UserListFragment2.context)) {
                        final String userSno = this.listener.talk.getUserSno();
                        final LinearLayout dialogView = (LinearLayout)View.inflate(UserListFragment2.context, R.layout.cus_dialog_talk, null);
                        final EditText editText = (EditText)dialogView.findViewById(R.id.edtMessage);
                        final TextView contentText = (TextView)dialogView.findViewById(R.id.tv_content);
                        final TextView ageText = (TextView)dialogView.findViewById(R.id.txtAge);
                        final TextView distanceText = (TextView)dialogView.findViewById(R.id.txtDistance);
                        final Button leftButton = (Button)dialogView.findViewById(R.id.bt_left);
                        final Button rightButton = (Button)dialogView.findViewById(R.id.bt_right);
                        // The right button receives the EditText and recipient number, so the
                        // message is read when it is pressed, not when the dialog is built.
                        leftButton.setOnClickListener(new DialogDismissListener(UserListFragment2.this));
                        rightButton.setOnClickListener(new ReplyClickListener(UserListFragment2.this, editText, userSno));
                        distanceText.setText(talkDistance);
                        contentText.setText(Html.fromHtml(nameHtml));
                        ageText.setText(Html.fromHtml(ageHtml));
                        // Prefills the message with the reply text that the last successful send
                        // stored; with nothing stored the box starts empty.
                        editText.setText(UserListFragment2.context.getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE).getString("last_talk", ""));
                        // Each opening replaces the field, so only the newest dialog can be
                        // dismissed by SendTalkTask.
                        talkDialog = new Dialog(UserListFragment2.context);
                        talkDialog.setCancelable(true);
                        // FEATURE_NO_TITLE has to be requested before setContentView, and a
                        // transparent ColorDrawable makes the window background transparent.
                        talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        talkDialog.setContentView(dialogView);
                        talkDialog.show();
                    }
                    else {
                        final Intent intent = new Intent(UserListFragment2.context, CheckSMS.class);
                        UserListFragment2.context.startActivity(intent);
                    }
                }
            }
        }
    }
    
    /**
     * Fetches one page of users; parsing in doInBackground fills the status fields, and
     * onPostExecute turns the rows into TalkDetail items on the UI thread.
     */
    public class LoadUsersTask extends AsyncTask
    {
        /**
         * These shadow the fragment's fields of the same names, so list loading leaves the send
         * result untouched.
         */
        public int resultCode;
        public String message;
        
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialog.show(UserListFragment2.context, true);
        }
        
        /**
         * Runs off the UI thread; page is incremented before the request is built, so after reload
         * the first call posts "1", the next "2".
         */
        public Object doInBackground(final Object... params) {
            ++page;
            final HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("page", Integer.toString(page));
            postData.put("user_sno", AppUtils.getMember(UserListFragment2.context, "user_sno"));
            postData.put("user_uuid", AppUtils.getMember(UserListFragment2.context, "user_uuid"));
            postData.put("user_id", AppUtils.getMember(UserListFragment2.context, "user_id"));
            postData.put("user_login", AppUtils.getMember(UserListFragment2.context, "user_login"));
            postData.put("view_subject", viewSubject);
            postData.put("view_country", viewCountry);
            postData.put("view_region", viewRegion);
            postData.put("view_age1", viewAge1);
            postData.put("view_age2", viewAge2);
            postData.put("view_order", viewOrder);
            postData.put("user_device", "A");
            ApiClient.addLangParams(UserListFragment2.context, postData, "user_set_lang", "user_app_code", "DA1");
            postData.put("user_token", AppUtils.getUserToken(UserListFragment2.context));
            postData.put("user_tag", AppUtils.getUserTag(UserListFragment2.context));
            postData.put("photo_only", "Y");
            // The reply lands in the shared response field; onPostExecute treats a null here as a
            // connection failure.
            response = ApiClient.requestJson(UserListFragment2.context, "app1", new StringBuilder(), "/core/user_all14.php", UserListFragment2.context, postData);
            if (response != null) {
                try {
                    // Keys are read in order, so a missing key stops the remaining reads and
                    // leaves those fields with their earlier values.
                    this.resultCode = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    this.message = response.getString("message");
                    response.getString("profile_info");
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        
        /**
         * The loading dialog and refresh spinner are cleared before the activity check, so they
         * stop even when the fragment has been detached.
         */
        public void onPostExecute(final Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            if (getActivity() == null) {
                return;
            }
            if (response == null) {
                AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
            }
            else {
                // Codes 4 and 44 show a non-cancelable alert with the server message and return
                // before any row is parsed.
                if (this.resultCode == 4) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(this.message).setCancelable(false).setPositiveButton(R.string.confirm, new DeleteAccountFromHomeListener(this)).show();
                    return;
                }
                if (this.resultCode == 44) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(this.message).setCancelable(false).setPositiveButton(R.string.confirm, new MainFinishClickListener(this)).show();
                    return;
                }
                try {
                    final JSONArray dataList = response.getJSONArray("data_list");
                    // Only an empty first page switches to the info layout; an empty later page
                    // appends nothing and keeps the list shown.
                    if (dataList.length() == 0 && page == 1) {
                        infoLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                    else {
                        for (int i = 0; i < dataList.length(); ++i) {
                            // Every row needs all fifteen keys; one missing key throws, jumps to
                            // the catch and hides the list, though rows already added stay in
                            // items.
                            final JSONObject row = (JSONObject)dataList.get(i);
                            final TalkDetail talkDetail = new TalkDetail();
                            talkDetail.setTalkSno(row.getString("talk_sno"));
                            talkDetail.setTalkMemo(row.getString("talk_memo"));
                            talkDetail.setTalkUdate(row.getString("talk_udate"));
                            talkDetail.setTalkDistance(row.getString("talk_distance"));
                            talkDetail.setTalkCoin(row.getString("talk_coin"));
                            talkDetail.setUserSno(row.getString("user_sno"));
                            talkDetail.setUserName(row.getString("user_name"));
                            talkDetail.setUserCountry(row.getString("user_country"));
                            talkDetail.setUserSex(row.getString("user_sex"));
                            talkDetail.setUserAge(row.getString("user_age"));
                            talkDetail.setUserImage(row.getString("user_image"));
                            talkDetail.setUserThum(row.getString("user_thum"));
                            talkDetail.setUserMind(row.getString("user_mind"));
                            talkDetail.setUserAsset(row.getString("user_asset"));
                            talkDetail.setUserAuth(row.getString("user_auth"));
                            items.add(talkDetail);
                        }
                        listLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        // Removing the scroll listener on the last page stops further page
                        // requests until reload installs a new one.
                        if (pageEnd == 1) {
                            listView.setOnScrollListener(null);
                        }
                        // These account values are read after the rows are shown, so a missing key
                        // here still reaches the catch and hides the list.
                        final int pointAll = response.getInt("point_all");
                        final String payPrime = response.getString("user_pay_prime");
                        final String payDateView = response.getString("user_pay_date_view");
                        AppUtils.setMember(UserListFragment2.context, "user_pay_prime", payPrime);
                        AppUtils.setMember(UserListFragment2.context, "user_pay_date_view", payDateView);
                        // The main activity's static update methods are only called while its
                        // static active flag is set.
                        if (DAmainActivity.active) {
                            DAmainActivity.changeLoad(pointAll);
                            DAmainActivity.changeTicket(payDateView);
                        }
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                    listLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Sends one talk message; execute must receive the recipient's number and the message text as
     * two Strings.
     */
    public class SendTalkTask extends AsyncTask
    {
        public final UserListFragment2 outer = UserListFragment2.this;
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialog.show(UserListFragment2.context, true);
        }
        
        public Object doInBackground(final Object... params) {
            // The cast holds only when execute was called with String arguments, which makes the
            // varargs array a String[]; index 0 is the recipient and index 1 the text.
            final String[] args = (String[])params;
            final HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("from_user_sno", AppUtils.getMember(UserListFragment2.context, "user_sno"));
            postData.put("user_uuid", AppUtils.getMember(UserListFragment2.context, "user_uuid"));
            postData.put("user_id", AppUtils.getMember(UserListFragment2.context, "user_id"));
            postData.put("user_login", AppUtils.getMember(UserListFragment2.context, "user_login"));
            postData.put("to_user_sno", args[0]);
            postData.put("to_message", args[1]);
            postData.put("user_device", "A");
            ApiClient.addLangParams(UserListFragment2.context, postData, "user_set_lang", "user_app_code", "DA1");
            postData.put("user_token", AppUtils.getUserToken(UserListFragment2.context));
            postData.put("user_tag", AppUtils.getUserTag(UserListFragment2.context));
            // Writes the same response field LoadUsersTask uses, and the parsed values go into the
            // fragment's own fields.
            response = ApiClient.requestJson(UserListFragment2.context, "app1", new StringBuilder(), "/core/talk_send.php", UserListFragment2.context, postData);
            if (response != null) {
                try {
                    // A missing key stops the remaining reads, leaving those fragment fields as
                    // they were from an earlier send.
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                    saveMent = response.getString("save_ment");
                    userPoint = response.getInt("user_point");
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        
        public void onPostExecute(final Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (response == null) {
                AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
            }
            else {
                // Code 1 is the success path; codes 2 and 3 offer a confirm_buy button with a
                // cancel button, 4 shows a non-cancelable alert, and any other code shows the
                // message with a single confirm button.
                switch (resultCode) {
                    case 4: {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new DeleteMemberDialogListener(this)).show();
                        break;
                    }
                    case 1: {
                        // Saving the returned text as "last_talk" makes it the prefilled message
                        // next time the dialog opens; commit writes it synchronously.
                        final SharedPreferences.Editor editor = getActivity().getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE).edit();
                        editor.putString("last_talk", saveMent);
                        editor.commit();
                        AppUtils.setMemberInt(UserListFragment2.context, "user_point", userPoint);
                        // The dialog is dismissed only on success, so after any other code the
                        // typed message stays in place.
                        AppUtils.saveRefreshTime0(UserListFragment2.context, "f2");
                        if (talkDialog != null) {
                            talkDialog.dismiss();
                        }
                        AppUtils.JBToast(getActivity(), message);
                        break;
                    }
                    case 2: {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(Html.fromHtml(message)).setPositiveButton(R.string.confirm_buy, new BuyTicketFromDialog(this)).setNegativeButton(R.string.cancel, new SkipDialogListener(this)).show();
                        break;
                    }
                    case 3: {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(Html.fromHtml(message)).setPositiveButton(R.string.confirm_buy, new BuyPrimeFromDialog(this)).setNegativeButton(R.string.cancel, new HideDialogListener(this)).show();
                        break;
                    }
                    default: {
                        // Built on the static context, where the other cases use getActivity().
                        new AlertDialog.Builder(UserListFragment2.context).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new IgnoreDialogListener(this)).show();
                        break;
                    }
                }
            }
        }
    }
}
