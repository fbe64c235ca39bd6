/*
 * Last profile step: takes a nickname, sends it with the values the earlier steps saved to the
 * server, and opens the main screen on success. onCreate reads sex, birth year and subject from
 * the "meldenor_join" preferences. A TextWatcher enables Save once the trimmed text has at least 2
 * characters, and Save checks the 2 to 16 range before starting SaveProfileTask. The task shows a
 * loading dialog and sends the profile request in the background. On the UI thread it then picks a
 * branch from the response's success code, copying the returned user fields into member storage on
 * success.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.listener.JoinNickEmptyDialogListener;
import app.listener.JoinNickLeaveListener;
import app.listener.LocaleActivity;
import app.listener.NicknameFocusListener;
import app.util.AppUtils;
import app.util.LoadingDialog;
import app.net.ApiClient;

import java.util.HashMap;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinProfileNick extends LocaleActivity {
    /**
     * Static, set in onCreate; the dialogs and SaveProfileTask build on it and pass it to AppUtils
     * and ApiClient.
     */
    public static Context context;

    /**
     * These three are filled from preferences in onCreate; nickname is rewritten on each text
     * change and again when Save is clicked, and the task sends it as user_name.
     */
    public String sex;
    public String birthYear;
    public String subject;
    public String nickname;

    public EditText nickInput;
    public Button saveButton;

    /**
     * Shared between the task, which shows and dismisses it, and onDestroy, which dismisses it if
     * it is still set.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onBackPressed() {
        // The subject screen finished itself when it opened this one, so Back starts it again
        // explicitly instead of relying on the back stack.
        Intent i = new Intent(JoinProfileNick.this, JoinProfileSubject.class);
        startActivity(i);

        finish();
        overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_profile_nick);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }

        context = this;

        nickInput = findViewById(R.id.edtName);
        nickInput.addTextChangedListener(nickWatcher);

        // Each value defaults to "" if an earlier step never stored it, and that empty string is
        // then sent as is.
        SharedPreferences preferences = getSharedPreferences("meldenor_join", MODE_PRIVATE);
        sex = preferences.getString("user_sex", "");
        birthYear = preferences.getString("birth_year", "");
        subject = preferences.getString("user_subject", "");

        Button backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                i = new Intent(JoinProfileNick.this, JoinProfileSubject.class);
                startActivity(i);

                finish();
                overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
            }
        });

        saveButton = findViewById(R.id.btnSave);
        // The watcher below turns this on; the click handler still checks the upper bound.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickname = nickInput.getText().toString().trim();
                // The check uses trimmed length, so "  ab " passes as "ab" (2 characters), while
                // 17 characters pass the watcher but show this dialog, whose button goes to
                // NicknameFocusListener.
                if (nickname.length() < 2 || nickname.length() > 16) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(getString(R.string.info_3_20))
                            .setPositiveButton(R.string.confirm, new NicknameFocusListener(JoinProfileNick.this))
                            .show();

                } else {
                    SaveProfileTask saveProfile = new SaveProfileTask();
                    saveProfile.execute();
                }
            }
        });

    } // onCreate()

    /**
     * Runs on every edit and keeps Save's enabled state in step with the trimmed length: "a"
     * disables it, "ab" enables it. It has no upper limit.
     */
    public final TextWatcher nickWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            nickname = nickInput.getText().toString().trim();
            if (nickname.length() > 1) saveButton.setEnabled(true);
            else saveButton.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, while doInBackground
     * runs the network call and fills resultCode, message and serverResponse for onPostExecute to
     * read.
     */
    public class SaveProfileTask extends AsyncTask {
        public final JoinProfileNick outer = JoinProfileNick.this;
        /**
         * Stays at its default 0 unless the response is parsed, and 0 selects the server-message
         * dialog branch.
         */
        public int resultCode;
        public String message;

        public JSONObject serverResponse;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts; onPostExecute and onDestroy both dismiss
            // it.
            progressDialog = LoadingDialog.show(context, true);
        }

        @Override
        public Object doInBackground(Object[] params) {

            String fcmToken = AppUtils.getFcmToken(context);

            HashMap<String, String> apiParams = new HashMap<String, String>();
            apiParams.put("fcm_id", fcmToken);
            apiParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
            apiParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            apiParams.put("user_login", AppUtils.getMember(context, "user_login"));
            apiParams.put("user_id", AppUtils.getMember(context, "user_id"));
            apiParams.put("user_name", nickname);
            apiParams.put("user_sex", sex);
            apiParams.put("birth_year", birthYear);
            apiParams.put("user_subject", subject);
            apiParams.put("user_device", "A");
            ApiClient.addLangParams(context, apiParams, "user_set_lang", "user_app_code", "DA1");
            apiParams.put("user_token", AppUtils.getUserToken(context));
            apiParams.put("user_tag", AppUtils.getUserTag(context));

            // A null result is handled in onPostExecute as a network failure; the empty
            // StringBuilder is passed through to the request call.
            serverResponse = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/profile_save16.php", context, apiParams);

            // If "success" is present but "message" is missing, resultCode is set and message
            // stays null; if "success" itself is missing, resultCode keeps 0.
            try {
                if (serverResponse != null) {
                    resultCode = serverResponse.getInt("success");
                    message = serverResponse.getString("message");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Branch order matters: null response first, then code 4, then code 0; any other code,
            // for example 1, is treated as success and the "user" object is read.
            if (serverResponse == null) {
                AppUtils.Toast(JoinProfileNick.this, getString(R.string.internet_nogood));
            } else {
                // Code 4 shows the server message in a dialog that cannot be cancelled, so the
                // user must press the button handled by JoinNickLeaveListener.
                if (resultCode == 4) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new JoinNickLeaveListener(this))
                            .show();
                } else if (resultCode == 0) {
                    // Code 0 shows the server message and hands the task to
                    // JoinNickEmptyDialogListener.
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new JoinNickEmptyDialogListener(this))
                            .show();
                } else {
                    // Fields are stored one by one, so if a later field is missing, the
                    // JSONException leaves the earlier ones already saved and shows the network
                    // toast.
                    try {
                        JSONObject userdata = serverResponse.getJSONObject("user");
                        AppUtils.setMember(context, "user_name", userdata.getString("user_name"));
                        AppUtils.setMember(context, "user_image", userdata.getString("user_image"));
                        AppUtils.setMember(context, "user_age", userdata.getString("user_age"));
                        AppUtils.setMember(context, "user_sex", userdata.getString("user_sex"));
                        AppUtils.setMember(context, "user_country", userdata.getString("user_country"));
                        AppUtils.setMember(context, "user_push", userdata.getString("user_push"));
                        AppUtils.setMember(context, "user_bell", userdata.getString("user_bell"));
                        AppUtils.setMember(context, "user_vib", userdata.getString("user_vib"));
                        AppUtils.setMember(context, "user_video", userdata.getString("user_video"));
                        // user_point is read as an int and stored through the int setter, unlike
                        // the string fields above.
                        AppUtils.setMemberInt(context, "user_point", userdata.getInt("user_point"));

                        // A long toast centred on screen shows the server's success message before
                        // the screen changes.
                        Toast toast = Toast.makeText(JoinProfileNick.this, message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // Finishing after the start means Back from the main screen does not
                        // return to sign-up.
                        Intent i = new Intent(JoinProfileNick.this, DAmainActivity.class);
                        startActivity(i);

                        finish();
                        overridePendingTransition(R.anim.f_in, R.anim.f_out);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        AppUtils.Toast(JoinProfileNick.this, getString(R.string.internet_nogood));
                    }
                }
            }
        }

    } // SaveProfileTask

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing here, before super.onDestroy, closes a loading dialog still open if the
        // activity ends while the task is running.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
