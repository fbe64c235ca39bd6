/*
 * Runs phone-number verification by SMS code. The call button checks the number and runs
 * SmsCallTask, which posts it to sms_call.php. On a success reply it starts a 120-second countdown
 * that hides the call button and locks the phone field, and it reveals the code entry once the
 * dialog is confirmed. The code is typed in or filled by smsReceiver from local "SMS" broadcasts.
 * The auth button then runs SmsAuthTask, which posts code and phone to sms_auth.php and on success
 * stores user_auth_sms as Y and closes the screen. Both tasks share progressDialog and the
 * response, success and message fields.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import app.net.ApiClient;

import app.listener.LocaleBaseActivity;
import app.listener.SmsFailureListener;
import app.listener.SmsSuccessListener;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSMS extends LocaleBaseActivity {

    /**
     * Static reference set in onCreate to the newest instance; the tasks, dialogs and AppUtils
     * calls all use it as their Context.
     */
    public static Context context;
    public LoadingDialog progressDialog;

    public EditText phoneEdit, authEdit;

    public LinearLayout authLayout;

    public TextView timerText;

    public Button callButton, authButton, backButton;

    /**
     * Written by doInBackground of either task on a worker thread and read in onPostExecute on the
     * main thread; a null response is shown as a network toast.
     */
    public JSONObject response;
    public int success;
    public String message;

    /**
     * Seconds left before a new code may be requested; set to 120 when a countdown starts and by
     * resetCountdown.
     */
    public int remainingSeconds;

    // sms receiver
    public static final String TAG = "xxxSMSReceiver";

    /**
     * Request code that onActivityResult matches to accept a phone-number hint result.
     */
    public static final int RESOLVE_HINT = 10103;

    /**
     * Registered with LocalBroadcastManager for action "SMS" in onResume and unregistered in
     * onPause, so codes are filled only while the screen is in front.
     */
    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        // Extracts the code between [ and ] on the second line of the SMS
        @Override
        public void onReceive(Context context, Intent intent) {
            String smsMessage = intent.getStringExtra("sms_content");
            if(smsMessage != null) {
                try {
                    String[] lines = smsMessage.split("\n");
                    String[] bracketParts = null;
                    // A message without exactly two lines, or without exactly one '[' and one ']'
                    // after it, leaves bracketParts or codeParts null; the next length check then throws
                    // and the catch drops the message without filling the field.
                    if(lines.length == 2) {
                        bracketParts = lines[1].split("\\[");
                    }
                    String[] codeParts = null;
                    if(bracketParts.length == 2) {
                        // Example: a second line "Code [4821] sent" splits on '[' into "Code " and
                        // "4821] sent", then on ']' into "4821" and " sent", and "4821" goes into
                        // authEdit. String.split drops trailing empty strings, so a ']' that ends
                        // the line gives one part and leaves the field unchanged.
                        codeParts = bracketParts[1].split("]");
                    }
                    if(codeParts.length == 2) {
                        authEdit.setText(codeParts[0]);
                    }
                }catch(NullPointerException e) {
                }
            }
        }
    };

    /**
     * Created when the activity is constructed on the main thread, so countdown ticks run on the
     * UI thread and may touch views.
     */
    public final Handler handler = new Handler();
    /**
     * Each tick decrements, redraws and reposts itself one second later; at zero it hands off to
     * resetCountdown, which ends the chain.
     */
    public final Runnable countdown = new Runnable() {
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                // Example: 120 becomes 119, Date(119000) is formatted with the m and ss fields,
                // and those fields come out as minute 1 and seconds 59.
                Date date = new Date(remainingSeconds * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("m"+getResources().getString(R.string.str_m)+" ss"+getResources().getString(R.string.str_s));
                String formattedDate = sdf.format(date);
                timerText.setText(getResources().getString(R.string.str_period)+"\n"+formattedDate);
                // Repeated on every tick, so the number stays locked for as long as a code is
                // pending.
                callButton.setVisibility(View.GONE);
                phoneEdit.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else {
                resetCountdown(CheckSMS.this);
            }
        }
    };

    /**
     * Static and given the screen, so it can be called from the back button and from the
     * countdown's last tick. It stops any pending tick, hides the code entry so a new code must be
     * requested, and reloads 120 seconds.
     */
    public static void resetCountdown(CheckSMS screen){
        screen.callButton.setVisibility(View.VISIBLE);
        screen.phoneEdit.setEnabled(true);
        screen.timerText.setText("");
        screen.authLayout.setVisibility(View.GONE);
        screen.remainingSeconds=120;
        screen.handler.removeCallbacks(screen.countdown);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_profile_sms);


        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ex) {

        }

        context = this;

        ImageButton btnFinish = findViewById(R.id.imgClose);
        btnFinish.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { onBackPressed(); } });

        phoneEdit = findViewById(R.id.edtCall);
        authEdit = findViewById(R.id.edtAuth);
        authLayout = findViewById(R.id.layAuth);
        timerText = findViewById(R.id.txtTime);

        callButton = findViewById(R.id.btnCall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted before trimming; under 9 characters shows a dialog and sends
                // nothing.
                if (phoneEdit.getText().toString().length() < 9){
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor).setMessage(R.string.str_correct)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    phoneEdit.requestFocus();
                                }
                            })
                            .show();
                } else {
                    new SmsCallTask().execute();
                }
            }
        });

        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s) {
                String loginPhone = phoneEdit.getText().toString().trim();
                // Exactly 11 trimmed characters only hides the keyboard; typing further is not
                // blocked.
                if (loginPhone.length() == 11){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                }
            }
        };

        TextWatcher authWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Also fires when smsReceiver sets the text, so an auto-filled code of more than 3
                // characters enables the button and hides the keyboard.
                String authPhone = authEdit.getText().toString().trim();
                if (authPhone.length() > 3){
                    authButton.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(authEdit.getWindowToken(), 0);
                }else{
                    authButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        };

        phoneEdit.addTextChangedListener(phoneWatcher);
        authEdit.addTextChangedListener(authWatcher);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abandons the pending code: the countdown stops and the code entry is hidden
                // again.
                resetCountdown(CheckSMS.this);
            }
        });

        authButton = findViewById(R.id.btnAuth);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty after trimming shows a dialog and refocuses the field instead of sending.
                if (authEdit.getText().toString().trim().length() == 0){
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor).setMessage(R.string.join_sms6)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    authEdit.requestFocus();
                                }
                            })
                            .show();
                } else {
                    new SmsAuthTask().execute();
                }
            }
        });

        // Starts the Play services SMS Retriever; its outcome is handled by the two listener
        // classes.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        // 성공
        task.addOnSuccessListener(new SmsSuccessListener(this));

        // 실패
        task.addOnFailureListener(new SmsFailureListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESOLVE_HINT result with RESULT_OK is used. Example: "+821012345678" becomes
        // "01012345678". That has 11 characters, so the phone watcher then hides the keyboard.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                String number = cred.getId();
                if (number != null && !number.equals("")){
                    number = number.replace("+82", "0");
                    phoneEdit.setText(number);
                }
            }
        }

        // Runs for every result, including cancelled ones and other request codes.
        phoneEdit.setFocusable(true);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending tick so the runnable does not update views of a destroyed screen.
        handler.removeCallbacks(countdown);
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sms receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,new IntentFilter("SMS"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * onPreExecute shows the loading dialog on the main thread, doInBackground builds the form and
     * blocks on the request, and onPostExecute dismisses the dialog and reacts.
     */
    public class SmsCallTask extends AsyncTask<String, String, String> {
        public final CheckSMS outer = CheckSMS.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.show(context,true);
        }

        @Override
        public String doInBackground(String... params) {

            HashMap<String, String> data = new HashMap<String, String>();

            // The server receives the phone exactly as typed, trimmed.
            data.put("auth_phone", phoneEdit.getText().toString().trim());

            // 공통 사용자 정보 셋업 시작

            data.put("user_sno", AppUtils.getMember(context, "user_sno"));
            data.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            data.put("user_id", AppUtils.getMember(context, "user_id"));

            // The fields added from here to user_tag are the same set that SmsAuthTask sends.
            ApiClient.putMemberAndValue(context, "user_login", data, "user_login", "user_device", "A");

            ApiClient.addLangParams(context, data, "user_set_lang", "user_app_code", "DA1");

            data.put("user_token", AppUtils.getUserToken(context));
            data.put("user_tag", AppUtils.getUserTag(context));

            // 공통 사용자 정보 셋업 끝

            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/sms_call.php", data);
            try {
                if (response != null) {
                    // If either key is missing, the JSONException is printed and success and
                    // message keep whatever the previous request left.
                    success = response.getInt("success");
                    message = response.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if(progressDialog != null){
                progressDialog.dismiss();
            }

            // The isFinishing check keeps dialogs from being shown on a screen that is closing.
            if(response == null){
                AppUtils.Toast(CheckSMS.this, getString(R.string.internet_nogood));
            } else if (!isFinishing()){

                if (success == 1){

                    // Not cancelable, so the code entry appears only after confirm, while the
                    // countdown below starts at once.
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor).setMessage(message).setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    authLayout.setVisibility(View.VISIBLE);
                                }
                            }).show();

                    // Removing callbacks before posting means a repeated request restarts one
                    // countdown instead of running two chains that would each decrement.
                    remainingSeconds=120;
                    handler.removeCallbacks(countdown);
                    handler.post(countdown);

                } else {
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor).setMessage(message)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                }

            }

        }
    }

    /**
     * Same three-step flow as SmsCallTask, but it sends the entered code and ends the screen on
     * success.
     */
    public class SmsAuthTask extends AsyncTask<String, String, String> {
        public final CheckSMS outer = CheckSMS.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.show(context,true);
        }

        @Override
        public String doInBackground(String... params) {

            HashMap<String, String> data = new HashMap<String, String>();

            // The code is sent together with the phone still locked in phoneEdit by the countdown.
            data.put("sms_auth", authEdit.getText().toString().trim());
            data.put("auth_phone", phoneEdit.getText().toString().trim());

            // 공통 사용자 정보 셋업 시작

            data.put("user_sno", AppUtils.getMember(context, "user_sno"));
            data.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            data.put("user_id", AppUtils.getMember(context, "user_id"));

            ApiClient.putMemberAndValue(context, "user_login", data, "user_login", "user_device", "A");

            ApiClient.addLangParams(context, data, "user_set_lang", "user_app_code", "DA1");

            data.put("user_token", AppUtils.getUserToken(context));
            data.put("user_tag", AppUtils.getUserTag(context));

            // 공통 사용자 정보 셋업 끝

            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/sms_auth.php", data);
            try {
                if (response != null) {
                    success = response.getInt("success");
                    message = response.getString("message");
                    String phone = response.getString("auth_phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if(progressDialog != null){
                progressDialog.dismiss();
            }

            if(response == null){
                AppUtils.Toast(CheckSMS.this, getString(R.string.internet_nogood));
            } else{

                if (success == 1){
                    // Stored before the isFinishing check, so the verification is recorded even if
                    // the screen is already closing.
                    AppUtils.setMember(context, "user_auth_sms", "Y");
                    if (isFinishing()) return;

                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor).setMessage(message).setCancelable(false)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The screen closes only after the user confirms the success
                                    // message.
                                    finish();
                                }
                            }).show();

                } else if (!isFinishing()) {
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.fail).setMessage(message)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                }

            }

        }
    }
}
