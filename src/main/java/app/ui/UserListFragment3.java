/*
 * Shows a list of users in a child container and rebuilds that child whenever the search filters,
 * the sort order or the list/grid choice change. onCreateView restores these settings from private
 * shared preferences, or uses defaults when no order code was saved, then calls fragmentReplace.
 * fragmentReplace saves the settings again and passes them to a new child fragment as arguments.
 * The search tab opens a search activity whose result (request 432) updates the filters and
 * rebuilds the list, and the sort tab opens a popup menu handled by ModeMenuListener. Two
 * background tasks fill a notice banner and an advertisement banner; the advertisement request is
 * scheduled one second after each resume and cancelled on pause.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.SearchDAactivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the user list as a child fragment and keeps the search and sort settings in the
 * "meldenor_order" preferences, so they survive restarts.
 */
public class UserListFragment3 extends Fragment implements OnClickListener {
    public FragmentActivity activity;
    public ImageButton viewToggleButton;

    public LinearLayout adLayout;
    public ImageView adImage;
    /**
     * Set in AdBannerTask.onPostExecute, and only when the reply has a non-empty ad_image.
     */
    public String adUrl;
    /**
     * Sent as the ad_page parameter of every banner request.
     */
    public String adPage = "user";
    /**
     * Created in onResume and cancelled and cleared in onPause, so each resumed period has its own
     * timer.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    public LinearLayout searchTab, sortTab, noticeLayout;
    public TextView searchText, sortText, noticeText;

    /**
     * Current search filters. They are loaded from preferences in onCreateView, replaced by the
     * search activity's result, saved in fragmentReplace, and sent both to the search activity and
     * to the child list.
     */
    public String modeSubject = "";
    public String modeCountry = "";
    public String modeRegion = "";
    /**
     * Set to 0 in onCreateView; fragmentReplace appends it to the child's tag, e.g. "tName888" + 0
     * gives "tName8880".
     */
    public int mCurrentFragmentIndex;
    public String modeCountryName = "";
    public String modeRegionName = "";
    public String modeAge1 = "";
    public String modeAge2 = "";

    public String modeTitle = "";
    /**
     * "R" and "P" pick the recommended and popular titles, and any other value shows the nearby
     * title; an empty saved value triggers the defaults in onCreateView.
     */
    public String modeOrderCode = "";

    /**
     * "Y" selects the grid child (UserListFragment2). Any other value selects UserListFragment.
     */
    public String view_grid = "";

    /**
     * Written by NoticeTask on a worker thread and read in its onPostExecute on the main thread,
     * which shows a connection toast when this is null.
     */
    public JSONObject noticeJson = null;
    public String noticeMessage;
    public String noticeBackColor;
    public String noticeLinkUrl;
    /**
     * Boxed so it stays null when the request or parsing fails before this key is read.
     */
    public Boolean noticeViewOk;
    public String noticeTitle;

    /**
     * Set from getActivity in onCreate and again in onCreateView; both background tasks use it to
     * read member data and send requests.
     */
    public Context context;

    /**
     * Refreshes the tab labels, saves the filters, then swaps in a fresh child list built from
     * them. The search label reads as unset only for an empty subject, an empty country and
     * minimum age "18", as after the defaults in onCreateView; any other combination shows the
     * in-progress label.
     */
    public void fragmentReplace(final int index) {
        if (modeOrderCode.equals("R")) modeTitle = getString(R.string.user_rec);
        else if (modeOrderCode.equals("P")) modeTitle = getString(R.string.user_pop);
        else modeTitle = getString(R.string.user_near);

        sortText.setText(modeTitle);
        if (modeSubject.equals("") && modeAge1.equals("18") && modeCountry.equals(""))
            searchText.setText(getString(R.string.set_search));
        else searchText.setText(getString(R.string.set_search_ing));

        // commit writes synchronously, so the settings are stored before the new child is created;
        // view_grid is saved by the toggle button instead.
        SharedPreferences prefs = getActivity().getSharedPreferences("meldenor_order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mode_subject", modeSubject);
        editor.putString("mode_country", modeCountry);
        editor.putString("mode_region", modeRegion);
        editor.putString("mode_country_name", modeCountryName);
        editor.putString("mode_region_name", modeRegionName);
        editor.putString("mode_age1", modeAge1);
        editor.putString("mode_age2", modeAge2);
        editor.putString("mode_order_code", modeOrderCode);
        editor.commit();

        // A new instance on every call makes the list reload with the current filters.
        Fragment newFragment = null;
        if(view_grid.equals("Y")) newFragment =  new UserListFragment2();
        else newFragment = new UserListFragment();

        // The child gets the filters under view_* keys rather than the mode_* keys used for
        // preferences and the search activity; country and region names are not passed.
        Bundle args = new Bundle();
        args.putString("view_subject", modeSubject);
        args.putString("view_country", modeCountry);
        args.putString("view_region", modeRegion);
        args.putString("view_age1", modeAge1);
        args.putString("view_age2", modeAge2);
        args.putString("view_order", modeOrderCode);
        newFragment.setArguments(args);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        String tName888 = "tName888" + index;
        // replace removes the child currently in R.id.fragmentMain before adding the new one.
        ft.replace(R.id.fragmentMain, newFragment, tName888);
        // Lets the swap run even after state has been saved, at the cost of the change being lost
        // if that state is restored.
        ft.commitAllowingStateLoss();


    }



    /**
     * Only the two tabs registered in onCreateView are handled; other views return without action.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.tabSearch:
                // The current filters let the search screen start from them; its result returns to
                // onActivityResult under request code 432.
                intent = new Intent(context, SearchDAactivity.class);
                intent.putExtra("mode_subject", modeSubject);
                intent.putExtra("mode_country", modeCountry);
                intent.putExtra("mode_region", modeRegion);
                intent.putExtra("mode_country_name", modeCountryName);
                intent.putExtra("mode_region_name", modeRegionName);
                intent.putExtra("mode_age1", modeAge1);
                intent.putExtra("mode_age2", modeAge2);
                intent.putExtra("today_talk",  "");
                startActivityForResult(intent, 432);
                getActivity().overridePendingTransition(R.anim.f_in, R.anim.f_out);
                break;
            case R.id.tabSort:
                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu, popup.getMenu());
                // Menu choices go to ModeMenuListener, which is given this fragment.
                popup.setOnMenuItemClickListener(new ModeMenuListener(this));
                popup.show();
                break;
            default:
                return;
        }
    }
    /**
     * For request 432 any non-null Intent, whatever the resultCode, replaces all seven filters and
     * rebuilds the list; a null Intent leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 432:
                if (data != null) {
                    modeSubject = data.getStringExtra("mode_subject");
                    modeCountry = data.getStringExtra("mode_country");
                    modeRegion = data.getStringExtra("mode_region");
                    modeCountryName = data.getStringExtra("mode_country_name");
                    modeRegionName = data.getStringExtra("mode_region_name");
                    modeAge1 = data.getStringExtra("mode_age1");
                    modeAge2 = data.getStringExtra("mode_age2");
                    fragmentReplace(mCurrentFragmentIndex);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Captures the host activity as context before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        Bundle args = getArguments();
        String today_talk = args.getString("today_talk");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.da_fragment_user, parent, false);
        activity = getActivity();
        context = getActivity();


        noticeLayout = v.findViewById(R.id.layNotice);
        noticeText = v.findViewById(R.id.txtNotice);


        viewToggleButton = v.findViewById(R.id.imgView);
        viewToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between "Y" (grid) and "" (list), updates the icon, saves the choice so
                // the next onCreateView restores it, and rebuilds the child with the other layout.
                if(view_grid.equals("Y")) view_grid = "";
                else view_grid = "Y";
                updateGridIcon();
                SharedPreferences prefs = getActivity().getSharedPreferences("meldenor_order", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("view_grid", view_grid);
                editor.commit();
                fragmentReplace(mCurrentFragmentIndex);
            }
        });

        searchTab = (LinearLayout) v.findViewById(R.id.tabSearch);
        searchTab.setOnClickListener(this);

        sortTab = (LinearLayout) v.findViewById(R.id.tabSort);
        sortTab.setOnClickListener(this);


        searchText = (TextView) v.findViewById(R.id.txtSearch);
        sortText = (TextView) v.findViewById(R.id.txtSort);

        // The default "Y" makes a first launch show the grid child.
        SharedPreferences prefs = getActivity().getSharedPreferences("meldenor_order", Context.MODE_PRIVATE);
        view_grid = prefs.getString("view_grid", "Y");

        // Must come after viewToggleButton is looked up, since updateGridIcon sets its image.
        updateGridIcon();

        modeSubject = prefs.getString("mode_subject", "");
        modeCountry = prefs.getString("mode_country", "");
        modeRegion = prefs.getString("mode_region", "");
        modeCountryName = prefs.getString("mode_country_name", "");
        modeRegionName = prefs.getString("mode_region_name", "");
        modeAge1 = prefs.getString("mode_age1", "");
        modeAge2 = prefs.getString("mode_age2", "");
        modeOrderCode = prefs.getString("mode_order_code", "");
        // An empty saved order code resets every filter: any country and region, ages 18 to 70 and
        // recommended order.
        if(modeOrderCode.equals("")) {
            modeSubject = "";
            if (!AppUtils.getMember(context,"user_sex").equals("M")) modeSubject = "";
            modeCountry = "";
            modeCountryName = getString(R.string.search_chk1);
            modeRegion = "";
            modeRegionName = getString(R.string.search_chk1);
            modeAge1 = "18";
            modeAge2 = "70";
            modeOrderCode = "R"; //R:추천, P:인기
        }

        int startFragmentIndex = 0;
        mCurrentFragmentIndex = startFragmentIndex;
        // Builds the first child list and at once saves the restored or default settings.
        fragmentReplace(mCurrentFragmentIndex);

        // When offline the notice is not requested, so neither the banner nor the connection toast
        // appears.
        if(AppUtils.jbIsOnline(getActivity())) {
            new NoticeTask().execute();
        }

        // Filled later by AdBannerTask, which is only started from onResume, after this view has
        // been created.
        adLayout = (LinearLayout) v.findViewById(R.id.layAD);
        adImage = (ImageView) v.findViewById(R.id.imgAD);

        return v;
    }

    /**
     * Posts the member's identity fields to /core/user_notice.php, stores the parsed reply in the
     * fragment's notice fields, and shows the banner on the main thread when the server sets
     * viewOk.
     */
    public class NoticeTask extends AsyncTask<String, Void, String> {
        public final UserListFragment3 outer = UserListFragment3.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {

            Map<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));
            params.put("user_sex", AppUtils.getMember(context, "user_sex"));
            params.put("user_device", "A");
            params.put("user_app_code", "DA1");
            params.put("user_set_lang", AppUtils.getMember(context, "user_set_lang"));
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));
            // Kept in the shared field so onPostExecute can tell a missing reply from a present
            // one.
            noticeJson = AppUtils.jbExecuteHttpPost(context,"app1","/core/user_notice.php" , params);
            if(noticeJson != null) {
                // Keys are read in order, so a missing key stops parsing there and leaves the
                // later fields unset.
                try {
                    int responseCode = noticeJson.getInt("success");
                    noticeMessage = noticeJson.getString("message");
                    noticeBackColor = noticeJson.getString("backColor");
                    noticeLinkUrl = noticeJson.getString("linkUrl");
                    noticeViewOk = noticeJson.getBoolean("viewOk");
                    noticeTitle = noticeJson.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String descript) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (noticeJson == null) {
                AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
            } else {
                // A null noticeViewOk counts as false, so the banner stays hidden.
                if(Boolean.TRUE.equals(noticeViewOk)) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    // Color.parseColor takes strings such as "#RRGGBB", e.g. "#FF0000" for red.
                    noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
                    noticeText.setText(Html.fromHtml(noticeMessage));
                    // The banner is clickable only when the reply holds a non-empty link;
                    // OpenLinkListener is given this task.
                    if(!noticeLinkUrl.equals("")) noticeLayout.setOnClickListener(new OpenLinkListener(this));
                }
            }
        }
    }


    /**
     * Requests a banner for adPage from /core/ad_banner.php. A reply with a non-empty ad_image
     * sets the banner colour, loads the image with Glide, stores adUrl and makes the banner
     * clickable.
     */
    public class AdBannerTask extends AsyncTask<String, Void, JSONObject> {
        public final UserListFragment3 fragment = UserListFragment3.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));
            params.put("user_sex", AppUtils.getMember(context, "user_sex"));
            params.put("ad_page", adPage);
            params.put("user_device", "A");
            params.put("user_app_code", "DA1");
            params.put("user_set_lang", AppUtils.getMember(context, "user_set_lang"));
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));
            JSONObject jObj = AppUtils.jbExecuteHttpPost(context,"app1","/core/ad_banner.php" , params);
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            // A null reply, an empty ad_image or a missing key leaves the banner unchanged.
            if (getActivity() != null) {
                if (jObj == null) {
                } else {
                    try {
                        String ad_image = jObj.getString("ad_image");
                        if(!ad_image.equals("")) {
                            adUrl = jObj.getString("ad_url");
                            String ad_backcolor = jObj.getString("ad_backcolor");
                            adLayout.setBackgroundColor(Color.parseColor(ad_backcolor));
                            Glide.with(context).load(ad_image).into(adImage);
                            adLayout.setOnClickListener(new LinkClickListener(this));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Cancelling drops a request not yet started; clearing the field means onResume always makes a
     * fresh Timer.
     */
    @Override
    public void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
    }





    /**
     * Schedules a single banner request one second after each resume; it runs on the Timer's own
     * thread, which checks connectivity before starting AdBannerTask.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTask = new TimerTask() {
            public void run() {
                if(AppUtils.jbIsOnline(getActivity())) {
                    new AdBannerTask().execute();
                }
            }
        };
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 1000);
    }


    /**
     * switch_main_b marks grid mode and switch_main_a marks list mode.
     */
    public final void updateGridIcon() {
        if(view_grid.equals("Y")) viewToggleButton.setImageResource(R.drawable.switch_main_b);
        else viewToggleButton.setImageResource(R.drawable.switch_main_a);
    }


}
