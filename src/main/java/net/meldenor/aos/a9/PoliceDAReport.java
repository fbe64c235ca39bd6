/*
 * Lets the user type a police report and send it to the server. onCreate reads the user extras,
 * shows the nickname, and wires the history tab, the back button and the submit button. Submit
 * trims the text. Under two characters it shows a notice; otherwise it asks for confirmation and,
 * if the device is online, runs ReportSubmitTask with the user number, text and name. The task
 * posts these with member, language, token and tag fields, then stores response, resultCode and
 * message in fields. onPostExecute shows a toast when there is no reply, a failure dialog when
 * success is 0, and otherwise a toast with the server message before it closes.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import app.net.ApiClient;

import app.listener.PoliceReportDialogListener;
import app.listener.LocaleBaseActivity;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceDAReport extends LocaleBaseActivity {

    public EditText contentsEdit, nameEdit;
    public LoadingDialog progressDialog;
    public JSONObject response;
    /**
     * resultCode starts at 0, so on a first submit whose "success" key can't be read,
     * onPostExecute treats the reply as a failure.
     */
    public int resultCode;
    public Button submitButton;
    public String userSno,userName,content,message;
    public static Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_police_report);

        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(Exception e){}

        context = this;
        Intent i = getIntent();
        userName = i.getStringExtra("user_name");
        userSno = i.getStringExtra("user_sno2");

  		contentsEdit 			= (EditText)findViewById(R.id.txtContents);

        nameEdit 				  = (EditText)findViewById(R.id.txtName);
        // The name field shows the nickname label followed by the name passed in the intent, such
        // as "<label> : name".
        nameEdit.setText(getString(R.string.nick_name) + " : " + userName);


        // Tab 1 switches to the reports already sent, passing the same extras on.
        ((Button)findViewById(R.id.tab_0)).setSelected(true);
        ((Button)findViewById(R.id.tab_1)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PoliceDAReport.this, PoliceDAHistory.class);
                i.putExtra("user_sno2", userSno);	i.putExtra("user_name", userName);
                startActivity(i);		finish();
            }
        });

		((Button)findViewById(R.id.bt_left)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand header button submits the report.
		submitButton 			   = (Button)findViewById(R.id.bt_right);
		submitButton.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {

                // The trimmed text is what is sent, and what the length check below measures.
                content = contentsEdit.getText().toString().trim();
                AlertDialog.Builder builder;
	        	// For example, " a " trims to "a" with length 1, so the notice is shown and its
	        	// confirm button returns focus to the text box.
	        	if(content.length() < 2) {
                    builder = new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.singo2)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            contentsEdit.requestFocus();
                                        }
                                    });
	        	}
	        	else {
                    // With two or more characters, a confirmation dialog is shown; cancel only
                    // closes it.
                    builder = new AlertDialog.Builder(context, R.style.DaAlertDialogStyle);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.singo3);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The online check runs after the confirmation, so an offline
                                // device gets a notice and no request is started.
                                if (AppUtils.jbIsOnline(PoliceDAReport.this)) {
                                    // The argument order (user number, text, name) matches
                                    // args[0], args[1] and args[2] in doInBackground.
                                    new ReportSubmitTask().execute(userSno, content, userName);
                                } else {
                                    new AlertDialog.Builder(PoliceDAReport.this, R.style.DaAlertDialogStyle)
                                            .setTitle(R.string.infor)
                                            .setMessage(R.string.internet)
                                            .setPositiveButton(R.string.confirm,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    }
                                            ).show();
                                }
                            }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
                        @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                        }
                    });
                }
                // The same show() call serves both branches, so exactly one of the two dialogs
                // appears per tap.
                builder.show();
	    	}
		});
	}

    @Override public void onDestroy() { super.onDestroy(); }

    @Override
    public void onPause() {
        super.onPause();

        DAmainActivity.another = false;
        // Passing 0 for both animations makes leaving this screen happen without a transition
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        DAmainActivity.another = true;
    }

    public class ReportSubmitTask extends AsyncTask<String, Integer, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created with the static context set in onCreate and is dismissed first
            // thing in onPostExecute.
            progressDialog = LoadingDialog.show(context, true);
        }
        @Override
        public Void doInBackground(String... args) {
            Map<String, String> params = new HashMap<String, String>();

            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));
            // The three execute arguments become "user_sno2", "content" and "user_name"; the
            // member's own number is sent separately as "user_sno".
            params.put("user_sno2", args[0]);
            // poli_chat, poli_page and user_device are sent as the fixed values "Y", "C" and "A"
            // on every submit.
            params.put("poli_chat", "Y");
            params.put("content", args[1]);
            params.put("user_name", args[2]);
            params.put("poli_page", "C");
            params.put("user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");

            // Token & Tag 전송
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // The reply is stored in a field for onPostExecute; null there means the request
            // failed.
            response = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/police_report.php", context, params);

            if(response != null) {
                try {
                    // A missing "success" or "message" key is only logged; any field not yet set
                    // keeps its earlier value.
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
        @Override
        public void onPostExecute(Void res) {
            if (progressDialog != null)
                progressDialog.dismiss();

            if(response == null) {
                AppUtils.Toast(PoliceDAReport.this, getString(R.string.internet_nogood));
            } else if(resultCode == 0) {
                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.fail)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm,
                                new PoliceReportDialogListener(this)
                        ).show();
            } else {
                // For any other success value, the server message is shown as a toast and the
                // screen closes.
                AppUtils.JBToast(PoliceDAReport.this, message);
                finish();
            }
        }
    }

}
