/*
 * Shows the member's friends in a pull-to-refresh list loaded from the app server, and lets each
 * row open a profile, send a talk message or run a confirmed exchange request. onCreateView builds
 * the views and an adapter over the shared list, then loadFriends checks connectivity and starts
 * FriendListTask, which posts the request in the background and refills the list on the UI thread.
 * Row buttons lead to showTalkDialog, SendClickListener and TalkSendTask, or to
 * FriendExchangeTask, which reloads the list on success. The tasks share the static context,
 * loadingDialog, dialog and the talk result fields, so onCreateView must run before any of them.
 */
package app.ui;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import app.net.ApiClient;
import app.model.TalkDetail;
import app.util.AppUtils;
import app.util.LoadingDialog;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.BuyPrime;
import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.LoginSns;
import net.meldenor.aos.a9.ProfileDAView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so a swipe on swipeRefresh calls onRefresh and reloads the
 * whole list from the first page.
 */
public class FriendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    public ListView listView;
    /**
     * Set to 0 by loadFriends and to 1 by FriendListTask before the request, so the request this
     * class sends always asks for page 1.
     */
    public int page;
    public SwipeRefreshLayout swipeRefresh;
    public FriendAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreateView and is cleared and refilled in
     * place by FriendListTask, so the adapter never needs a new reference, only
     * notifyDataSetChanged.
     */
    public List<TalkDetail> list;
    /**
     * Cleared after a successful list load; nothing in this class sets it to true.
     */
    public boolean isLoading = false;
    /**
     * Filled from the list reply's pageEnd value; a value of 1 makes onPostExecute remove the
     * scroll listener from the list view.
     */
    public int pageEnd;
    /**
     * Static, so every instance shares the last activity assigned in onCreateView; the tasks, the
     * adapter and the dialogs all use it for requests, preferences and dialogs.
     */
    public static Context context;
    /**
     * Read once in onCreate and passed to showTalkDialog as its flagUser argument.
     */
    public static Boolean flagLogin = false;
    /**
     * Shared by all three tasks: each one dismisses it in onPostExecute, but only
     * FriendExchangeTask sets it back to null afterwards.
     */
    public LoadingDialog loadingDialog;

    /**
     * Exactly one of the two is visible after a list reply: the list layout when parsing succeeds,
     * the info layout when it throws.
     */
    public LinearLayout listLayout, infoLayout;
    /**
     * The talk dialog last opened by showTalkDialog.
     */
    public Dialog dialog;
    /**
     * True until the first list reply that is not null has been handled; while true,
     * FriendListTask shows a loading dialog.
     */
    public Boolean flagFirst = true;

    // results of the last talk send request
    public String message = "";
    /**
     * Written into the last_talk preference after a successful send, so the next talk dialog
     * starts with this text.
     */
    public String saveMessage = "";
    public int userPoint = 0;
    /**
     * The talk reply's success code; TalkSendTask.onPostExecute branches on 1, 2, 3 and 4, and any
     * other value shows the server message in a plain alert.
     */
    public int success;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is returned to the framework at the end, and all view fields below are
        // looked up inside it.
        View rootView = inflater.inflate(R.layout.da_fragment_friend_list, container, false);

        // Assigned before loadFriends runs, because the task reads the static context in its
        // background step.
        context = getActivity();
        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        listView = (ListView) rootView.findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        // The list and adapter are built fresh each time the view is created, so a recreated view
        // starts empty until the task's reply arrives.
        page = 0;
        list = new ArrayList<>();
        adapter = new FriendAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        // The scroll listener receives this fragment; a reply with pageEnd 1 removes it again.
        listView.setOnScrollListener(new FriendListScrollListener(this));

        // Reset so the first load of every new view shows the loading dialog.
        flagFirst = true;
        loadFriends();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked once per fragment creation, not on each visit, so a login made later is not seen
        // by this value until the fragment is created again.
        flagLogin = AppUtils.checkLogin(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A swipe triggers a full reload; the refreshing spinner is stopped in the task's
        // onPostExecute.
        loadFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Since loadFriends sets needsRefresh and no code here clears it, after the first load
        // every time this page becomes visible it loads the list again.
        if(isVisibleToUser && needsRefresh){
            loadFriends();
        }
    }

    /**
     * Holds the last friend list reply; FriendListTask writes it on the background thread and
     * reads it in onPostExecute.
     */
    public JSONObject response = null;
    /**
     * Set true by loadFriends on each online start.
     */
    public Boolean needsRefresh = false;

    public final void loadFriends() {
        // Every call starts from the first page; the task then sends page 1.
        page = 0;

        // When offline no task starts and only an information alert with a confirm button that
        // does nothing is shown, so the existing list stays as it was.
        if (AppUtils.jbIsOnline(getActivity())) {
            needsRefresh = true;
            new FriendListTask().execute();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(R.string.infor);
            alertDialog.setMessage(R.string.internet);
            alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Raw AsyncTask with no parameters: doInBackground fills the fragment's response and pageEnd
     * fields, and onPostExecute rebuilds the list from them on the UI thread.
     */
    public class FriendListTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            // The request map below carries this value as the string "1".
            page = 1;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("page", Integer.toString(page));

            map.put("user_sno", AppUtils.getMember(FriendListFragment.context, "user_sno"));
            map.put("user_uuid", AppUtils.getMember(FriendListFragment.context, "user_uuid"));
            map.put("user_id", AppUtils.getMember(FriendListFragment.context, "user_id"));
            // Passes the stored login value and the fixed device value A to the shared helper,
            // which puts them under the two given keys.
            ApiClient.putMemberAndValue(FriendListFragment.context, "user_login", map, "user_login", "user_device", "A");
            // Adds the language and app code fields, with DA1 as the app code, in the same way as
            // the other requests in this class.
            ApiClient.addLangParams(FriendListFragment.context, map, "user_set_lang", "user_app_code", "DA1");
            map.put("user_token", AppUtils.getUserToken(FriendListFragment.context));
            map.put("user_tag", AppUtils.getUserTag(FriendListFragment.context));
            // The reply goes into the fragment-level response field, which onPostExecute reads
            // later; TalkSendTask keeps its reply in its own field.
            response = ApiClient.requestJson(FriendListFragment.context, "app1", new StringBuilder(), "/core/friend_list.php", FriendListFragment.context, map);

            if (response != null) {
                try {
                    // The success value is read but not kept; this line only throws JSONException
                    // when the key is missing, which skips reading pageEnd.
                    response.getInt("success");
                    // If either key is missing, pageEnd keeps its previous value.
                    pageEnd = response.getInt("pageEnd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog is dismissed but not set to null, so onPreExecute will not show another
            // one while this reference remains.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            // The activity can be gone once the request returns, and getString and the toast would
            // then fail, so all UI work is skipped.
            if (getActivity() != null) {
                // 리퀘스트 실패시에는 에러 메시지를 표시한다.
                if (response == null) {
                    AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
                } else {
                    try {
                        // Cleared before parsing, so a reply whose user_list breaks part way
                        // leaves only the rows read before the failing one.
                        list.clear();

                        // Each row must have every key read below, since getString throws on a
                        // missing key and that ends the whole loop.
                        JSONArray friends = response.getJSONArray("user_list");
                        for (int i = 0; i < friends.length(); i++) {
                            JSONObject row = (JSONObject) friends.get(i);

                            TalkDetail talkDetail = new TalkDetail();
                            talkDetail.setUserDistance(row.getString("user_distance"));
                            talkDetail.setUserSno(row.getString("user_sno"));
                            talkDetail.setUserName(row.getString("user_name"));
                            talkDetail.setUserSex(row.getString("user_sex"));
                            talkDetail.setUserAge(row.getString("user_age"));
                            talkDetail.setUserThum(row.getString("user_thum"));
                            talkDetail.setUserImage(row.getString("user_image"));
                            talkDetail.setUserUdate(row.getString("user_udate"));
                            talkDetail.setUserSubject(row.getString("user_subject"));
                            talkDetail.setUserAuth(row.getString("user_auth"));
                            // The user_action value is stored through setUserMind.
                            talkDetail.setUserMind(row.getString("user_action"));
                            talkDetail.setUserAsset(row.getString("user_asset"));
                            talkDetail.setUserCountry(row.getString("user_country"));

                            list.add(talkDetail);
                        }

                        // Both layouts are switched only after all rows parse without error.
                        listLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);


                        adapter.notifyDataSetChanged();
                        // Reached only when parsing succeeds; on a JSONException isLoading keeps
                        // its old value.
                        isLoading = false;

                        // For example, a reply with pageEnd 1 detaches the scroll listener; any
                        // other value leaves it in place.
                        if (pageEnd == 1) {
                            listView.setOnScrollListener(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // When parsing fails, notifyDataSetChanged is not called, so the info
                        // layout replaces the list layout instead.
                        listLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.VISIBLE);
                    }

                    // Reached for any reply that is not null, whether it parsed or not, so later
                    // loads run without the loading dialog.
                    flagFirst = false;
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Both conditions must hold: on the first load of a view, and only while no dialog
            // reference is held, so refreshes rely on the swipe spinner instead.
            if(loadingDialog == null && flagFirst) {
                loadingDialog = LoadingDialog.show(context, true);
            }
        }
    }

    /**
     * Binds each TalkDetail in the shared list to a recycled da_row_friend row and wires its
     * profile, exchange and chat actions to the item at that position.
     */
    public class FriendAdapter extends BaseAdapter {

        public Activity activity;
        /**
         * The same list the fragment refills, so getCount reflects each reload after
         * notifyDataSetChanged.
         */
        public List<TalkDetail> items;

        public FriendAdapter(Activity activity, List<TalkDetail> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as ids, so an id changes when the list is reloaded in a
            // different order.
            return position;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView name, memo;
            public ImageView flag, thumb, chatButton;
            public TextView age, btName;
            public LinearLayout exButton;
        }

        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when the list view has none to recycle; otherwise the
            // holder saved in the tag is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.da_row_friend, null);

                holder = new ViewHolder();
                holder.memo = (TextView) convertView.findViewById(R.id.txtMemo);
                holder.name = (TextView) convertView.findViewById(R.id.txtName);
                holder.thumb = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.exButton = (LinearLayout) convertView.findViewById(R.id.btnEx);
                holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);

                holder.age = (TextView) convertView.findViewById(R.id.txtAge);
                holder.flag = (ImageView) convertView.findViewById(R.id.imgFlag);
                holder.btName = (TextView) convertView.findViewById(R.id.txtBtName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind, because a recycled row keeps whatever state its previous item
            // left.
            holder.chatButton.setVisibility(View.VISIBLE);
            holder.btName.setText(getString(R.string.str36));

            final TalkDetail item = items.get(position);

            holder.memo.setText(item.getUserSubject());

            // Only the exact value F gets the woman text colour; any other value, including an
            // empty one, gets the man colour.
            if (item.getUserSex().equals("F")) {
                holder.name.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" +
                        item.getUserName() + "</font>"));
                holder.age.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " +
                        item.getUserAge() + "</font>"));
            } else {
                holder.name.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" +
                        item.getUserName() + "</font>"));
                holder.age.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> " +
                        item.getUserAge() + "</font>"));
            }

            // An empty thumbnail falls back to a default image on the image server: women for F,
            // men for M and who.png for any other value.
            if (!item.getUserThum().equals("")) {
                Glide.with(FriendListFragment.context)
                        .load(item.getUserThum())
                        .into(holder.thumb);
            } else {
                if (item.getUserSex().equals("F")) {
                    Glide.with(FriendListFragment.context)
                            .load(AppUtils.getServerUrl(FriendListFragment.context, "image") + "/basic/img_default_women.png")
                            .into(holder.thumb);
                } else if (item.getUserSex().equals("M")) {
                    Glide.with(FriendListFragment.context)
                            .load(AppUtils.getServerUrl(FriendListFragment.context, "image") + "/basic/img_default_men.png")
                            .into(holder.thumb);
                } else {
                    Glide.with(FriendListFragment.context)
                            .load(AppUtils.getServerUrl(FriendListFragment.context, "image") + "/basic/who.png")
                            .into(holder.thumb);
                }
            }

            // For example, a country value of de gives the image server base followed by
            // /flag/de.png.
            String flagUrl = AppUtils.getServerUrl(FriendListFragment.context, "image") + "/"
                    + "flag" + "/"
                    + item.getUserCountry() + ".png";
            Picasso.get().load(flagUrl).into(holder.flag);

            // Listeners are set again on every bind so that a recycled row opens the profile of
            // the item now at this position, not the one it first showed.
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileDAView.class);
                    intent.putExtra("view_user", item.getUserSno());
                    context.startActivity(intent);
                }
            });

            // Returning true on down, up and cancel keeps the whole gesture for this view, so the
            // animation rather than a click handler decides when the action runs.
            holder.exButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press shrinks the view by 0.2 on both axes over 100 ms, for example from
                    // scale 1 to 0.8.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.animate().scaleXBy(-0.2f).setDuration(100).start();
                        v.animate().scaleYBy(-0.2f).setDuration(100).start();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.animate().cancel();
                        v.animate().scaleX(1f).setDuration(60).start();
                        // The confirmation dialog is opened from the end action of the release
                        // animation, so it appears only after the view is back at full size.
                        v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(R.string.confirm);
                                alertDialog.setMessage(R.string.friend_ex);
                                alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Connectivity is checked when confirm is pressed, not
                                        // when the dialog opens.
                                        if (AppUtils.jbIsOnline(getActivity())) {
                                            new FriendExchangeTask().execute(item.getUserSno());
                                        } else {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                            alertDialog.setTitle(R.string.infor);
                                            alertDialog.setMessage(R.string.internet);
                                            alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            }
                        }).start();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled touch, e.g. the list taking it over to scroll, only restores
                        // the size.
                        v.animate().cancel();
                        v.animate().scaleX(1f).scaleY(1f).setDuration(60).start();
                        return true;
                    }
                    return false;
                }
            });

            // Uses the same F test as the name colour: F gets icon_chat_a and every other value
            // gets icon_chat_b.
            if (item.getUserSex().equals("F")) {
                holder.chatButton.setImageResource(R.drawable.icon_chat_a);
            } else {
                holder.chatButton.setImageResource(R.drawable.icon_chat_b);
            }

            // Same press and release animation as the exchange button, but the release opens the
            // talk dialog for this row's user.
            holder.chatButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.animate().scaleXBy(-0.2f).setDuration(100).start();
                        v.animate().scaleYBy(-0.2f).setDuration(100).start();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.animate().cancel();
                        v.animate().scaleX(1f).setDuration(60).start();
                        // The HTML strings are built here, after the animation ends, using the
                        // same colour rule as the row's name and age.
                        v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                String talkDistance = item.getUserDistance();

                                String nameHtml, userAge, ageHtml;
                                if (item.getUserSex().equals("F")) {
                                    nameHtml = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" +
                                            item.getUserName() + "</font>";
                                    userAge = item.getUserAge();
                                    ageHtml = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " +
                                            userAge + "</font>";
                                } else {
                                    nameHtml = "<font color='" + getResources().getColor(R.color.color_man_text) + "'>" +
                                            item.getUserName() + "</font>";
                                    userAge = item.getUserAge();
                                    ageHtml = "<font color='" + getResources().getColor(R.color.color_man_text) + "'> " +
                                            userAge + "</font>";
                                }
                                // Passes the static login flag read in onCreate as flagUser.
                                showTalkDialog(nameHtml, ageHtml, talkDistance, item.getUserSno(), FriendListFragment.flagLogin);
                            }
                        }).start();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled touch, e.g. the list taking it over to scroll, only restores
                        // the size.
                        v.animate().cancel();
                        v.animate().scaleX(1f).scaleY(1f).setDuration(60).start();
                        return true;
                    }
                    return false;
                }
            });

            // The tag holds the current row item, replacing the one from any earlier bind of this
            // recycled view.
            holder.chatButton.setTag(item);

            return convertView;
        }
    }

    /**
     * The dialog is kept in the dialog field so that TalkDialogDismissListener, SendClickListener and
     * a successful TalkSendTask can close it. Opening another one replaces that reference.
     */
    public void showTalkDialog(String userName, String userAge, String distance, final String userSno, final Boolean flagUser) {
        // The name and age arguments are HTML strings and are rendered with Html.fromHtml;
        // distance is shown as plain text.
        LinearLayout dialogView = (LinearLayout) View.inflate(context, R.layout.cus_dialog_talk, null);
        final EditText message = (EditText) dialogView.findViewById(R.id.edtMessage);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView txtAge = (TextView) dialogView.findViewById(R.id.txtAge);
        TextView txtDistance = (TextView) dialogView.findViewById(R.id.txtDistance);

        Button bt_left = (Button) dialogView.findViewById(R.id.bt_left);
        Button bt_right = (Button) dialogView.findViewById(R.id.bt_right);

        bt_left.setOnClickListener(new TalkDialogDismissListener());
        bt_right.setOnClickListener(new SendClickListener(message, userSno));

        txtDistance.setText(distance);
        tv_content.setText(Html.fromHtml(userName));
        txtAge.setText(Html.fromHtml(userAge));

        // The last_talk preference is written after a successful send, so the field opens with
        // that saved text, or empty if nothing is stored.
        final SharedPreferences prefs = context.getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE);
        String lastTalk = prefs.getString("last_talk", "");
        message.setText(lastTalk);

        // 메시지 대화상자를 보여준다.
        dialog = new Dialog(context);
        // Cancelable, so back or an outside touch can also close the dialog without sending.
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog window background is set through the shared helper before the content view is
        // attached.
        ApiClient.setWindowBackground(0, dialog.getWindow());
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Closes whichever dialog the dialog field holds when the left button is pressed.
     */
    class TalkDialogDismissListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Holds the dialog's EditText and the target user so the right button can validate and send
     * the text.
     */
    private class SendClickListener implements View.OnClickListener {
        private EditText message;
        private String userSno;

        public SendClickListener(EditText message, String userSno) {
            this.message = message;
            this.userSno = userSno;
        }

        @Override
        public void onClick(View v) {
            // The text is trimmed, so a message made only of whitespace counts as empty and no
            // request is sent; the dialog stays open to show the error.
            String mention = message.getText().toString().trim();
            if (mention.equals("")) {
                message.requestFocus();
                message.setError(getString(R.string.str35));
                return;
            }

            // Closed before the connectivity check, so when offline the typed text is not kept in
            // this dialog and the alert appears instead.
            dialog.dismiss();

            // Passes the target user and the trimmed text as the task's two string parameters, in
            // that order.
            if (AppUtils.jbIsOnline(getActivity())) {
                new TalkSendTask().execute(userSno, mention);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.infor);
                builder.setMessage(R.string.internet);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }
    }

    /**
     * Sends one talk message in the background, then shows a result that depends on the reply's
     * success code.
     */
    public class TalkSendTask extends AsyncTask {
        public final FriendListFragment outer = FriendListFragment.this;
        /**
         * This task's own reply, kept apart from the fragment's list reply field of the same name.
         */
        public JSONObject response = null;
        public TalkSendTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Expects exactly the two strings given by SendClickListener: the target user first,
            // then the message.
            String target = (String) params[0];
            String message = (String) params[1];

            HashMap<String, String> map = new HashMap<String, String>();

            map.put("from_user_sno", AppUtils.getMember(FriendListFragment.context, "user_sno"));
            map.put("user_uuid", AppUtils.getMember(FriendListFragment.context, "user_uuid"));
            map.put("user_id", AppUtils.getMember(FriendListFragment.context, "user_id"));
            // Unlike the list request, the login value and device are put directly rather than
            // through ApiClient.putMemberAndValue.
            map.put("user_login", AppUtils.getMember(FriendListFragment.context, "user_login"));
            map.put("to_user_sno", target);
            map.put("to_message", message);
            map.put("user_device", "A");
            ApiClient.addLangParams(context, map, "user_set_lang", "user_app_code", "DA1");
            map.put("user_token", AppUtils.getUserToken(FriendListFragment.context));
            map.put("user_tag", AppUtils.getUserTag(FriendListFragment.context));
            // Same request helper and server as the list request, with talk_send.php as the path.
            response = ApiClient.requestJson(FriendListFragment.context, "app1", new StringBuilder(), "/core/talk_send.php", FriendListFragment.context, map);

            // The four keys are read in order, so a missing key leaves it and every field after it
            // with its value from an earlier send.
            if (response != null) {
                try {
                    success = response.getInt("success");
                    FriendListFragment.this.message = response.getString("message");
                    saveMessage = response.getString("save_ment");
                    userPoint = response.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Shown by onPreExecute for every send, so it is always dismissed here.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Stopped here too, so a refresh started during the send has its spinner cleared
            // early.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() != null) {
                // 리퀘스트 실패시에는 에러 메시지를 표시한다.
                if (response == null) {
                    AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
                } else {
                    // Code 4 shows the message in an alert that cannot be cancelled, and its only
                    // button calls ApiClient.doRestart.
                    if (success == 4) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.infor);
                        builder.setMessage(message);
                        builder.setCancelable(false).setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs only when the confirm button is pressed.
                                        ApiClient.doRestart(getActivity());
                                    }
                                }).show();
                    }
                    // 2 또는 3
                    else if (success == 2 || success == 3) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.infor);
                        builder.setMessage(Html.fromHtml(message));

                        // Both codes show the message as HTML; 2 leads to NoticeTicket, and 3 to
                        // NoticePrime.
                        if (success == 2) {
                            builder.setPositiveButton(R.string.confirm_buy, new NoticeTicket())
                                    .setNegativeButton(R.string.cancel, new CancelDialogListener()).show();
                        } else {
                            builder.setPositiveButton(R.string.confirm_buy, new NoticePrime())
                                    .setNegativeButton(R.string.cancel, new CloseDialogListener()).show();
                        }
                        // 1
                    } else if (success == 1) {
                        // Only a successful send stores the saved text and updates the member's
                        // point value.
                        SharedPreferences prefs = getActivity().getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("last_talk", saveMessage);
                        editor.commit();

                        // Stores the point value from this reply in the member data under
                        // user_point.
                        AppUtils.setMemberInt(FriendListFragment.context, "user_point", userPoint);

                        // Checked for null in case no talk dialog has been shown by this fragment.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        AppUtils.JBToast(getActivity(), message);
                    } else {
                        // Uses the static context rather than getActivity for this builder.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle(R.string.infor);
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each send shows a new loading dialog and replaces the shared reference.
            loadingDialog = LoadingDialog.show(context, true);
        }

        /**
         * Button listener for the code 3 alert.
         */
        private class NoticePrime implements DialogInterface.OnClickListener {
            private Activity activity;

            /**
             * The activity is captured when the alert is built. Login is checked only when the
             * button is clicked: BuyPrime if logged in, LoginSns otherwise.
             */
            public NoticePrime() {
                this.activity = getActivity();
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppUtils.checkLogin(activity)) {
                    Intent bitn = new Intent(activity, BuyPrime.class);
                    activity.startActivity(bitn);
                } else {
                    Intent bitn = new Intent(activity, LoginSns.class);
                    activity.startActivity(bitn);
                }
            }
        }

        /**
         * Button listener for the code 2 alert.
         */
        private class NoticeTicket implements DialogInterface.OnClickListener {
            private Activity activity;

            /**
             * This is the same pattern as NoticePrime, leading to BuyTicket when logged in.
             */
            public NoticeTicket() {
                this.activity = getActivity();
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppUtils.checkLogin(activity)) {
                    Intent bitn = new Intent(activity, BuyTicket.class);
                    activity.startActivity(bitn);
                } else {
                    Intent bitn = new Intent(activity, LoginSns.class);
                    activity.startActivity(bitn);
                }
            }
        }

        // 확인 다이얼로그 리스너
        private class CancelDialogListener implements
                DialogInterface.OnClickListener {
            public CancelDialogListener() {
            }

            /**
             * Does nothing, so the alert's own default handling closes it on the cancel button.
             */
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Same empty behaviour as CancelDialogListener, used by the code 3 alert.
         */
        private class CloseDialogListener implements
                DialogInterface.OnClickListener {
            public CloseDialogListener() {

            }

            public void onClick(DialogInterface dialog, int which) {
            }
        }
    }

    /**
     * Sends the exchange request for one user in the background, then shows the result and reloads
     * the list on success.
     */
    public class FriendExchangeTask extends AsyncTask {
        public FriendExchangeTask() {
        }
        /**
         * Both stay at their defaults, 0 and null, when the reply is null or lacks the keys, which
         * sends the result to the alert branch.
         */
        public int success;
        public String message;
        @Override
        public Object doInBackground(Object[] params) {
            String userSno = (String) params[0];

            HashMap<String, String> map = new HashMap<String, String>();

            map.put("user_sno", AppUtils.getMember(FriendListFragment.context, "user_sno"));
            map.put("user_uuid", AppUtils.getMember(FriendListFragment.context, "user_uuid"));
            map.put("user_id", AppUtils.getMember(FriendListFragment.context, "user_id"));
            map.put("user_login", AppUtils.getMember(FriendListFragment.context, "user_login"));
            map.put("bl_user_sno", userSno);
            map.put("user_device", "A");
            ApiClient.addLangParams(context, map, "user_set_lang", "user_app_code", "DA1");
            map.put("user_token", AppUtils.getUserToken(FriendListFragment.context));
            map.put("user_tag", AppUtils.getUserTag(FriendListFragment.context));
            // Kept in a local variable here, unlike the other two tasks, so onPostExecute only
            // sees the success and message fields.
            JSONObject response = ApiClient.requestJson(FriendListFragment.context, "app1", new StringBuilder(), "/core/friend_ex.php", FriendListFragment.context, map);
            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result)
        {
            // Set back to null after dismissal, so the list task's onPreExecute may show a new one
            // if flagFirst is still true.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() != null) {
                // Only code 1 counts as success; every other value, including the default 0, shows
                // the message in an alert.
                if(success == 1) {
                    if (!message.equals("")) {
                        AppUtils.JBToast(getActivity(), message);
                    }

                    // Reloading brings back the list from page 1 so it reflects the exchange.
                    loadFriends();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(R.string.infor);
                    alertDialog.setMessage(message);
                    alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown only when no dialog reference is held, so it does not replace one left over
            // from a list load.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context, true);
            }
        }
    }
}
