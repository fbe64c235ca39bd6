/*
 * Shows the stored member's own profile and lets them edit it field by field. onCreate binds every
 * view, wires the header cross-fade and photo arrows, then calls refresh, which empties the option
 * lists and the photo pager and starts ProfileLoadTask. That task fetches the profile on a worker
 * thread. Back on the main thread it fills the rows, attaches a click handler to each editable row
 * that opens a picker or text dialog, loads the option lists and builds the photo pager. Pickers
 * pass this activity and the chosen row's code to listener classes. ProfileUpdateTask sends one
 * changed field, stores the returned member data and calls refresh to reload the whole screen. The
 * public fields, the single shared dialog field and the static context are the state these parts
 * share.
 */
package net.meldenor.aos.a9;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import app.listener.LocaleActivity;
import app.listener.NicknameSubmitListener;
import app.listener.ProfileAlcoholClickListener;
import app.core.common.listener.ProfileBirthYearClickListener;
import app.core.common.listener.ProfileBodyClickListener;
import app.listener.ProfileCigaClickListener;
import app.listener.ProfileCloseListener;
import app.listener.ProfileDialogDismissListener;
import app.listener.ProfileDismissDialogListener;
import app.listener.ProfileDismissListener;
import app.listener.ProfileEmptyDialogListener;
import app.listener.ProfileHobbyCheckListener;
import app.listener.ProfileHobbySaveListener;
import app.listener.ProfileIncomeClickListener;
import app.listener.ProfileJobClickListener;
import app.listener.ProfileLeaveListener;
import app.listener.ProfileNatureSaveListener;
import app.listener.ProfileRegionClickListener;
import app.listener.ProfileReligionClickListener;
import app.listener.ProfileSchoolClickListener;
import app.listener.ProfileScrollListener;
import app.listener.ProfileScrollRunnable;
import app.listener.ProfileScrollTask;
import app.listener.ProfileSubmitListener;
import app.listener.ProfileTallClickListener;
import app.listener.ProfileWorkClickListener;
import app.listener.TalkSubmitListener;
import app.listener.ProfileNatureCheckListener;
import app.model.PopupData;

import app.util.AppUtils;
import app.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.net.ApiClient;

public class ProfileDAEdit extends LocaleActivity {

    /**
     * Set to this activity in onCreate. Both tasks, the pager adapter and the static
     * showDefaultImage read it for dialogs, requests and image loads. Because it is static, it
     * keeps pointing at the most recently created instance of this screen until another one
     * replaces it.
     */
    public static Context context;
    /**
     * Read once from stored member data in onCreate. ProfileLoadTask sends it as view_user next to
     * the same member's credentials, so the profile fetched is always the member's own.
     */
    public String userSno;
    public String nickname;
    public TextView nameText;
    public TextView nameText2;
    public TextView tallText;
    public TextView bodyText;
    public TextView ageText;
    public TextView talkText;
    public TextView subjectText;
    public TextView countryText;
    public TextView countryTopText;
    public TextView birthText;
    public TextView hobbyText;
    public TextView jobText;
    public TextView natureText;
    public TextView alcoText;
    public TextView cigaText;
    public TextView reliText;
    public TextView schoolText;
    public TextView incomeText;
    public TextView engText;
    /**
     * Filled from user_sex on a successful load and passed to showDefaultImage, which treats "F"
     * and "M" specially. It stays null if the reply ends before that key is read.
     */
    public String sex;
    /**
     * Holds the raw user_birth text. The birth picker compares it as a string with each year row,
     * so a row is checked only when birth equals that year's digits exactly. For example "1990"
     * marks the 1990 row.
     */
    public String birth;
    public String countryName;
    /**
     * Each code here marks the current row in its picker, and the matching name is what the screen
     * shows. Both come from the reply's user object and are replaced on every successful load.
     */
    public String regionCode;
    public String regionName;
    public String tallCode;
    public String tallName;
    public String bodyCode;
    public String talk;
    public String subjectCode;
    public String subjectName;

    /**
     * The two header layers cross-fade as the app bar collapses: topLayout1 is shown while
     * expanded and topLayout2 once collapsed. Their alphas always sum to 1.
     */
    public RelativeLayout topLayout1;
    public RelativeLayout topLayout2;
    public FrameLayout imageLayout;
    public ImageView noImage;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public AppBarLayout appBar;
    /**
     * Rebuilt on every refresh, because its addData only appends.
     */
    public ProfileImagePagerAdapter imageAdapter;

    public TextView topNameText;

    public LinearLayout authLayout;
    public LinearLayout nameLayout;
    public LinearLayout tallLayout;
    public LinearLayout bodyLayout;
    public LinearLayout talkLayout;
    public LinearLayout subjectLayout;
    public LinearLayout birthLayout;
    public LinearLayout hobbyLayout;
    public LinearLayout jobLayout;
    public LinearLayout natureLayout;
    public LinearLayout countryLayout;
    public LinearLayout alcoLayout;
    public LinearLayout cigaLayout;
    public LinearLayout reliLayout;
    public LinearLayout schoolLayout;
    public LinearLayout engLayout;
    public LinearLayout incomeLayout;

    public ImageView flagImage;

    public PageIndicatorView pageIndicator;
    public ViewPager viewPager;

    /**
     * Whole reply of the last profile load. The worker thread writes it and onPostExecute reads
     * it. It is null when the request produced no reply.
     */
    public JSONObject profileJson;
    public LoadingDialog loadingDialog;
    /**
     * True from onCreate until onDestroy. It is static, so it describes whether an instance of
     * this screen is currently alive, not a particular object.
     */
    public static boolean active;

    /**
     * albumList holds the parsed album entries. imageUrls holds just their p_image values in the
     * same order. The pager and the full-screen viewer use imageUrls, and refresh replaces both
     * lists.
     */
    public List<PopupData> albumList;
    public ArrayList<String> imageUrls;
    /**
     * The one edit dialog that may be open. Every row handler dismisses it before creating a new
     * one, and ProfileUpdateTask dismisses it once the server answers. Opening a second picker
     * therefore always closes the first.
     */
    public Dialog dialog;

    /**
     * The single-choice pickers store a 0-based list index here. The birth-year picker stores a
     * 1-based count. Each picker resets it to 0 before scanning, so 0 also means that no row
     * matched.
     */
    public int indexChoose = 0;        // 설정값 위치
    /**
     * Value of "success" in the last load reply. 1 fills the screen and 4 shows the sign-out
     * alert. If "success" cannot be read, it keeps its earlier value, which is 0 before any load.
     */
    public int successCode;


    //데이터 조회 kit
    public ArrayList<String> tallNames = new ArrayList<>();
    /**
     * Every name list and the code list after it are filled in the same order from one server
     * array, so index i of both describes the same option. Pickers display the names, compare the
     * current code against the codes and hand the codes to their listeners.
     */
    public ArrayList<String> tallCodes = new ArrayList<>();
    public ArrayList<String> subjectNames = new ArrayList<>();
    public ArrayList<String> subjectCodes = new ArrayList<>();
    public ArrayList<String> natureNames = new ArrayList<>();
    public ArrayList<String> natureCodes = new ArrayList<>();
    public ArrayList<String> religionNames = new ArrayList<>();
    public ArrayList<String> religionCodes = new ArrayList<>();
    public ArrayList<String> cigaNames = new ArrayList<>();
    public ArrayList<String> cigaCodes = new ArrayList<>();
    public ArrayList<String> alcoNames = new ArrayList<>();
    public ArrayList<String> alcoCodes = new ArrayList<>();
    public ArrayList<String> schoolNames = new ArrayList<>();
    public ArrayList<String> schoolCodes = new ArrayList<>();
    public ArrayList<String> jobNames = new ArrayList<>();
    public ArrayList<String> jobCodes = new ArrayList<>();
    public ArrayList<String> engNames = new ArrayList<>();
    public ArrayList<String> engCodes = new ArrayList<>();
    public ArrayList<String> incomeNames = new ArrayList<>();
    public ArrayList<String> incomeCodes = new ArrayList<>();
    public ArrayList<String> bodyNames = new ArrayList<>();
    public ArrayList<String> bodyCodes = new ArrayList<>();
    public ArrayList<String> hobbyNames = new ArrayList<>();       //체크
    public ArrayList<String> hobbyCodes = new ArrayList<>();
    public ArrayList<String> regionNames = new ArrayList<>();
    public ArrayList<String> regionCodes = new ArrayList<>();


    //변경하기 시작
    public String age = "";
    /**
     * These codes and names start as empty strings so equals checks have a value before the first
     * load. A successful load overwrites them from the user object, where an empty value means the
     * field is unset.
     */
    public String cigaCode = "";
    public String alcoCode = "";
    public String jobCode = "";
    public String religionCode = "";
    public String schoolCode = "";
    public String engCode = "";
    public String natureSelected = "";     //성격
    public String incomeCode = "";
    /**
     * Holds the selected hobby codes joined by commas, for example "3,7". The hobby dialog splits
     * this on "," to decide which boxes start checked. natureSelected uses the same format for the
     * nature dialog.
     */
    public String hobbySelected = "";

    /**
     * An empty name means unset: the matching row shows please_set in light grey instead of the
     * name in green.
     */
    public String cigaName = "";
    public String alcoName = "";
    public String jobName = "";
    public String religionName = "";
    public String schoolName = "";
    public String bodyName = "";
    public String engName = "";
    public String incomeName = "";
    public String natureName = "";
    /**
     * Unlike the other names it has no initial value, so it is null until the first successful
     * load.
     */
    public String hobbyName;


    //데이터 갱신 준비
    public void refresh() {
        // Each list is replaced rather than reused because ProfileLoadTask only ever appends to
        // them. Without this, every reload would add a second copy of each option to the pickers.
        // Any click handler still open reads the field, so it sees the new lists.
        tallNames = new ArrayList<>();
        tallCodes = new ArrayList<>();
        subjectNames = new ArrayList<>();
        subjectCodes = new ArrayList<>();
        natureNames = new ArrayList<>();
        natureCodes = new ArrayList<>();
        hobbyNames = new ArrayList<>();
        hobbyCodes = new ArrayList<>();
        religionNames = new ArrayList<>();
        religionCodes = new ArrayList<>();
        cigaNames = new ArrayList<>();
        cigaCodes = new ArrayList<>();
        alcoNames = new ArrayList<>();
        alcoCodes = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolCodes = new ArrayList<>();
        jobNames = new ArrayList<>();
        jobCodes = new ArrayList<>();
        engNames = new ArrayList<>();
        engCodes = new ArrayList<>();
        incomeNames = new ArrayList<>();
        incomeCodes = new ArrayList<>();
        bodyNames = new ArrayList<>();
        bodyCodes = new ArrayList<>();
        regionNames = new ArrayList<>();
        regionCodes = new ArrayList<>();

        //이미지 초기화
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        // Sets the photo area back to pager mode with both arrows hidden. The load then shows the
        // right arrow when there are two or more photos, or switches to the default image when
        // there are none or the album cannot be parsed.
        noImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        // imageUrls is a new list, so the pager's tap handler, which reads this field when tapped,
        // sees only the photos of the current load.
        albumList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // A fresh adapter is needed because its addData appends to its own list. Reusing the old
        // adapter would keep the previous load's photos in front of the new ones.
        imageAdapter = new ProfileImagePagerAdapter(context);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page built. The load started next runs its
        // request on a worker thread and fills the screen on the main thread. The String[] handed
        // to execute becomes the varargs array itself, which is why the task's cast to String[]
        // succeeds.
        viewPager.setOffscreenPageLimit(1);

        //프로필 읽기
        new ProfileLoadTask().execute(new String[]{userSno});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. context must be assigned before
        // refresh, because ProfileLoadTask and showDefaultImage read the static field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_profile_edit);
        active = true;
        context = this;

        // Fetched from stored member data. It becomes the view_user of every load, so this screen
        // always edits the member's own profile.
        userSno = AppUtils.getMember(this,"user_sno");

        authLayout = (LinearLayout) findViewById(R.id.layAuth);
        leftArrow = (ImageView) findViewById(R.id.imgLeft);
        rightArrow = (ImageView) findViewById(R.id.imgRight);
        noImage = (ImageView) findViewById(R.id.imgNone);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        imageLayout = (FrameLayout) findViewById(R.id.layImg);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator follows the selected page. Arrows change only when there are at
                // least two photos. With three photos: page 0 hides left and shows right, page 2
                // shows left and hides right, and page 1 shows both. With zero or one photo the
                // arrows keep the state refresh and the load gave them.
                pageIndicator.setSelection(position);
                if(imageUrls.size() > 1) {
                    if(position == 0) {
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.VISIBLE);

                    } else if(position == imageUrls.size() - 1) {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.GONE);

                    } else {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        FloatingActionButton fab = findViewById(R.id.btnAction);
        // Opens the album manager. Nothing here listens for its result, so photos changed there
        // appear on this screen only after the next refresh.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AlbumManager.class);
                startActivity(intent);
            }
        });

        topLayout1 = (RelativeLayout) findViewById(R.id.layTop1);
        topLayout2 = (RelativeLayout) findViewById(R.id.layTop2);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        ImageView imgBack2 = (ImageView) findViewById(R.id.imgBack2);

        // Both back buttons finish the screen, one in each header layer, so whichever layer is
        // visible has a working back button.
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        imgBack2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        appBar = (AppBarLayout) findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha;
                // A negative offset means the app bar is partly collapsed. Zero means fully
                // expanded and is handled by the else branch.
                if (verticalOffset < 0) {

                    // The fade runs over the last 400 px before full collapse. Example with image
                    // height 1000 and top bar height 100: the threshold is -500, giving alpha 0
                    // there. At offset -700 alpha is 1 - (1000 - 700 - 100) / 400 = 0.5. At -900
                    // alpha is 1. Above -500 alpha stays 0.
                    if (verticalOffset <= ((imageLayout.getHeight()-400-topLayout2.getHeight())*-1)) {
                        alpha = 1 - (((float) imageLayout.getHeight() - Math.abs((float) verticalOffset)-topLayout2.getHeight()) / (float)400);
                    } else {
                        alpha = 0;
                    }
                    // Past full collapse the formula exceeds 1; at -950 in the same example it
                    // gives 1.125. It is capped here so the complementary alpha never goes
                    // negative.
                    if (alpha > 1) {
                        alpha = 1;
                    }

                    String a = "1:" + ((imageLayout.getHeight()-400)*-1)
                            + "/2:" + imageLayout.getHeight();

                    String.valueOf(verticalOffset);
                    String.valueOf(alpha);

                    // The collapsed layer takes alpha and the expanded layer takes the remainder,
                    // so exactly one full header is visible at either end of the scroll.
                    topLayout2.setAlpha(alpha);
                    topLayout1.setAlpha(1 - alpha);
                } else {
                    // Fully expanded: only the expanded header layer shows.
                    topLayout2.setAlpha(0);
                    topLayout1.setAlpha(1);
                }
            }
        });

        // All text views are bound here, but their contents are set only by a successful load, so
        // they show layout defaults until then.
        nameText = (TextView) findViewById(R.id.txtName);
        nameText2 = (TextView) findViewById(R.id.txtName2);
        topNameText = (TextView) findViewById(R.id.txtTopName);

        ageText = (TextView) findViewById(R.id.txtAge);
        birthText = (TextView) findViewById(R.id.txtBirth);
        tallText = (TextView) findViewById(R.id.txtTall);
        bodyText = (TextView) findViewById(R.id.txtBody);
        subjectText = (TextView) findViewById(R.id.txtSubject);
        talkText = (TextView) findViewById(R.id.txtTalk);
        countryText = (TextView) findViewById(R.id.txtCountry);
        hobbyText = (TextView) findViewById(R.id.txtHobby);
        cigaText = (TextView) findViewById(R.id.txtCiga);
        alcoText = (TextView) findViewById(R.id.txtAlco);
        reliText = (TextView) findViewById(R.id.txtReli);
        jobText = (TextView) findViewById(R.id.txtJob);
        schoolText = (TextView) findViewById(R.id.txtSchool);
        natureText = (TextView) findViewById(R.id.txtNature);
        incomeText = (TextView) findViewById(R.id.txtIncome);
        engText = (TextView) findViewById(R.id.txtEng);

        // The tappable rows. Their click handlers are attached only after a load with success 1,
        // so tapping before that does nothing.
        nameLayout = (LinearLayout) findViewById(R.id.layEditName);
        bodyLayout = (LinearLayout) findViewById(R.id.layEditBody);
        tallLayout = (LinearLayout) findViewById(R.id.layEditTall);
        talkLayout = (LinearLayout) findViewById(R.id.layEditTalk);
        subjectLayout = (LinearLayout) findViewById(R.id.layEditSubject);
        hobbyLayout = (LinearLayout) findViewById(R.id.layEditHobby);
        countryLayout = (LinearLayout) findViewById(R.id.layEditCountry);
        birthLayout = (LinearLayout) findViewById(R.id.layEditBirth);

        alcoLayout = (LinearLayout) findViewById(R.id.layEditAlco);
        cigaLayout = (LinearLayout) findViewById(R.id.layEditCiga);
        reliLayout = (LinearLayout) findViewById(R.id.layEditReli);
        schoolLayout = (LinearLayout) findViewById(R.id.layEditSchool);
        engLayout = (LinearLayout) findViewById(R.id.layEditEng);
        incomeLayout = (LinearLayout) findViewById(R.id.layEditIncome);
        natureLayout = (LinearLayout) findViewById(R.id.layEditNature);
        jobLayout = (LinearLayout) findViewById(R.id.layEditJob);

        flagImage = (ImageView) findViewById(R.id.imgFlag);
        countryTopText = (TextView) findViewById(R.id.txtCountryTop);

        // The top title is a fixed string resource and is not changed by loads.
        topNameText.setText(R.string.profile_edit_all);

        // Called last because refresh touches the arrows, indicator and pager bound above, then
        // starts the first load.
        refresh();
    }

    /**
     * Switches the photo area to a single placeholder image. It hides the pager and makes the
     * indicator invisible, so the indicator still keeps its space. The image path is appended to
     * the server URL for "image". Glide is given the static context rather than p_context, so both
     * must refer to a live activity.
     */
    public static void showDefaultImage(ProfileDAEdit p_context, String sex) {
        p_context.noImage.setVisibility(View.VISIBLE);
        p_context.viewPager.setVisibility(View.GONE);
        p_context.pageIndicator.setVisibility(View.INVISIBLE);

        // "F" and "M" pick the gendered images. Any other value, including an empty one, gets the
        // neutral image, as does a null sex (a reply without the user's sex).
        if("F".equals(sex)) {
            Glide.with(context)
                    .load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_women2.png")
                    .into(p_context.noImage);
        } else if("M".equals(sex)) {
            Glide.with(context)
                    .load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_men2.png")
                    .into(p_context.noImage);
        } else {
            Glide.with(context)
                    .load(AppUtils.getServerUrl(context, "image") + "/basic/who.png")
                    .into(p_context.noImage);
        }

    }

    /**
     * A raw AsyncTask: onPreExecute and onPostExecute run on the main thread, doInBackground on a
     * worker. Results travel through the activity's profileJson and successCode fields rather than
     * the return value, which is always null.
     */
    public class ProfileLoadTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field shared with ProfileUpdateTask and onDestroy, so
            // whichever finishes or ends first can dismiss it.
            loadingDialog = LoadingDialog.show(ProfileDAEdit.this, true);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String[] strings = (String[]) objects;

            //넘어가야 할 값 설정하기
            Map<String, String> params = new HashMap<String, String>();
            // Credentials are read from stored member data on every call, not cached from
            // onCreate. view_user names the profile to read, which here is always userSno.
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));
            params.put("view_user", userSno);
            params.put("user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // onPostExecute treats a null reply as a failed connection and shows the
            // internet_nogood toast.
            profileJson = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/profile_view.php", context, params);

            if(profileJson != null) {
                try {
                    // If "success" is absent or not a number, the exception is only printed and
                    // successCode keeps its previous value.
                    successCode = profileJson.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Object o) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // With no reply, only a toast appears. The screen keeps whatever an earlier load put
            // there, or layout defaults on the first load.
            if(profileJson == null) {
                AppUtils.Toast(ProfileDAEdit.this, getString(R.string.internet_nogood));

            } else {
                // Code 4 shows a non-cancelable alert. Its confirm button removes stored member
                // data, closes the main activity through DAmainActivity.mainFinish and finishes
                // this screen. The return skips everything else, including the album.
                if(successCode == 4) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(null)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.delMember(context);
                                    DAmainActivity.mainFinish();
                                    finish();
                                }
                            })
                            .show();
                    return;
                }

                // Only code 1 fills the screen. Any code other than 1 and 4 just leaves the
                // loading dialog dismissed and the screen unchanged.
                if (successCode == 1) {
                    try {
                        // Every getString in this block throws JSONException when its key is
                        // absent. Control then jumps to the catch below the saved profile_info.
                        // That skips all later text, click handlers, option lists and the
                        // profile_info save, although the album part after it still runs.
                        JSONObject user = profileJson.getJSONObject("user");
                        nickname = user.getString("user_name");
                        sex = user.getString("user_sex");
                        // 값은 쓰지 않고 키가 있는지만 확인한다
                        user.getString("user_country");
                        countryName = user.getString("user_country_name");

                        regionCode = user.getString("user_region");
                        regionName = user.getString("user_region_name");
                        tallCode = user.getString("user_tall");
                        tallName = user.getString("user_tall_name");
                        birth = user.getString("user_birth");
                        bodyCode = user.getString("user_body");
                        subjectCode = user.getString("user_subject");
                        subjectName = user.getString("user_subject_name");
                        age = user.getString("user_age");
                        talk = user.getString("user_talk");
                        alcoCode = user.getString("user_alco");
                        alcoName = user.getString("user_alco_name");
                        cigaCode = user.getString("user_ciga");
                        cigaName = user.getString("user_ciga_name");
                        schoolCode = user.getString("user_school");
                        schoolName = user.getString("user_school_name");
                        religionCode = user.getString("user_reli");
                        religionName = user.getString("user_reli_name");
                        incomeCode = user.getString("user_income");
                        incomeName = user.getString("user_income_name");
                        engCode = user.getString("user_eng");
                        engName = user.getString("user_eng_name");
                        natureSelected = user.getString("user_nature");
                        natureName = user.getString("user_nature_name");
                        jobCode = user.getString("user_job");
                        jobName = user.getString("user_job_name");

                        bodyName = user.getString("user_body_name");

                        hobbySelected = user.getString("user_hobby");
                        hobbyName = user.getString("user_hobby_name");

                        nameText.setText(nickname);
                        nameText2.setText(nickname);

                        countryTopText.setText(countryName);
                        ageText.setText(age);
                        // The birth year is shown in parentheses after the age, for example
                        // "(1990)".
                        birthText.setText("(" + birth + ")");
                        subjectText.setText(subjectName);

                        // The region is appended only when it has a name. Country "A" with region
                        // "B" shows "A, B"; with an empty region it shows just "A".
                        countryText.setText(countryName + (regionName.equals("") ? "" : ", " + regionName));


                        // Every row follows the same rule: a set value shows its name in the app's
                        // green, and an unset one shows please_set in #DDDDDD grey. Height decides
                        // by its code. The other rows decide by their name, and the intro text by
                        // itself.
                        if(!bodyName.equals("")) {
                            bodyText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            bodyText.setText(bodyName);
                        } else {
                            bodyText.setText(getString(R.string.please_set));
                            bodyText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!tallCode.equals("")) {
                            tallText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            tallText.setText(tallName);
                        } else {
                            tallText.setText(getString(R.string.please_set));
                            tallText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!talk.equals("")) {
                            talkText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            talkText.setText(talk);
                        } else {
                            talkText.setText(getString(R.string.please_set));
                            talkText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!hobbyName.equals("")) {
                            hobbyText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            hobbyText.setText(hobbyName);
                        } else {
                            hobbyText.setText(getString(R.string.please_set));
                            hobbyText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!alcoName.equals("")) {
                            alcoText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            alcoText.setText(alcoName);
                        } else {
                            alcoText.setText(getString(R.string.please_set));
                            alcoText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!cigaName.equals("")) {
                            cigaText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            cigaText.setText(cigaName);
                        } else {
                            cigaText.setText(getString(R.string.please_set));
                            cigaText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!religionName.equals("")) {
                            reliText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            reliText.setText(religionName);
                        } else {
                            reliText.setText(getString(R.string.please_set));
                            reliText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!schoolName.equals("")) {
                            schoolText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            schoolText.setText(schoolName);
                        } else {
                            schoolText.setText(getString(R.string.please_set));
                            schoolText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!engName.equals("")) {
                            engText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            engText.setText(engName);
                        } else {
                            engText.setText(getString(R.string.please_set));
                            engText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!incomeName.equals("")) {
                            incomeText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            incomeText.setText(incomeName);
                        } else {
                            incomeText.setText(getString(R.string.please_set));
                            incomeText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!natureName.equals("")) {
                            natureText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                            natureText.setText(natureName);
                        } else {
                            natureText.setText(getString(R.string.please_set));
                            natureText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!natureName.equals("")) {
                            jobText.setText(natureName);
                            jobText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                        } else {
                            natureText.setText(getString(R.string.please_set));
                            natureText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        if(!jobName.equals("")) {
                            jobText.setText(jobName);
                            jobText.setTextColor(ContextCompat.getColor(context, R.color.da_green));
                        } else {
                            jobText.setText(getString(R.string.please_set));
                            jobText.setTextColor(Color.parseColor("#DDDDDD"));
                        }

                        // The badge is only ever made visible, never hidden, so once shown it
                        // stays for the rest of this screen's life even across reloads.
                        if(user.getString("user_auth").equals("Y")) {
                            authLayout.setVisibility(View.VISIBLE);
                        }

                        //국가 이미지 보이기
                        String flagUrl = AppUtils.getServerUrl(context, "image") + "/flag/" + user.getString("user_country") + ".png";
                        Picasso.get()
                                .load(flagUrl).into(flagImage);


                        //이름 변경
                        nameLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Captures the nickname at tap time so the edit box starts with
                                // the current name.
                                final String p_name = nickname;


                                // Closes whatever edit dialog is open so that only one is ever
                                // shown, then replaces the field with the new one below.
                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(context, R.layout.cus_dialog_name, null);

                                final EditText edtChat = (EditText) linear.findViewById(R.id.edtMessage);
                                edtChat.setText(p_name);

                                Button btnLeft = (Button) linear.findViewById(R.id.bt_left);
                                Button btnRight = (Button) linear.findViewById(R.id.bt_right);

                                // Left cancels. Right gets NicknameSubmitListener with the edit
                                // box, so the typed text is read when that button is pressed.
                                btnLeft.setOnClickListener(new ProfileDismissListener(ProfileDAEdit.this));
                                btnRight.setOnClickListener(new NicknameSubmitListener(ProfileDAEdit.this, edtChat));

                                dialog = new Dialog(context);
                                dialog.setCancelable(true);
                                // Android requires window features to be requested before content
                                // is set, so this call must stay ahead of setContentView. The
                                // transparent background lets the inflated layout's own shape
                                // show.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.
                                dialog.show();
                            }
                        });

                        //생년월일
                        if (user.getString("is_birth").equals("N")) {
                            // The birth year can be picked only when is_birth is "N". Otherwise
                            // the row just shows a toast with edit_birth2, the same text used as
                            // the picker's note.
                            birthLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    final String current = birth;

                                    if (dialog != null) dialog.dismiss();

                                    //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                    LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                    ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                    final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                    txtInfo.setText(getResources().getString(R.string.edit_birth2));

                                    final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                    txtTitle.setText(R.string.edit_birth_title);

                                    final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                    txtTitle2.setText(getResources().getString(R.string.edit_birth));

                                    final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);

                                    //현재 날짜 가져오기
                                    Calendar cal = Calendar.getInstance();
                                    // The newest year offered is the current year minus 19, and
                                    // the list starts at 1950. If Calendar reports year Y, the
                                    // rows run from 1950 to Y - 19 inclusive, which makes Y - 1968
                                    // rows.
                                    int age = cal.get(Calendar.YEAR) - 19;

                                    int year = 1950;
                                    int index = 0;
                                    indexChoose = 0;

                                    while (year <= age) {
                                        // index is raised before its row is built, so 1950 is row
                                        // 1. A birth of "1952" gives indexChoose 3, while the
                                        // list-based pickers would store 2 for the third row.
                                        index++;

                                        //xml 레이아웃 붙이기
                                        LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                        TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                        itemText.setText(String.valueOf(year));

                                        ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                        if (current.equals(String.valueOf(year))) {
                                            checkMark.setVisibility(View.VISIBLE);
                                            indexChoose = index;
                                        } else {
                                            checkMark.setVisibility(View.INVISIBLE);
                                        }

                                        layItem.addView(itemLayout);

                                        //이벤트 넣기
                                        year++;

                                        // This listener receives the row's TextView rather than a
                                        // code, because a year row carries only its displayed
                                        // year.
                                        itemLayout.setOnClickListener(new ProfileBirthYearClickListener(ProfileDAEdit.this, itemText));
                                    }

                                    // post queues the runnable on the main thread, so it runs
                                    // after this handler has added every row, set indexChoose and
                                    // shown the dialog.
                                    scrollView.post(new ProfileScrollRunnable(ProfileDAEdit.this, scrollView));


                                    dialog = new Dialog(ProfileDAEdit.this);
                                    dialog.setCancelable(true);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                    Window window = dialog.getWindow();
                                    ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                    dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                    dialog.show();
                                }
                            });
                        } else {
                            birthLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    AppUtils.JBToast(ProfileDAEdit.this, getString(R.string.edit_birth2));
                                }
                            });
                        }

                        //신장 선택하기
                        tallLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Single-choice picker: rows come from tallNames, the current row
                                // is marked by tallCode, and each row gets its own
                                // ProfileTallClickListener bound to that row's code.
                                final String current = tallCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str30);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);
                                // Reset so that a current value matching no row leaves 0 instead
                                // of the index from the previously opened picker.
                                indexChoose = 0;

                                for (int i = 0; i < tallNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(tallNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    // If two rows share the current code, both are checked and the
                                    // later one's index wins.
                                    if (current.equals(tallCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                        indexChoose = i;
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    // Each row gets its own listener bound to that row's code, so
                                    // the row's position no longer matters once the listener is
                                    // built.
                                    itemLayout.setOnClickListener(new ProfileTallClickListener(ProfileDAEdit.this, tallCodes.get(i)));
                                }

                                scrollView.post(new ProfileScrollListener(ProfileDAEdit.this, scrollView));

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //체형 변경
                        bodyLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Same single-choice pattern as the height picker, using the body
                                // lists and bodyCode for the check mark and indexChoose.
                                final String current = bodyCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_weight);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);
                                indexChoose = 0;

                                for (int i = 0; i < bodyNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(bodyNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(bodyCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                        indexChoose = i;
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileBodyClickListener(ProfileDAEdit.this, bodyCodes.get(i)));
                                }

                                scrollView.post(new ProfileScrollRunnable(ProfileDAEdit.this, scrollView));

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //talkLayout 변경
                        talkLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Captured at tap time so the edit box opens with the current
                                // intro text, which may be empty.
                                final String current = talk;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(context, R.layout.cus_dialog_intro, null);

                                final EditText edtChat = (EditText) linear.findViewById(R.id.edtMessage);
                                edtChat.setText(current);

                                Button btnLeft = (Button) linear.findViewById(R.id.bt_left);
                                Button btnRight = (Button) linear.findViewById(R.id.bt_right);

                                // Left closes the dialog. Right gets TalkSubmitListener with the
                                // edit box, so the typed text is read only when that button is
                                // pressed.
                                btnLeft.setOnClickListener(new ProfileDialogDismissListener(ProfileDAEdit.this));
                                btnRight.setOnClickListener(new TalkSubmitListener(ProfileDAEdit.this, edtChat));

                                dialog = new Dialog(context);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //지역 선택
                        countryLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Region picker: rows come from the sv_arr_region list, and the
                                // current regionCode marks the checked row and indexChoose.
                                final String current = regionCode;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.user_country);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setText(R.string.str_join_region1);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);
                                indexChoose = 0;

                                for (int i = 0; i < regionNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(regionNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(regionCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                        indexChoose = i;
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    itemLayout.setOnClickListener(new ProfileRegionClickListener(ProfileDAEdit.this, regionCodes.get(i)));
                                }

                                // Posted after the rows and indexChoose are set, with this
                                // activity and the scroll view.
                                scrollView.post(new ProfileScrollTask(ProfileDAEdit.this, scrollView));

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //관심사 선택하기
                        subjectLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Single-choice like the others, but it does not record
                                // indexChoose or post a scroll. The scroll area instead gets a
                                // fixed height below.
                                final String current = subjectCode;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setText(R.string.str34);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_subject);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < subjectNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(subjectNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(subjectCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileSubmitListener(ProfileDAEdit.this, subjectCodes.get(i)));
                                }


                                // 230 dp, turned into pixels by dpToPx, replaces the scroll area's
                                // layout params with full width and that fixed height.
                                int preHeight = 230;

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        AppUtils.dpToPx(preHeight)
                                );

                                scrollView.setLayoutParams(params);


                                //dialog 생성과 셋팅
                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //종교변경
                        reliLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Religion picker, same pattern as the height picker: religionCode
                                // marks the checked row and sets indexChoose before the scroll
                                // task is posted.
                                final String current = religionCode;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_reli);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);
                                indexChoose = 0;

                                for (int i = 0; i < religionNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(religionNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(religionCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                        indexChoose = i;
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileReligionClickListener(ProfileDAEdit.this, religionCodes.get(i)));
                                }

                                scrollView.post(new ProfileScrollTask(ProfileDAEdit.this, scrollView));


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //흡연
                        cigaLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Smoking picker: check marks only, with no indexChoose and no
                                // scroll. The list is held at 160 dp high below.
                                final String current = cigaCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_ciga);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < cigaNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(cigaNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(cigaCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileCigaClickListener(ProfileDAEdit.this, cigaCodes.get(i)));
                                }

                                int preHeight = 160;

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        AppUtils.dpToPx(preHeight)
                                );

                                scrollView.setLayoutParams(params);


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //수입
                        incomeLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Income picker: it never looks up the scroll view, so the list
                                // keeps the height the layout gives it. It does not touch
                                // indexChoose either.
                                final String current = incomeCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                // Unlike most pickers, this one shows an explanatory note
                                // (str_join_income1) above the rows.
                                txtInfo.setText(R.string.str_join_income1);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_income);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < incomeNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(incomeNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(incomeCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileIncomeClickListener(ProfileDAEdit.this, incomeCodes.get(i)));
                                }


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //최종학력
                        schoolLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // School picker: like income, it keeps the layout's list height
                                // and does not set indexChoose or post a scroll.
                                final String current = schoolCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_school);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < schoolNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(schoolNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(schoolCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileSchoolClickListener(ProfileDAEdit.this, schoolCodes.get(i)));

                                }


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //직업 선택
                        jobLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Job picker: records indexChoose for the matched row and posts
                                // the same scroll runnable type the birth and body pickers use.
                                final String current = jobCode;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_job);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);
                                indexChoose = 0;

                                //직업 선택
                                for (int i = 0; i < jobNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(jobNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(jobCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                        indexChoose = i;
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileJobClickListener(ProfileDAEdit.this, jobCodes.get(i)));

                                }

                                scrollView.post(new ProfileScrollRunnable(ProfileDAEdit.this, scrollView));


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });


                        //음주
                        alcoLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Drinking picker: check marks only, with the scroll area fixed at
                                // 200 dp high below.
                                final String current = alcoCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);
                                ScrollView scrollView = (ScrollView) linear.findViewById(R.id.layScroll);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_alco);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < alcoNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(alcoNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(alcoCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileAlcoholClickListener(ProfileDAEdit.this, alcoCodes.get(i)));
                                }

                                int preHeight = 200;

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        AppUtils.dpToPx(preHeight)
                                );
                                scrollView.setLayoutParams(params);


                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });


                        //취미 다중데이터 처리
                        hobbyLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Multi-choice: rows are checkboxes in a wrapping FlexboxLayout
                                // instead of single-choice rows. The current selection is the
                                // comma-separated hobbySelected read at tap time.
                                final String current = hobbySelected;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_check, null);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_hobby);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setText(R.string.str_join_hobby_count);

                                final FlexboxLayout layItem = (FlexboxLayout) linear.findViewById(R.id.layItem);

                                for (int i = 0; i < hobbyNames.size(); i++) {

                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_check, null, false);
                                    final CheckBox itemCheck = (CheckBox) itemLayout.findViewById(R.id.chk1);
                                    itemCheck.setText(hobbyNames.get(i));

                                    // Example: "3,7" checks exactly the boxes whose code is "3" or
                                    // "7". An empty selection splits to one empty string, so no
                                    // box with a non-empty code starts checked. The split repeats
                                    // for every row and gives the same result each time.
                                    String[] selectedCodes = current.split(",");
                                    for (int j = 0; j < selectedCodes.length; j++) {
                                        if (selectedCodes[j].equals(hobbyCodes.get(i))) {
                                            itemCheck.setChecked(true);
                                        }
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemCheck.setOnClickListener(new ProfileHobbyCheckListener(ProfileDAEdit.this, hobbyCodes.get(i)));
                                }

                                // Left closes the dialog. Right gets ProfileHobbySaveListener,
                                // which receives only this activity, not the checkboxes or their
                                // codes.
                                Button btnLeft = (Button) linear.findViewById(R.id.bt_left);
                                Button btnRight = (Button) linear.findViewById(R.id.bt_right);

                                btnLeft.setOnClickListener(new ProfileDismissDialogListener(ProfileDAEdit.this));
                                btnRight.setOnClickListener(new ProfileHobbySaveListener(ProfileDAEdit.this));

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });



                        //성격 다중데이터 처리
                        natureLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Same multi-choice pattern as hobbies, driven by natureSelected,
                                // natureNames and natureCodes.
                                final String current = natureSelected;

                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_check, null);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_nature);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setText(R.string.str_join_nature_count);

                                final FlexboxLayout layItem = (FlexboxLayout) linear.findViewById(R.id.layItem);

                                for (int i = 0; i < natureNames.size(); i++) {

                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_check, null, false);
                                    final CheckBox itemCheck = (CheckBox) itemLayout.findViewById(R.id.chk1);
                                    itemCheck.setText(natureNames.get(i));

                                    String[] selectedCodes = current.split(",");
                                    for (int j = 0; j < selectedCodes.length; j++) {
                                        if (selectedCodes[j].equals(natureCodes.get(i))) {
                                            itemCheck.setChecked(true);
                                        }
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemCheck.setOnClickListener(new ProfileNatureCheckListener(ProfileDAEdit.this, natureCodes.get(i)));
                                }

                                // Left uses ProfileCloseListener and right uses
                                // ProfileNatureSaveListener. Both receive only this activity.
                                Button btnLeft = (Button) linear.findViewById(R.id.bt_left);
                                Button btnRight = (Button) linear.findViewById(R.id.bt_right);

                                btnLeft.setOnClickListener(new ProfileCloseListener(ProfileDAEdit.this));
                                btnRight.setOnClickListener(new ProfileNatureSaveListener(ProfileDAEdit.this));

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });


                        engLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The eng picker marks the row whose code equals engCode. Each row
                                // hands its engCodes entry to a ProfileWorkClickListener.
                                final String current = engCode;


                                if (dialog != null) dialog.dismiss();

                                //커스텀 다이얼로그를 정의하기위해 Dialog객체 생성
                                LinearLayout linear = (LinearLayout) View.inflate(ProfileDAEdit.this, R.layout.cus_dialog_addview, null);

                                final TextView txtInfo = (TextView) linear.findViewById(R.id.txtInfo);
                                txtInfo.setVisibility(View.GONE);

                                final TextView txtTitle = (TextView) linear.findViewById(R.id.txtTitle);
                                txtTitle.setText(R.string.str_join_eng);

                                final TextView txtTitle2 = (TextView) linear.findViewById(R.id.txtTitle2);
                                txtTitle2.setVisibility(View.GONE);

                                final LinearLayout layItem = (LinearLayout) linear.findViewById(R.id.layItem);


                                for (int i = 0; i < engNames.size(); i++) {

                                    //xml 레이아웃 붙이기
                                    LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
                                    TextView itemText = (TextView) itemLayout.findViewById(R.id.txtItem);
                                    itemText.setText(engNames.get(i));

                                    ImageView checkMark = (ImageView) itemLayout.findViewById(R.id.imgItem);

                                    if (current.equals(engCodes.get(i))) {
                                        checkMark.setVisibility(View.VISIBLE);
                                    } else {
                                        checkMark.setVisibility(View.INVISIBLE);
                                    }

                                    layItem.addView(itemLayout);

                                    //이벤트 넣기
                                    itemLayout.setOnClickListener(new ProfileWorkClickListener(ProfileDAEdit.this, engCodes.get(i)));
                                }

                                dialog = new Dialog(ProfileDAEdit.this);
                                dialog.setCancelable(true);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Window window = dialog.getWindow();
                                ApiClient.setWindowBackground(Color.TRANSPARENT, window);

                                dialog.setContentView(linear); //내가 만든 레이아웃을 다이얼로그 View로 세팅한다.

                                dialog.show();
                            }
                        });

                        //각 항목별 데이터 담기 START ////////////////////////////
                        try {
                            // Each server array is read in its own try, so a missing "sv_arr_..."
                            // array only leaves that picker empty while the others still load.
                            // These lists are filled after the click handlers are attached. That
                            // causes no problem, because the handlers read the lists when tapped.
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_tall");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                tallNames.add(jObject.getString("iname"));
                                tallCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_subject");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                subjectNames.add(jObject.getString("iname"));
                                subjectCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_reli");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                religionNames.add(jObject.getString("iname"));
                                religionCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_body");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                bodyNames.add(jObject.getString("iname"));
                                bodyCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_ciga");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                cigaNames.add(jObject.getString("iname"));
                                cigaCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_alco");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                alcoNames.add(jObject.getString("iname"));
                                alcoCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_job");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                jobNames.add(jObject.getString("iname"));
                                jobCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_school");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                schoolNames.add(jObject.getString("iname"));
                                schoolCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_income");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                incomeNames.add(jObject.getString("iname"));
                                incomeCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_eng");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                engNames.add(jObject.getString("iname"));
                                engCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_nature");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                natureNames.add(jObject.getString("iname"));
                                natureCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_hobby");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                hobbyNames.add(jObject.getString("iname"));
                                hobbyCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jArray = profileJson.getJSONArray("sv_arr_region");
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jObject = jArray.getJSONObject(k);
                                regionNames.add(jObject.getString("iname"));
                                regionCodes.add(jObject.getString("icode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //각 항목별 데이터 담기 END ////////////////////////////////

                        String profileValues = profileJson.getString("profile_info");

                        // profile_info is saved only when every step above in this try has
                        // succeeded. commit writes synchronously on
                        // the main thread.
                        SharedPreferences prefs = getSharedPreferences("meldenor_ppp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("profile_info", profileValues);
                        editor.commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // A missing album_list throws into the catch below, which shows the
                        // default image, the same outcome as an empty list.
                        JSONArray jArray = profileJson.getJSONArray("album_list");
                        if (jArray.length() == 0) {
                            showDefaultImage(ProfileDAEdit.this, sex);
                        } else {
                            for (int j = 0; j < jArray.length(); j++) {
                                JSONObject sObject = (JSONObject) jArray.get(j);

                                // Every album entry must carry all nine keys. The first missing
                                // one sends control to the catch, which shows the default image
                                // even if earlier entries were already added to albumList.
                                PopupData item = new PopupData();
                                item.setP_sno(sObject.getString("p_sno"));
                                item.setP_ok(sObject.getString("p_ok"));
                                item.setP_view(sObject.getString("p_view"));
                                item.setP_thum(sObject.getString("p_thum"));
                                item.setP_image(sObject.getString("p_image"));
                                item.setP_wdate(sObject.getString("p_wdate"));
                                item.setP_only(sObject.getString("p_only"));
                                item.setP_first(sObject.getString("p_first"));
                                item.setP_btn_add(sObject.getString("p_btn_add"));
                                albumList.add(item);
                            }

                            if (albumList.size() > 0) {
                                for (int i = 0; i < albumList.size(); i++) {
                                    PopupData data = albumList.get(i);
                                    // Only p_image feeds the pager. Three album entries become
                                    // three pages in the server's order.
                                    imageUrls.add(data.getP_image());
                                }

                                imageAdapter.addData(imageUrls);
                                imageAdapter.notifyDataSetChanged();

                                // The right arrow appears only with two or more photos. The left
                                // arrow stays hidden because the pager starts on page 0.
                                if(imageUrls.size() > 1) {
                                    rightArrow.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse failure in the album falls back to the placeholder chosen by
                        // sex.
                        showDefaultImage(ProfileDAEdit.this, sex);
                    }

                }
            }
        }
    }

    // 변경 서버에 보내기
    public class ProfileUpdateTask extends AsyncTask {
        /**
         * Gives objects that are handed this task, such as the listeners built in onPostExecute, a
         * way to reach the enclosing activity.
         */
        public final ProfileDAEdit outer = ProfileDAEdit.this;
        /**
         * Sends one change. execute takes two Strings: [0] becomes user_gubun and [1] becomes
         * user_data, for example execute(kind, value). Fewer than two entries throws
         * ArrayIndexOutOfBoundsException. resultCode stays 0 when
         * "success" cannot be read.
         */
        public JSONObject jsonObject;
        public String message;
        public int resultCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shares the activity's loadingDialog field with ProfileLoadTask, so each task
            // dismisses whichever dialog is currently stored there.
            loadingDialog = LoadingDialog.show(context, true);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Arrays.copyOf into a String[] works whether execute got one String[] or separate
            // String arguments, where a plain cast would fail. Any argument that is not a String
            // raises ArrayStoreException.
            String[] strings = Arrays.copyOf(objects, objects.length, String[].class);

            //넘어가야 할 값 설정하기
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));
            params.put("user_gubun", strings[0]);
            params.put("user_data", strings[1]);
            params.put("user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            jsonObject = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/profile_edit.php", context, params);

            if(jsonObject != null) {
                try {
                    // message stays null if "success" is read but "message" is absent. A missing
                    // "success" also skips reading the message.
                    resultCode = jsonObject.getInt("success");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if(jsonObject == null) {
                AppUtils.Toast(ProfileDAEdit.this, getString(R.string.internet_nogood));
            } else {
                // Code 4 closes the edit dialog and shows the server message in a non-cancelable
                // alert. Its button gets ProfileLeaveListener with this task.
                if(resultCode == 4) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new ProfileLeaveListener(this))
                            .show();
                } else if (resultCode != 0) {
                    // Every non-zero code other than 4 counts as success. The edit dialog is
                    // closed before the stored member data is updated.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    try {
                        // Overwrites stored member values from the reply's user object, with
                        // user_point saved as an int. A missing key stops the copy, so earlier
                        // keys are kept while the toast and refresh are skipped.
                        JSONObject sObject = jsonObject.getJSONObject("user");
                        AppUtils.setMember(context, "user_name", sObject.getString("user_name"));
                        AppUtils.setMember(context, "user_image", sObject.getString("user_image"));
                        AppUtils.setMember(context, "user_birth", sObject.getString("user_birth"));
                        AppUtils.setMember(context, "user_age", sObject.getString("user_age"));
                        AppUtils.setMember(context, "user_sex", sObject.getString("user_sex"));
                        AppUtils.setMember(context, "user_country", sObject.getString("user_country"));
                        AppUtils.setMember(context, "user_push", sObject.getString("user_push"));
                        AppUtils.setMember(context, "user_bell", sObject.getString("user_bell"));
                        AppUtils.setMember(context, "user_vib", sObject.getString("user_vib"));
                        AppUtils.setMember(context, "user_video", sObject.getString("user_video"));
                        AppUtils.setMemberInt(context, "user_point", sObject.getInt("user_point"));
                        AppUtils.setMember(context, "user_trans_on", sObject.getString("user_trans_on"));
                        AppUtils.setMember(context, "user_trans_sellang", sObject.getString("user_trans_sellang"));

                        // An empty server message shows the generic profile_done toast. Any other
                        // message is shown as a long toast centred on screen.
                        if (message.equals("")) {
                            AppUtils.JBToast(ProfileDAEdit.this, getString(R.string.profile_done));
                        } else {
                            Toast toast = Toast.makeText(ProfileDAEdit.this, message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        // Reloads the whole screen from the server so every row, option list,
                        // photo and click handler reflects the saved change.
                        refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Code 0, which also covers a reply whose "success" could not be read, shows
                    // the message in a cancelable alert and leaves the edit dialog open.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new ProfileEmptyDialogListener(this))
                            .show();
                }
            }
        }
    }



    /**
     * Builds one slider page per image URL. The activity replaces this adapter on each refresh,
     * and the adapter only ever appends URLs.
     */
    public class ProfileImagePagerAdapter extends PagerAdapter {
        public ArrayList<String> images = new ArrayList<>();

        public ProfileImagePagerAdapter(Context context) {}

        /**
         * Appends the given URLs to this adapter's own list and notifies the pager. A fresh
         * adapter per refresh keeps earlier photos out.
         */
        public void addData(ArrayList<String> dataList) {
            images.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added to the container explicitly, which
            // the pager needs in order to remove it later in destroyItem.
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.da_layout_slider, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // The loading placeholder shows until Glide finishes loading the URL for this
            // position.
            Glide.with(context).
                    load(images.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.img_loading0))
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProfileDAEdit.this, PhotoDAViewPager.class);
                    // The activity's imageUrls holds the same URLs in the same order as images, so
                    // the tapped position opens the same photo in the full-screen viewer.
                    intent.putExtra("imgPosition", position);
                    intent.putExtra("imgArray", imageUrls);
                    startActivity(intent);
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager no longer keeps, which is anything more than one page
            // away given the offscreen limit of 1.
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroy() {
        // Closes a still-showing loading dialog so it does not outlive the activity. Nulling it
        // stops a task finishing later from dismissing it again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        active = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes a single trailing comma: "3,7," becomes "3,7", and "3,," becomes "3,". An empty
     * string or one without a trailing comma is returned unchanged. A null argument throws.
     */
    public String cutLastWord(String str) {
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }
}
