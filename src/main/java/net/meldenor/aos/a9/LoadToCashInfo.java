/*
 * Shows the payee account information for a cash request. Each time the screen resumes, a
 * background task posts the stored member identifiers, login, language and token values to the
 * load-info endpoint. It then renders the returned HTML into the info text view and makes web
 * links tappable. The task writes response, successCode and message on a worker thread, and
 * onPostExecute reads them on the UI thread after dismissing the loading dialog. onCreate must run
 * first because it sets the static context the task uses and binds infoView. The save button
 * replaces this screen with LoadToCashForm.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoadingDialog;
import app.listener.LoadToCashFinishListener;
import app.listener.LocaleActivity;

import app.net.ApiClient;

import java.util.HashMap;

import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

// LoadToCashInfo 로드투 현금신청시 수취인계좌정보
public class LoadToCashInfo extends LocaleActivity {
    /**
     * Static so the inner task can reach it without an instance reference; it is set in onCreate
     * and keeps pointing at this activity afterwards.
     */
    public static Context context;
    public LoadingDialog progressDialog;
    public TextView infoView;
    public Button saveButton;
    public String cashInfo, message;
    /**
     * Written by LoadCashInfoTask on the worker thread and read in onPostExecute on the UI thread.
     */
    public JSONObject response;
    public int successCode;

    @Override
    public void onResume() {
        super.onResume();

        //계좌정보 가져온다.
        LoadCashInfoTask loadCashInfoTask = new LoadCashInfoTask();
        // Runs on every resume, not only on create, so coming back to this screen fetches the
        // account text again.
        loadCashInfoTask.execute();
    }

    // 수취인 계좌정보를 가져온다.
    public class LoadCashInfoTask extends AsyncTask<String, String, String> {
        public final LoadToCashInfo loadToCashInfo = LoadToCashInfo.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.show(LoadToCashInfo.this, true);
        }

        @Override
        public String doInBackground(String... strings) {

            HashMap<String, String> params = new HashMap<>();

            // The three identifiers are sent under the same keys they are read with.
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));

            ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");

            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");

            // token
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // Blocks this worker thread until the request finishes; a null result is treated in
            // onPostExecute as a network failure.
            response = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/load_info.php", context, params);

            if (response != null) {
                try {
                    // If either key is missing, the JSONException leaves successCode and message
                    // as they were, and onPostExecute still branches on those values.
                    successCode = response.getInt("success");
                    message = response.getString("message");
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
                AppUtils.Toast(LoadToCashInfo.this, getString(R.string.internet_nogood));
            } else {
                // Only success code 1 shows the info; any other value, including the default 0,
                // shows the server message in a dialog whose confirm button is handled by
                // LoadToCashFinishListener.
                if (successCode == 1) {
                    try {
                        cashInfo = response.getString("cash_info");
                        // The server text is parsed as HTML first, and Linkify then scans the
                        // resulting text for web URLs so they become tappable.
                        infoView.setText(Html.fromHtml(cashInfo));
                        Linkify.addLinks(infoView, Linkify.WEB_URLS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    new AlertDialog.Builder(LoadToCashInfo.this)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new LoadToCashFinishListener(this)).show();
                }
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_load_info);

        TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
        pageTitle.setText(R.string.load_cash_title);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.lay_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save a reference to the context.
        context = this;

        // Must be bound here because onPostExecute writes into it, and onResume always follows
        // onCreate, so the view exists before the task can finish.
        infoView = (TextView) findViewById(R.id.txtInfo);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoadToCashInfo.this, LoadToCashForm.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back on the form does not return here.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
