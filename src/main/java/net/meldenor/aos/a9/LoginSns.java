/*
 * Runs the SNS login screen, where the user must tick the privacy checkbox before choosing Google,
 * Facebook or Kakao sign-in. Google and Kakao results are reduced to an id, name, email and image
 * and passed to LoginTask; the Facebook result goes to LoginSnsFacebookCallback. LoginTask posts
 * those values with device, app version, FCM token, language and token data to the login endpoint
 * and stores the returned user fields through AppUtils. It then opens JoinTerm when user_sex is
 * empty and DAmainActivity otherwise. On create, LoginCheckTask queries the login state when
 * online. The tasks share the response, successCode, resultMessage and progressDialog fields,
 * writing them on a worker thread and reading them on the UI thread.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.OptionalBoolean;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import app.listener.LoginSnsCancelListener;
import app.listener.LoginSnsFacebookCallback;
import app.listener.LoginSnsFinishListener;
import app.listener.LoginSnsFocusListener;
import app.listener.LoginSnsNoOpListener;
import app.listener.LocaleActivity;
import app.common.LoginType;

import app.net.ApiClient;

import app.util.AppUtils;
import app.util.DeviceUuidHelper;
import app.util.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSns extends LocaleActivity{


    public CheckBox privacyCheckBox;
    public TextView privacyText;
    public TextView privacyViewText;
    public LinearLayout privacyLayout;

    /**
     * sns gmail login
     */
    public GoogleSignInClient googleSignInClient;

    /**
     * sns kakao / facebook login
     */
    public KakaoSessionCallback kakaoCallback;
    public CallbackManager facebookCallbackManager;


    public LoadingDialog progressDialog;
    /**
     * Static and set in onCreate; the tasks and the privacy dialog read it, so they rely on
     * onCreate having run.
     */
    public static Context context;

    public String resultMessage;
    public int successCode;
    public JSONObject response;

    /**
     * Gate used by all three sign-in buttons. When the box is unchecked it shows an alert whose
     * confirm button is handled by LoginSnsFocusListener and returns false, so the click handler
     * stops before showing a loading dialog. It returns a boxed Boolean, and callers compare it
     * with == false, which unboxes it.
     */
    public static Boolean checkPrivacyAgreed(LoginSns loginSns) {

        if(loginSns.privacyCheckBox.isChecked() == false){
            new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.join_a_private_login)
                    .setPositiveButton(R.string.confirm, new LoginSnsFocusListener(loginSns)).show();
            return false;
        }
        return  true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismissed first because every sign-in button shows a loading dialog before leaving the
        // screen, and any returning result, including a cancel, should clear it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //구글 결과 , requestCode -> GoogleSignIn.getClient() 를 실행한 엑티비티
        if (requestCode == 101) {
            // Request code 101 must match the one passed to startActivityForResult in the Google
            // button handler; a cancelled or empty result is ignored without a message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // getResult rethrows a sign-in failure as ApiException, which leads to the
                    // fail alert instead of LoginTask.
                    GoogleSignInAccount acct = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                    handleGoogleSignIn(acct);

                } catch (ApiException e) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage("Login fail...")
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new LoginSnsCancelListener(this)).show();
                }
            }
        }

        // 카카오세션으로 기타 액티비티에서 데이터 받기
        if (kakaoCallback != null) {
            Session session = Session.getCurrentSession();
            // When the Kakao session consumes the result, the method returns early, so neither the
            // Facebook manager nor super sees that result.
            if (session.handleActivityResult(requestCode, resultCode, data)) return;
        }

        //페이스북 콜백으로 기타 액티비티에서 데이터 받기
        if (facebookCallbackManager != null) {
            // The callback managers are created lazily by the button handlers, so a null here
            // means that provider was not tried in this activity instance.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each getter is wrapped so that a null account, or a null photo URL before toString, leaves
     * that value empty instead of aborting. The argument order passed to execute must match the
     * indices LoginTask reads: type, id, name, email, image.
     */
    public final void handleGoogleSignIn(GoogleSignInAccount acct) {

        //구글 로그인의 경우 값이 없을수 있으므로 NPE 보호 코드가 필요하다.
        String googleDispName = "";
        try {
            googleDispName = acct.getDisplayName();//account.displayName
        } catch (NullPointerException e) {
        }


        String photoUrl = "";
        try {
            photoUrl = acct.getPhotoUrl().toString();//account.photourl
        } catch (NullPointerException e) {
        }

        String googleEmail = "";
        try {
            googleEmail = acct.getEmail();//account.email
        } catch (NullPointerException e) {
        }


        String googleAccountId = "";
        try {
            googleAccountId = acct.getId();//account.id
        } catch (NullPointerException e) {
        }


        // The getters can also return null without throwing, so name, photo and email are turned
        // into empty strings here.
        if (googleDispName == null) {
            googleDispName = "";
        }
        if (photoUrl == null) {
            photoUrl = "";
        }
        if (googleEmail == null) {
            googleEmail = "";
        }
        LoginTask loginTask = new LoginTask();
        loginTask.execute(LoginType.GMAIL.value(), googleAccountId, googleDispName, googleEmail, photoUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_sns_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#47C48A"));
        }

        context = this;

        privacyCheckBox = findViewById(R.id.chkPrivacy);
        privacyText = findViewById(R.id.txtPrivacy);
        privacyViewText = findViewById(R.id.txtPrivacyView);
        privacyText.setText(getString(R.string.agree_private_login));

        privacyViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginSns.this, TermsDAactivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });

        privacyLayout = findViewById(R.id.layPrivacy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the privacy row toggles the checkbox, not only the box
                // itself.
                if(privacyCheckBox.isChecked()){
                    privacyCheckBox.setChecked(false);
                }else{
                    privacyCheckBox.setChecked(true);
                }
            }
        });


        /**
         * Part for google login
         */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // The email scope is requested so that acct.getEmail() can carry a value in
        // handleGoogleSignIn.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        TextView googleLoginButton = (TextView) findViewById(R.id.btnGoogle);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPrivacyAgreed(LoginSns.this) == false) return;
                progressDialog = LoadingDialog.show(LoginSns.this, true);

                // Fallback in case the client is missing; these options are built without
                // DEFAULT_SIGN_IN.
                if (googleSignInClient == null) {
                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder().requestEmail().build();
                    googleSignInClient = GoogleSignIn.getClient(LoginSns.this, googleSignInOptions);
                }

                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 101);
            }
        });

        /**
         * Part for facebook login
         * permission
         * public_profile / email
         */
        TextView facebookLoginButton = (TextView) findViewById(R.id.btnFB);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPrivacyAgreed(LoginSns.this) == false) return;
                progressDialog = LoadingDialog.show(LoginSns.this, true);

                // The Facebook callback is registered only on the first click; later clicks reuse
                // the same manager, which avoids registering it twice.
                if (facebookCallbackManager == null) {
                    facebookCallbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(facebookCallbackManager, new LoginSnsFacebookCallback(LoginSns.this));
                }

                // Requests public_profile and email read permissions; the outcome returns through
                // onActivityResult into facebookCallbackManager.
                LoginManager.getInstance().logInWithReadPermissions(LoginSns.this, Arrays.asList("public_profile", "email"));
            }
        });



        /**
         * Part for kakaotalk login
         */
        TextView kakaoLoginButton = (TextView) findViewById(R.id.btnKakao);

        kakaoLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPrivacyAgreed(LoginSns.this) == false) return;
                progressDialog = LoadingDialog.show(LoginSns.this, true);

                // The callback is added to the shared current Kakao session only once per
                // activity; onDestroy removes it again.
                if (kakaoCallback == null) {
                    kakaoCallback = new KakaoSessionCallback();
                    Session.getCurrentSession().addCallback(kakaoCallback);
                }
                // Opens the session through the KakaoTalk auth type; on success the session calls
                // KakaoSessionCallback.onSessionOpened.
                Session.getCurrentSession().open(AuthType.KAKAO_TALK, LoginSns.this);
            }
        });

        // 로그인 페이지에서 로그인 상태를 확인한다.
        if (AppUtils.jbIsOnline(this)) {
            // Login state is checked only when online; otherwise a non-cancelable alert closes
            // this screen on confirm.
            LoginCheckTask loginCheckTask = new LoginCheckTask();
            loginCheckTask.execute();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).show();
        }
    }

    // SNS Login 처리한다.
    public class LoginTask extends AsyncTask<String, String, String> {
        public PackageInfo packageInfo = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.show(LoginSns.this, true);
        }

        @Override
        public String doInBackground(String... snsLoginInfo) {
            // Positional contract with handleGoogleSignIn and KakaoSessionCallback: index 0 is the
            // type, 1 the id, 2 the name, 3 the email and 4 the image. Fewer than five arguments
            // throws ArrayIndexOutOfBoundsException.
            String login_type = snsLoginInfo[0];
            String login_id = snsLoginInfo[1];
            String login_name = snsLoginInfo[2];
            String login_email = snsLoginInfo[3];
            String login_image = snsLoginInfo[4];

            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String fcmToken = AppUtils.getFcmToken(LoginSns.context);
            String device_info = "";
            int device_ver = 0;
            try {
                // Pipe-joined build fields in the order
                // manufacturer|brand|product|model|device|release.
                device_info = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.PRODUCT
                        + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                        + Build.VERSION.RELEASE;
                // device_ver stays 0 when the package lookup above failed, so user_ver is sent as
                // "0".
                if (packageInfo != null) {
                    device_ver = packageInfo.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<>();
            DeviceUuidHelper uuidHelper = new DeviceUuidHelper(context);
            String userUuid = uuidHelper.getDeviceUuid();  // uuid

            params.put("user_uuid", userUuid);
            params.put("user_login", login_type);           // login type
            params.put("user_id", login_id);                    // login id
            params.put("user_real", login_name);                    // login name
            params.put("user_email", login_email);                // login eMail
            params.put("user_img", login_image);                // login image
            params.put("fcm_id", fcmToken);                           // notification ID

            params.put("user_model", device_info);                 // device information
            params.put("user_ver", Integer.toString(device_ver));                // app version
            params.put("user_set_lang", AppUtils.getUserLang(context));

            ApiClient.addLangParams(context, params, "user_trans_default", "user_device", "A");
            // 앱코드
            params.put("user_app_code", "DA1");

            // token
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // Blocks the worker thread; a null result makes onPostExecute show the network toast
            // instead of reading any fields.
            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/login_new.php", context, params);

            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    resultMessage = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (response == null) {
                AppUtils.Toast(LoginSns.this, getString(R.string.internet_nogood));
            } else {
                //===================================================
                // Login Information Setting
                //===================================================
                if (successCode == 1) {
                    try {

                        // Every user key is required: a missing one throws JSONException, which
                        // stops the remaining stores, the toast and the screen change.
                        JSONObject user = response.getJSONObject("user");

                        AppUtils.setMember(LoginSns.context, "user_sno", user.getString("user_sno"));
                        AppUtils.setMember(LoginSns.context, "user_uuid", user.getString("user_uuid"));
                        AppUtils.setMember(LoginSns.context, "user_login", user.getString("user_login"));
                        AppUtils.setMember(LoginSns.context, "user_id", user.getString("user_id"));
                        AppUtils.setMember(LoginSns.context, "user_name", user.getString("user_name"));
                        AppUtils.setMember(LoginSns.context, "user_image", user.getString("user_image"));
                        AppUtils.setMember(LoginSns.context, "user_age", user.getString("user_age"));
                        AppUtils.setMember(LoginSns.context, "user_sex", user.getString("user_sex"));
                        AppUtils.setMember(LoginSns.context, "user_country", user.getString("user_country"));
                        AppUtils.setMember(LoginSns.context, "user_push", user.getString("user_push"));
                        AppUtils.setMember(LoginSns.context, "user_bell", user.getString("user_bell"));
                        AppUtils.setMember(LoginSns.context, "user_vib", user.getString("user_vib"));
                        AppUtils.setMember(LoginSns.context, "user_video", user.getString("user_video"));

                        // user_point is the only value stored as an int; the others are stored as
                        // strings.
                        AppUtils.setMemberInt(LoginSns.context, "user_point", user.getInt("user_point"));
                        AppUtils.setMember(LoginSns.context, "user_auth_sms", user.getString("user_auth_sms"));

                        Toast.makeText(LoginSns.this, resultMessage, Toast.LENGTH_SHORT).show();


                        //성별 비어있는 상황은 약관 페이지로..
                        if ("".equals(user.getString("user_sex"))) {
                            // An empty user_sex routes to JoinTerm, and any other value goes to
                            // the main activity; finish() in both branches drops the login screen
                            // from the back stack.
                            Intent intent = new Intent(LoginSns.this, JoinTerm.class);
                            startActivity(intent);
                            finish();
                        }
                        //성별 있는 상황은 메인 페이지로
                        else {
                            Intent intent = new Intent(LoginSns.this, DAmainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        // 화면이 바뀌는 애니메이션 효과를 적용한다.
                        overridePendingTransition(R.anim.f_in, R.anim.f_out);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any success code other than 1 shows the server message in a non-cancelable
                    // dialog whose button is handled by LoginSnsNoOpListener.
                    new AlertDialog.Builder(LoginSns.this, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new LoginSnsNoOpListener(this)).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and nulls the field so it is not left attached to a destroyed
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        /*****
         * Part for kakaotalk login
         */
        Session.getCurrentSession().removeCallback(kakaoCallback);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // DAmainActivity.another is true while this screen is in the foreground and false once it
        // pauses.
        DAmainActivity.another = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        DAmainActivity.another = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Sends the stored user_sno together with the current device uuid to the login check endpoint
     * when the screen is created.
     */
    public class LoginCheckTask extends AsyncTask<String, String, String> {
        public final LoginSns loginSns = LoginSns.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.show(LoginSns.this, true);
        }

        @Override
        public String doInBackground(String... credentials) {

            HashMap<String, String> params = new HashMap<>();
            DeviceUuidHelper uuidHelper = new DeviceUuidHelper(context);
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", uuidHelper.getDeviceUuid());  // uuid
            params.put("user_device", "A");  // device

            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");

            // token
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/login_check.php", context, params);

            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    resultMessage = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            // Only success code 2 shows the server message, closed through LoginSnsFinishListener;
            // in every other case the loading dialog is simply dismissed.
            if (successCode == 2) {
                new AlertDialog.Builder(LoginSns.this, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(resultMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new LoginSnsFinishListener(this)).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    public class KakaoSessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            // Fetches the Kakao user profile once the session has opened; both failure callbacks
            // only show a toast.
            UserManagement.getInstance().me(new MeV2ResponseCallback() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    String message = "failed to get user info. msg=" + errorResult;
                    Toast.makeText(LoginSns.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    String message = "failed to get user info. msg=" + errorResult;
                    Toast.makeText(LoginSns.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(MeV2Response result) {

                    if (result == null) {
                        return;
                    }

                    UserAccount kakaoAccount = result.getKakaoAccount();
                    // Concatenating with an empty string turns the numeric id into text, so 12345
                    // becomes "12345".
                    String kakao_id = "" + result.getId();

                    String kakao_name, kakao_email, kakao_image;
                    // LoginTask starts only when the account object is present; a null account
                    // ends the callback without any message.
                    if (kakaoAccount != null) {
                        kakao_email = kakaoAccount.getEmail();
                        if (kakao_email == null) {
                            OptionalBoolean isNeedEmail = kakaoAccount.emailNeedsAgreement();
                        }

                        Profile profile = kakaoAccount.getProfile();
                        if (profile != null) {
                            kakao_name = profile.getNickname();
                            kakao_image = profile.getProfileImageUrl();
                        } else {
                            OptionalBoolean isNeedProfile = kakaoAccount.profileNeedsAgreement();

                            kakao_name = "";
                            kakao_image = "";
                        }

                        // The nickname, image URL and email can be null even when a profile
                        // exists, so all three are normalized to empty strings before LoginTask.
                        if (kakao_name == null) {
                            kakao_name = "";
                        }
                        if (kakao_image == null) {
                            kakao_image = "";
                        }
                        if (kakao_email == null) {
                            kakao_email = "";
                        }

                        // 정보수신완료
                        LoginTask loginTask = new LoginTask();
                        loginTask.execute(LoginType.KAKAO.value(), kakao_id, kakao_name, kakao_email, kakao_image);
                    }
                }
            });
        }

        @Override
        public void onSessionOpenFailed(KakaoException e) {
            // The exception may be null, in which case a fixed failure text is shown instead of
            // its message.
            if (e != null) {
                Logger.e(e);
                Toast.makeText(LoginSns.this, "Failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginSns.this, "SessionOpenFailed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
