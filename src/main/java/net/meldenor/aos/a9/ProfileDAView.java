/*
 * Shows one member's profile, or the signed-in member's own profile when no "view_user" extra is
 * given, and lets the viewer chat, add or remove a friend, block, report, or ask for a translated
 * status line. onCreate binds the views and listeners, then calls refresh, which starts
 * ProfileLoadTask. Its background half posts the stored member credentials to the profile endpoint
 * and keeps the JSON in activity fields. Its main-thread half fills the text rows, the photo pager
 * and the button states from that JSON. The friend and block tasks send the opposite of the
 * current isFriend or isBlocked flag, and they flip that flag locally only when the server answers
 * success 1. chatBundle is built only by a successful load, so the chat and report actions do
 * nothing before then.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import app.common.AppConstants;
import app.listener.LocaleActivity;
import app.listener.ProfileViewEmptyDialogListener;
import app.listener.ProfileViewFriendEmptyDialogListener;
import app.model.PopupData;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDAView extends LocaleActivity {

    /**
     * Two header bars share the top area, and the app bar offset listener cross-fades them.
     * topBarCompact gets alpha a and topBar gets 1 - a, so at every offset their opacities add up
     * to 1.
     */
    public RelativeLayout topBar;
    public RelativeLayout topBarCompact;
    public ImageView leftArrow;
    public ImageView rightArrow;
    /**
     * These rows are made visible by showProfileResult only when the matching value is non-empty.
     * Nothing in this class hides them again, so a row shown by one load stays visible after a
     * later reload.
     */
    public LinearLayout tallEditLayout;
    public LinearLayout bodyEditLayout;
    public LinearLayout hobbyEditLayout;
    public LinearLayout cigaEditLayout;
    public LinearLayout alcoEditLayout;
    public LinearLayout reliEditLayout;
    public LinearLayout schoolEditLayout;
    public LinearLayout engEditLayout;
    public LinearLayout natureEditLayout;
    public LinearLayout jobEditLayout;
    public LinearLayout incomeEditLayout;

    public LinearLayout authLayout;
    public LinearLayout youLayout;
    public LinearLayout meLayout;
    public TextView friendLabel;
    public LinearLayout friendButton;
    public LinearLayout chatButton;
    public ImageView policeButton;
    public ImageView blockButton;

    /**
     * active is true from onCreate until onDestroy. context is the latest instance, and the tasks,
     * dialogs, Glide loads and pager adapter use it in place of the activity reference.
     */
    public static boolean active = false;
    public static Context context;

    public AppBarLayout appBar;
    public ImageView topImage;
    public ImageView flagImage;
    public ImageView noneImage;
    public TextView countryTopText;
    public TextView nameText;
    public TextView topNameText;
    public TextView talkText;
    public TextView subjectText;
    public TextView ageText;
    public TextView birthText;
    public TextView tallText;
    public TextView bodyText;
    public TextView countryText;
    public TextView hobbyText;
    public TextView cigaText;
    public TextView alcoText;
    public TextView reliText;
    public TextView jobText;
    public TextView schoolText;
    public TextView engText;
    public TextView natureText;
    public TextView incomeText;

    /**
     * Holds the extras for the chat screen, keyed "gcm_fuser_*" and "gcm_bang_sno". It stays null
     * until a profile load succeeds, and until then the chat and report buttons return without
     * opening anything.
     */
    public Bundle chatBundle;

    public ViewPager viewPager;
    public PhotoPagerAdapter pagerAdapter;
    /**
     * photos keeps the parsed album entries and photoUrls keeps their p_image values in the same
     * order. setupPager replaces both on each successful load. Both are null before the first one.
     */
    public List<PopupData> photos;
    public ArrayList<String> photoUrls;
    public PageIndicatorView pageIndicator;
    public FrameLayout imageContainer;
    /**
     * Member number of the profile being shown. After the fallback in onCreate it is never null.
     */
    public String viewUser;
    /**
     * ProfileLoadTask writes response, result and message on a worker thread, and
     * showProfileResult reads them on the main thread. result keeps its previous value when no
     * response arrives or the response lacks "success".
     */
    public JSONObject response = null;
    public LoadingDialog progressDialog = null;
    public String message;
    public int result = 0;

    public String userName;
    public String sex;
    public String countryName;
    public String regionName;
    public String tall;
    public String tallName;
    public String birthDate;
    public String bodyName = "";
    public String subjectName;
    public String age = "";
    public String talk;
    public String alcoholName = "";
    public String cigaretteName = "";
    public String hobbyName;
    public String schoolName = "";
    public String religionName = "";
    public String incomeName = "";
    public String englishName = "";
    public String natureName = "";

    public String jobName = "";

    /**
     * Sent as "talk_trans" with every profile request. It starts empty and becomes "Y" once the
     * translate row is tapped, and nothing here sets it back.
     */
    public String talkTrans = "";

    public TextView talkTransText;

    public LinearLayout transLayout;

    /**
     * Both flags are set from flag_friend and flag_block on each load and are flipped by the
     * toggle tasks on success. Each toggle task sends the opposite of the current value as the
     * requested new state.
     */
    public Boolean isBlocked = false;
    public Boolean isFriend = false;

    /**
     * ORs the bits in when on is true and masks them out otherwise, then writes the attributes
     * back so the window applies them. Example: flags 0b0110 with bits 0b0100 and on false give
     * 0b0010.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_profile_view);

        // The status bar is made translucent with this window flag only on API 19 and 20. From API
        // 21 the flag is cleared again below and the bar colour is set transparent instead. On
        // every level from 19, the fullscreen-layout flags let the header image extend under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // When the app-wide capture switch is on, FLAG_SECURE keeps screenshots and screen
        // recordings from capturing this window.
        if (AppConstants.isCaptureBlock) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        active = true;
        context = this;

        // A missing or empty "view_user" extra falls back to the stored user_sno of the signed-in
        // member, so the screen then shows the viewer's own profile.
        Intent intent = getIntent();
        viewUser = intent.getStringExtra("view_user");
        if (viewUser == null) { viewUser = ""; }
        if (viewUser.equals("")) { viewUser = AppUtils.getMember(context, "user_sno"); }

        youLayout = findViewById(R.id.layYou);
        meLayout = findViewById(R.id.layMe);
        authLayout = findViewById(R.id.layAuth);

        leftArrow = findViewById(R.id.imgLeft);
        rightArrow = findViewById(R.id.imgRight);

        friendLabel = findViewById(R.id.txtFriend);

        chatButton = findViewById(R.id.btnChat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ChatDAactivity receives chatBundle under the "SINHO" key. With CLEAR_TOP, if a
                // ChatDAactivity is already in the task, the activities above it are closed
                // instead of another copy being stacked.
                if (chatBundle == null) return;
                Intent intent = new Intent(context, ChatDAactivity.class);
                intent.putExtra("SINHO", chatBundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        friendButton = findViewById(R.id.btnFriend);
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap starts a new task that asks the server for the opposite of the current
                // isFriend. The flag and the button change only when that task sees success 1.
                FriendToggleTask task = new FriendToggleTask();
                task.execute();
            }
        });

        blockButton = findViewById(R.id.btnBlock);
        blockButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){

                // Returning true on ACTION_DOWN is what makes this view receive the later
                // ACTION_UP. A cancel (the parent took the press over) only restores the icon. Every
                // other action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press shrinks the icon by 0.2 on each axis over 100 ms, from 1.0 to 0.8 at
                    // normal scale. scaleXBy is relative, so the release below sets an absolute
                    // 1.0 rather than adding 0.2 back.
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Cancel stops any shrink still running before restoring the size. The block
                    // request starts only from the end action of the Y-axis animation, so the icon
                    // is back at full size first, and each completed release sends one request.
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60).start();
                    v.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            BlockToggleTask task = new BlockToggleTask();
                            task.execute();
                        }
                    }).start();

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60).start();
                } else { return false; }

                return true;
            }
        });

        policeButton = findViewById(R.id.btnPolice);
        policeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){

                // Gives the same press feedback as the block button. Returning true on ACTION_DOWN
                // is what brings the ACTION_UP, and the report screen opens only from the end
                // action, after the icon is back to full size.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60).start();
                    v.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            // The report screen needs the reported member's name, which is taken
                            // from chatBundle, so nothing opens before a successful load. bang_sno
                            // is sent empty, as in BlockToggleTask, and user_sno2 carries
                            // viewUser.
                            if (chatBundle == null) return;
                            Intent intent = new Intent(ProfileDAView.this, PoliceDAReport.class);
                            intent.putExtra("bang_sno", "");
                            intent.putExtra("user_sno2", viewUser);
                            intent.putExtra("user_name", chatBundle.getString("gcm_fuser_name"));
                            startActivity(intent);
                        }
                    }).start();

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60).start();
                } else { return false; }

                return true;
            }
        });

        talkTransText = findViewById(R.id.txtTalkTrans);

        transLayout = findViewById(R.id.layTrans);
        transLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Makes every later profile request carry talk_trans "Y". The reload repeats the
                // whole load, so the pager and text rows are rebuilt from the new response.
                talkTrans = "Y";

                refresh();
            }
        });

        LinearLayout editButton = findViewById(R.id.btnEdit);
        LinearLayout albumButton = findViewById(R.id.btnAlbum);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProfileDAEdit.class);
                startActivity(intent);
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AlbumManager.class);
                startActivity(intent);
            }
        });

        // The viewer's own profile shows meLayout and hides youLayout, and any other member gets
        // the reverse. The comparison uses the same stored user_sno as the fallback above, so an
        // empty extra always ends up here as the own-profile case.
        if (viewUser.equals(AppUtils.getMember(context, "user_sno"))) {
            youLayout.setVisibility(View.GONE);
            meLayout.setVisibility(View.VISIBLE);
        } else {
            youLayout.setVisibility(View.VISIBLE);
            meLayout.setVisibility(View.GONE);
        }

        flagImage = findViewById(R.id.imgFlag);
        topImage = findViewById(R.id.imgTop);
        noneImage = findViewById(R.id.imgNone);
        countryTopText = findViewById(R.id.txtCountryTop);
        nameText = findViewById(R.id.txtName);
        topNameText = findViewById(R.id.txtTopName);
        ageText = findViewById(R.id.txtAge);
        birthText = findViewById(R.id.txtBirth);
        tallText = findViewById(R.id.txtTall);
        bodyText = findViewById(R.id.txtBody);
        subjectText = findViewById(R.id.txtSubject);
        talkText = findViewById(R.id.txtTalk);
        countryText = findViewById(R.id.txtCountry);
        hobbyText = findViewById(R.id.txtHobby);
        TextView transText = findViewById(R.id.txtTrans);
        cigaText = findViewById(R.id.txtCiga);
        alcoText = findViewById(R.id.txtAlco);
        reliText = findViewById(R.id.txtReli);
        jobText = findViewById(R.id.txtJob);
        schoolText = findViewById(R.id.txtSchool);
        natureText = findViewById(R.id.txtNature);
        incomeText = findViewById(R.id.txtIncome);
        engText = findViewById(R.id.txtEng);

        bodyEditLayout = findViewById(R.id.layEditBody);
        tallEditLayout = findViewById(R.id.layEditTall);
        hobbyEditLayout = findViewById(R.id.layEditHobby);
        alcoEditLayout = findViewById(R.id.layEditAlco);
        cigaEditLayout = findViewById(R.id.layEditCiga);
        reliEditLayout = findViewById(R.id.layEditReli);
        schoolEditLayout = findViewById(R.id.layEditSchool);
        engEditLayout = findViewById(R.id.layEditEng);
        incomeEditLayout = findViewById(R.id.layEditIncome);
        natureEditLayout = findViewById(R.id.layEditNature);
        jobEditLayout = findViewById(R.id.layEditJob);

        viewPager = findViewById(R.id.mViewPager);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        imageContainer = findViewById(R.id.layImg);

        // Keeps the page dots and the side arrows in step with the selected photo.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {

                pageIndicator.setSelection(position);

                // photoUrls is created by setupPager before any page can be selected. With a
                // single photo the arrows keep their current visibility. With three photos,
                // position 0 shows only the right arrow, position 1 shows both, and position 2
                // shows only the left arrow.
                if (photoUrls.size() > 1) {

                    if(position == 0){
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else {

                        if ( position == (photoUrls.size() - 1) ) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                        } else {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        topBar = findViewById(R.id.layTop1);
        topBarCompact = findViewById(R.id.layTop2);

        ImageView imageBack1 = findViewById(R.id.imgBack);
        ImageView imageBack2 = findViewById(R.id.imgBack2);
        imageBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBar = findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Cross-fades the two top bars as the header image collapses.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (verticalOffset < 0) {

                    int distance = Math.abs(verticalOffset);

                    // The compact bar stays fully transparent until the scroll distance reaches
                    // the image height minus 800 minus the compact bar height. It then fades in
                    // linearly over the next 800 px. With an image height of 1200 and a bar height
                    // of 100, any distance under 300 gives 0, 700 gives 1 - (1200-700-100)/800 =
                    // 0.5, 1100 gives 1, and larger distances are clamped to 1.
                    int containerHeight = imageContainer.getHeight() - 800;
                    int toolbarHeight = topBarCompact.getHeight();

                    float alpha = 0.0f;

                    if (verticalOffset <= (containerHeight - toolbarHeight) * -1) {
                        alpha = 1.0f - ((float) imageContainer.getHeight() - distance - toolbarHeight) / 800;
                    }

                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }

                    String title = "1:" + (containerHeight * -1) + "/2:" + imageContainer.getHeight();

                    topBarCompact.setAlpha(alpha);
                    topBar.setAlpha(1.0f - alpha);

                } else {

                    // An offset of zero means the app bar is fully expanded, so only the full
                    // header is shown.
                    topBarCompact.setAlpha(0.0f);
                    topBar.setAlpha(1.0f);
                }
            }
        });

        // Loading starts last so that every view and listener the result handler touches already
        // exists.
        refresh();
    }

    @Override
    public void onDestroy() {

        // Dismisses a loading dialog still held by the activity so it is not left attached to the
        // destroyed window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        active = false;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // DAmainActivity.another is true only while this screen is resumed.
        DAmainActivity.another = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        DAmainActivity.another = true;
    }

    public void refresh() {

        // When online, a new load task is started for viewUser. When offline, a non-cancelable
        // notice appears whose only button closes the screen, so the user is never left on an
        // empty profile.
        if (AppUtils.jbIsOnline(this)) {

            ProfileLoadTask task = new ProfileLoadTask();
            task.execute(viewUser);
        } else {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Loads the profile JSON off the main thread and applies it on the main thread. The result
     * travels through activity fields rather than the task's return value.
     */
    public class ProfileLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(String... strings) {

            // Posts the member credentials, viewUser and talkTrans to /core/profile_get.php on the
            // "app1" server. The whole reply is kept in response. If the request returns null,
            // result and message keep their earlier values.
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("user_sno", AppUtils.getMember(context, "user_sno"));
            nameValuePairs.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            nameValuePairs.put("user_id", AppUtils.getMember(context, "user_id"));
            nameValuePairs.put("user_login", AppUtils.getMember(context, "user_login"));
            nameValuePairs.put("view_user", viewUser);
            nameValuePairs.put("talk_trans", talkTrans);
            nameValuePairs.put("user_device", "A");
            ApiClient.addLangParams(context, nameValuePairs, "user_set_lang", "user_app_code", "DA1");
            nameValuePairs.put("user_token", AppUtils.getUserToken(context));
            nameValuePairs.put("user_tag", AppUtils.getUserTag(context));

            response = ApiClient.requestJson(context,
                    "app1", new StringBuilder(), "/core/profile_get.php", context,
                    nameValuePairs);

            if (response != null) {

                try {

                    // If "success" is missing, getInt throws and message is not read. result then
                    // keeps its old value, which is 0 on the first load.
                    result = response.getInt("success");
                    message = response.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // This dialog is dismissed at the start of showProfileResult.
            progressDialog = LoadingDialog.show(ProfileDAView.this, true);
        }

        @Override
        public void onPostExecute(Object o) {

            showProfileResult();
        }

        /**
         * Branches on the server's success code: 1 fills the screen, 0 shows the server message,
         * and 4 signs the member out and closes the screen. For any other value, only the loading
         * dialog is dismissed.
         */
        public void showProfileResult() {

            if (progressDialog != null) { progressDialog.dismiss(); }

            // No reply at all gives only a toast. The screen keeps whatever it showed before.
            if (response == null) {
                AppUtils.Toast(ProfileDAView.this,
                        getString(R.string.internet_nogood));
                return;
            }

            if (result == 1) {

                // setupPager runs first so the album loop below fills fresh lists and a fresh
                // adapter. A reload after tapping translate therefore replaces the old pages
                // instead of appending to them.
                setupPager();

                // Holds values that are read but not used.
                String ignored = "";

                try {

                    // Each getString throws for a missing key, which jumps to the catch and skips
                    // every later assignment and view update in this block, including the buttons
                    // and chatBundle.
                    JSONObject userObject = response.getJSONObject("user");

                    userName = userObject.getString("user_name");
                    sex = userObject.getString("user_sex");
                    ignored = userObject.getString("user_country");
                    countryName = userObject.getString("user_country_name");
                    ignored = userObject.getString("user_region");
                    regionName = userObject.getString("user_region_name");
                    tall = userObject.getString("user_tall");
                    tallName = userObject.getString("user_tall_name");
                    birthDate = userObject.getString("user_birth");
                    ignored = userObject.getString("user_body");
                    ignored = userObject.getString("user_subject");
                    subjectName = userObject.getString("user_subject_name");
                    age = userObject.getString("user_age");
                    talk = userObject.getString("user_talk");
                    ignored = userObject.getString("user_alco");
                    alcoholName = userObject.getString("user_alco_name");
                    ignored = userObject.getString("user_ciga");
                    cigaretteName = userObject.getString("user_ciga_name");
                    ignored = userObject.getString("user_school");
                    schoolName = userObject.getString("user_school_name");
                    ignored = userObject.getString("user_reli");
                    religionName = userObject.getString("user_reli_name");
                    ignored = userObject.getString("user_income");
                    incomeName = userObject.getString("user_income_name");
                    ignored = userObject.getString("user_eng");
                    englishName = userObject.getString("user_eng_name");
                    ignored = userObject.getString("user_nature");
                    natureName = userObject.getString("user_nature_name");
                    ignored = userObject.getString("user_job");
                    jobName = userObject.getString("user_job_name");

                    bodyName = userObject.getString("user_body_name");

                    ignored = userObject.getString("user_hobby");
                    hobbyName = userObject.getString("user_hobby_name");

                    // authLayout is shown only for "Y" and is never hidden here.
                    if (userObject.getString("user_auth").equals("Y")) {
                        authLayout.setVisibility(View.VISIBLE);
                    }

                    nameText.setText(userName);
                    topNameText.setText(userName);
                    countryTopText.setText(countryName);
                    ageText.setText(age);
                    birthText.setText("(" + birthDate + ")");
                    subjectText.setText(subjectName);

                    // Example: country "A" with region "B" gives "A, B", and an empty region gives
                    // just "A".
                    countryText.setText(countryName +
                            (regionName.equals("") ? "" : ", " + regionName));

                    if (bodyName.equals("") == false) {
                        bodyEditLayout.setVisibility(View.VISIBLE);
                        bodyText.setText(bodyName);
                    }

                    // The height row needs a value that is neither "" nor "0". The text shown is
                    // tallName, not the raw tall value.
                    if ((tall.equals("") == false) && ( (tall.equals("0") == false) )) {
                        tallEditLayout.setVisibility(View.VISIBLE);
                        tallText.setText(tallName);
                    }

                    // When talk is empty, talkText keeps whatever text it already had.
                    if (talk.equals("") == false) {
                        talkText.setText(talk);
                    }

                    if (hobbyName.equals("") == false) {
                        hobbyEditLayout.setVisibility(View.VISIBLE);
                        hobbyText.setText(hobbyName);
                    }

                    if (alcoholName.equals("") == false) {
                        alcoEditLayout.setVisibility(View.VISIBLE);
                        alcoText.setText(alcoholName);
                    }

                    if (cigaretteName.equals("") == false) {
                        cigaEditLayout.setVisibility(View.VISIBLE);
                        cigaText.setText(cigaretteName);
                    }

                    if (religionName.equals("") == false) {
                        reliEditLayout.setVisibility(View.VISIBLE);
                        reliText.setText(religionName);
                    }

                    if (schoolName.equals("")  == false) {
                        schoolEditLayout.setVisibility(View.VISIBLE);
                        schoolText.setText(schoolName);
                    }

                    if (englishName.equals("") == false) {
                        engEditLayout.setVisibility(View.VISIBLE);
                        engText.setText(englishName);
                    }

                    if (incomeName.equals("") == false) {
                        incomeEditLayout.setVisibility(View.VISIBLE);
                        incomeText.setText(incomeName);
                    }

                    if (natureName.equals("") == false) {
                        natureEditLayout.setVisibility(View.VISIBLE);
                        natureText.setText(natureName);
                    }

                    if (jobName.equals("") == false) {
                        jobEditLayout.setVisibility(View.VISIBLE);
                        jobText.setText(jobName);
                    }

                    // The flag URL is the image server base, then "/flag/", then the raw
                    // user_country code, then ".png". countryName is not used for it.
                    String flagUrl = AppUtils.getServerUrl(context, "image") + "/flag/" +
                            userObject.getString("user_country") + ".png";
                    Picasso.get().load(flagUrl).into(flagImage);

                    String topImageUrl = userObject.getString("user_thum");

                    // An empty user_thum falls back to a default header picture chosen by
                    // user_sex.
                    if (topImageUrl.equals("") == false) {
                        Picasso.get().load(topImageUrl).into(topImage);
                    } else {
                        loadDefaultTopImage(userObject.getString("user_sex"));
                    }

                    // The server's flags decide the friend label and the block icon through
                    // updateButtons.
                    isFriend = response.getBoolean("flag_friend");
                    isBlocked = response.getBoolean("flag_block");
                    updateButtons();

                    // chatBundle is rebuilt on every successful load, with distance and bang_sno
                    // passed empty.
                    chatBundle = new Bundle();
                    chatBundle.putString("gcm_fuser_sno", viewUser);
                    chatBundle.putString("gcm_fuser_name", userObject.getString("user_name"));
                    chatBundle.putString("gcm_fuser_age", userObject.getString("user_age"));
                    chatBundle.putString("gcm_fuser_sex", userObject.getString("user_sex"));
                    chatBundle.putString("gcm_fuser_action", userObject.getString("user_action"));
                    chatBundle.putString("gcm_fuser_asset", userObject.getString("user_asset"));
                    chatBundle.putString("gcm_fuser_distance", "");
                    chatBundle.putString("gcm_bang_sno", "");

                    // The translate row appears when sellang_diff is "Y". It is hidden again just
                    // below once a translation exists, so the hide has to come after this show.
                    if (response.getString("sellang_diff").equals("Y")) {
                        transLayout.setVisibility(View.VISIBLE);
                    }

                    String transTalk = userObject.getString("user_talk_trans");
                    if (transTalk.equals("") == false) {
                        talkTransText.setText("\"" + transTalk + "\"");
                        talkTransText.setVisibility(View.VISIBLE);
                        transLayout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {

                    // A separate try means a failure in the profile fields does not stop the
                    // photos, and the reverse. A missing album_list lands in the catch and shows
                    // the default picture.
                    JSONArray albumList = response.getJSONArray("album_list");

                    if (albumList.length() == 0) {

                        // An empty album hides the pager and shows a placeholder picture chosen by
                        // sex.
                        loadDefaultImage(sex);
                    } else {

                        for (int i = 0; i < albumList.length(); i++) {

                            JSONObject object = (JSONObject) albumList.get(i);
                            PopupData photoData = new PopupData();

                            photoData.setP_sno(object.getString("p_sno"));
                            photoData.setP_ok(object.getString("p_ok"));
                            photoData.setP_view(object.getString("p_view"));
                            photoData.setP_thum(object.getString("p_thum"));
                            photoData.setP_image(object.getString("p_image"));
                            photoData.setP_wdate(object.getString("p_wdate"));
                            photoData.setP_only(object.getString("p_only"));
                            photoData.setP_first(object.getString("p_first"));
                            photoData.setP_btn_add(object.getString("p_btn_add"));

                            photos.add(photoData);
                        }

                        if (photos.size() > 0) {

                            for (int i = 0; i < photos.size(); i++) {

                                PopupData photo = photos.get(i);
                                photoUrls.add(photo.getP_image());
                            }

                            // The adapter copies the URLs into its own list. Only the right arrow
                            // is turned on here because the pager starts on page 0.
                            pagerAdapter.addData(photoUrls);
                            pagerAdapter.notifyDataSetChanged();

                            if (photoUrls.size() > 1) {
                                rightArrow.setVisibility(View.VISIBLE);
                            }
                        } else {
                            return;
                        }
                    }
                } catch (JSONException e) {

                    loadDefaultImage(sex);
                }
            } else if (result == 0) {

                // Shows the server's message. The button only closes the dialog, and the screen
                // stays open.
                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor).setMessage(message)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            } else if (result == 4) {

                // The dialog is non-cancelable. Confirming deletes the stored member data,
                // finishes the main activity through its static call, and closes this screen.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.infor).setMessage(message).setCancelable(false)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                AppUtils.delMember(context);
                                DAmainActivity.mainFinish();
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Asks the server to add or remove viewUser as a friend. message and resultCode belong to the
     * task, not to the activity.
     */
    public class FriendToggleTask extends AsyncTask<Void, Void, Void> {

        public String message;
        public int resultCode = 0;

        public FriendToggleTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("user_sno", AppUtils.getMember(context, "user_sno"));
            nameValuePairs.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            nameValuePairs.put("user_id", AppUtils.getMember(context, "user_id"));
            nameValuePairs.put("user_login", AppUtils.getMember(context, "user_login"));
            nameValuePairs.put("fr_user_sno", viewUser);
            nameValuePairs.put("user_device", "A");
            ApiClient.addLangParams(context, nameValuePairs, "user_set_lang", "user_app_code", "DA1");
            nameValuePairs.put("user_token", AppUtils.getUserToken(context));
            nameValuePairs.put("user_tag", AppUtils.getUserTag(context));
            // Requests the opposite state: while isFriend is true the task sends "N", otherwise
            // "Y".
            nameValuePairs.put("flag_friend", isFriend ? "N" : "Y");

            JSONObject object = ApiClient.requestJson(context,
                    "app1", new StringBuilder(), "/core/bang_friend.php", context,
                    nameValuePairs);

            if (object != null) {
                try {
                    resultCode = object.getInt("success");
                    message = object.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            // The toggle tasks open no loading dialog of their own. This dismisses one still held
            // by the activity.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Only success 1 flips the local flag, shows a toast and redraws the buttons. Any
            // other code, including no reply, shows the message in a dialog whose button listener
            // is given this task.
            if (resultCode == 1) {

                if (isFriend) {
                    isFriend = false;
                    AppUtils.JBToast(ProfileDAView.this, getResources().getString(R.string.str_friend_free));
                } else {
                    isFriend = true;
                    AppUtils.JBToast(ProfileDAView.this, getResources().getString(R.string.str_friend_ok));
                }

                updateButtons();
            } else {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new ProfileViewFriendEmptyDialogListener(this))
                        .show();
            }
        }
    }

    /**
     * Asks the server to block or unblock viewUser. It mirrors FriendToggleTask, sending
     * bl_user_sno, an empty bang_sno, and flag_block as the opposite of isBlocked.
     */
    public class BlockToggleTask extends AsyncTask<Void, Void, Void> {

        public String message;
        public int resultCode = 0;

        public BlockToggleTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("user_sno", AppUtils.getMember(context, "user_sno"));
            nameValuePairs.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            nameValuePairs.put("user_id", AppUtils.getMember(context, "user_id"));
            nameValuePairs.put("user_login", AppUtils.getMember(context, "user_login"));
            nameValuePairs.put("bl_user_sno", viewUser);
            nameValuePairs.put("bang_sno", "");
            nameValuePairs.put("user_device", "A");
            ApiClient.addLangParams(context, nameValuePairs, "user_set_lang", "user_app_code", "DA1");
            nameValuePairs.put("user_token", AppUtils.getUserToken(context));
            nameValuePairs.put("user_tag", AppUtils.getUserTag(context));
            nameValuePairs.put("flag_block", isBlocked ? "N" : "Y");

            JSONObject object = ApiClient.requestJson(context,
                    "app1", new StringBuilder(), "/core/bang_block.php", context,
                    nameValuePairs);

            if (object != null) {
                try {
                    resultCode = object.getInt("success");
                    message = object.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // On success the local block flag flips and the icon changes. Otherwise the message
            // dialog uses ProfileViewEmptyDialogListener with this task.
            if (resultCode == 1) {

                if (isBlocked) {
                    isBlocked = false;
                    AppUtils.JBToast(ProfileDAView.this, getResources().getString(R.string.str_block_free));
                } else {
                    isBlocked = true;
                    AppUtils.JBToast(ProfileDAView.this, getResources().getString(R.string.str_block_ok));
                }

                updateButtons();
            } else {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new ProfileViewEmptyDialogListener(this))
                        .show();
            }
        }
    }

    /**
     * Redraws the friend label, the friend background and the block icon from the two flags alone,
     * without any network call.
     */
    public void updateButtons() {

        if (isFriend) {
            friendLabel.setText(R.string.str36);
            friendButton.setBackgroundResource(R.drawable.button_tab);
        } else {
            friendLabel.setText(R.string.str37);
            friendButton.setBackgroundResource(R.drawable.button_tab2);
        }

        if (isBlocked) {
            blockButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_friend2_a));
        } else {
            blockButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_friend2_b));
        }
    }

    /**
     * "F" and "M" pick the women's and men's default pictures from the image server, and any other
     * value picks who.png. The caller passes user_sex straight from the JSON, so sex is non-null
     * here.
     */
    public void loadDefaultTopImage(String sex) {

        if (sex.equals("F")) {

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/img_default_women2.png")
                    .into(topImage);
        } else if (sex.equals("M")){

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/img_default_men2.png")
                    .into(topImage);
        } else {

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/who.png")
                    .into(topImage);
        }
    }

    /**
     * Hides the pager and shows the single placeholder instead. INVISIBLE keeps the dots' space in
     * the layout. "F".equals tolerates a null sex, which happens when the profile block failed
     * before sex was set, and null falls through to who.png.
     */
    public void loadDefaultImage(String sex) {

        noneImage.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.INVISIBLE);

        if ("F".equals(sex)) {

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/img_default_women2.png")
                    .into(noneImage);
        } else if ("M".equals(sex)){

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/img_default_men2.png")
                    .into(noneImage);
        } else {

            Glide.with(context)
                    .load(AppUtils.getServerUrl(context,"image") + "/basic/who.png")
                    .into(noneImage);
        }
    }

    /**
     * Gives each successful load new photo lists and a new adapter attached to the pager, starting
     * at page 0.
     */
    public void setupPager() {

        photos = new ArrayList<>();
        photoUrls = new ArrayList<>();

        pagerAdapter = new PhotoPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive. Pages further away go through
        // destroyItem and are loaded again when revisited.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Supplies one slider page per photo URL. Each page loads its image with a placeholder and
     * opens the full-screen viewer when tapped. This photoUrls is the adapter's own list, separate
     * from the activity field of the same name.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        public ArrayList<String> photoUrls = new ArrayList<>();

        public PhotoPagerAdapter(Context context) {

        }

        // Add a list of items
        public void addData(ArrayList<String> list) {

            // Appends to what the adapter already holds. Because setupPager creates a new adapter
            // for each load, it is called once per adapter.
            photoUrls.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {

            // Inflation and Glide use the activity's static context field.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.da_layout_slider, container, false);

            final ImageView imageView = view.findViewById(R.id.imageView);

            Glide.with(context)
                    .load(photoUrls.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.img_loading0))
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the full-screen viewer at this page. It passes the activity's
                    // photoUrls, which holds the same URLs in the same order as the adapter's
                    // copy.
                    Intent intent = new Intent(ProfileDAView.this, PhotoDAViewPager.class);
                    intent.putExtra("imgPosition", position);
                    intent.putExtra("imgArray", ProfileDAView.this.photoUrls);
                    startActivity(intent);
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
