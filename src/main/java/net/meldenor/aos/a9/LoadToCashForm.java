/*
 * Shows a form where the signed-in member turns points into a cash payout request, and lets them
 * cancel a pending one. onCreate binds the views and calls refresh, which clears the inputs and
 * starts LoadFormTask to fetch the payout amounts, the point balances, the member's sex and
 * whether a request is pending. The submit button checks the inputs against that loaded data
 * before it runs SubmitCashTask, and the cancel button runs DeleteCashTask. LoadFormTask and
 * SubmitCashTask write their result into the activity fields response, success and message on the
 * background thread and read them again in onPostExecute, and all three tasks share
 * progressDialog.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.meldenor.aos.R;

import app.listener.LocaleActivity;
import app.listener.LoadToCashRefreshListener;
import app.core.base.ui.LoadFormFailListener;
import app.core.base.ui.DeleteCashSuccessListener;
import app.core.base.ui.DeleteCashFailListener;
import app.core.base.ui.SubmitCashFailListener;
import app.util.ListSpinnerAdapter;
import app.util.AppUtils;
import app.util.LoadingDialog;
import app.net.ApiClient;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadToCashForm extends LocaleActivity
{
	/**
	 * Each task assigns this in onPreExecute and dismisses it in onPostExecute, so it only refers
	 * to the dialog of the task that started last.
	 */
	public LoadingDialog 		progressDialog;

	/**
	 * Static and set to the current instance in onCreate; the tasks use it for member lookups and
	 * requests, and many dialogs use it as their owner.
	 */
	public static Context context;
	/**
	 * Written by LoadFormTask and SubmitCashTask in doInBackground and read in their
	 * onPostExecute; a missing key leaves success, message and nowCash at their previous values
	 * because the JSONException is only logged.
	 */
	public JSONObject response;
	public int success;
	public String message;

	public Spinner 		moneySpinner;
	public Button 			callButton, cancelButton;
	public ListSpinnerAdapter 		moneyAdapter;
	/**
	 * Filled in parallel with moneyCoins, so index i of the spinner, moneyNames and moneyCoins all
	 * describe the same payout option; index 0 is a placeholder whose coin value is 0.
	 */
	public ArrayList<String>   moneyNames;
	/**
	 * Stays null until the first successful LoadFormTask, which is why the submit handler tests it
	 * before indexing.
	 */
	public ArrayList<Integer>  moneyCoins;
	public TextView 		pointText, point2Text;

	/**
	 * Coin value of the chosen option, captured on submit and sent as cash_point.
	 */
	public int 			point;
	public EditText 		phoneInput, nameInput;
	public TextView 		feeText;
	public EditText 		emailInput;
	public RadioButton maleRadio, femaleRadio;
	public String 			phone, name, sex, email;
	public Dialog cashDialog;
	/**
	 * Spendable point balance from the last load; a chosen amount above it is refused before any
	 * request is sent.
	 */
	public int pointAll = 0;
	public LinearLayout cancelLayout;
	/**
	 * "Y" from the server means a request is already pending, which shows the cancel area; it
	 * starts as "" so the area is hidden until a load says otherwise.
	 */
	public String nowCash;
	/**
	 * The user must tick this box before a request can be submitted.
	 */
	public CheckBox neverCheck;
	
	@Override
    public void onBackPressed ()
	{
		// Back asks for confirmation and only the exit button finishes; the other button just
		// closes the dialog so the user stays on the form, unlike the back arrow in the title bar,
		// which finishes at once.
		new AlertDialog.Builder(this)
			.setTitle(R.string.confirm)
			.setMessage(R.string.load_order_exit)
			.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton(R.string.load_order_go, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
	}
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_load_cash_form);

		TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
		pageTitle.setText(R.string.load_cash_title);

		RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
		layBack.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				finish();
			}
		});

		// Must be set before refresh below, because LoadFormTask reads the member data through
		// this static field.
		context = this;
		nowCash = "";

		neverCheck = (CheckBox) findViewById(R.id.togNever);
		cancelLayout = (LinearLayout) findViewById(R.id.layCancel);
		pointText = (TextView) findViewById(R.id.txtPoint);
		point2Text = (TextView) findViewById(R.id.txtPoint2);

		phoneInput = (EditText) findViewById(R.id.edtPhone);
		nameInput = (EditText) findViewById(R.id.edtName);
		feeText = (TextView) findViewById(R.id.txtFee);
		emailInput = (EditText) findViewById(R.id.edtEmail);

		maleRadio = (RadioButton) findViewById(R.id.radioSexM);
		femaleRadio = (RadioButton) findViewById(R.id.radioSexF);
		// Clicking either radio calls checkSexRadio, which sets the buttons back to the sex loaded
		// from the server, and then explains why with a toast, so the user cannot change the value
		// that is later sent.
		maleRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkSexRadio(LoadToCashForm.this);
				AppUtils.Toast(LoadToCashForm.this, getString(R.string.load_order_gender));
			}
		});
		femaleRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkSexRadio(LoadToCashForm.this);
				AppUtils.Toast(LoadToCashForm.this, getString(R.string.load_order_gender));
			}
		});

		moneyAdapter = new ListSpinnerAdapter(this);
		moneySpinner = (Spinner) findViewById(R.id.spnMoney);
		// Shows the coin cost of the chosen option, formatted with US grouping, e.g. 10000 is
		// shown as "10,000" followed by the currency string; the placeholder at position 0 clears
		// the text.
		moneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (position > 0)
				{
					int totalFee = 0;

					totalFee += moneyCoins.get(moneySpinner.getSelectedItemPosition());
					feeText.setText(Html.fromHtml("<b>"+ NumberFormat.getNumberInstance(Locale.US).format(totalFee)+" "+getResources().getString(R.string.feso)+"</b><br>"+getResources().getString(R.string.feso12)));

				} else {
					feeText.setText("");
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		callButton = (Button) findViewById(R.id.btnCall);
		callButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// With no loaded list the amount counts as 0, so the first check below reports
				// that nothing was chosen instead of failing on a null list.
				point = moneyCoins == null ? 0 : moneyCoins.get(moneySpinner.getSelectedItemPosition());
				phone = phoneInput.getText().toString().trim();
				name = nameInput.getText().toString().trim();
				email = emailInput.getText().toString().trim();

				// Checks run in this order and only the first failure is reported, each dialog
				// moving focus back to the offending field: no amount, amount over pointAll, empty
				// phone, empty name, unticked box. Email is not checked.
				if (point == 0) {
					new AlertDialog.Builder(LoadToCashForm.context)
							.setTitle(R.string.infor)
							.setMessage(R.string.load_order_not)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									moneySpinner.requestFocus();
								}
							}).show();
				}
				else if (point > pointAll)
				{
					new AlertDialog.Builder(LoadToCashForm.context)
							.setTitle(R.string.infor)
							.setMessage(R.string.load_order_over)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									moneySpinner.requestFocus();
								}
							}).show();
				}
				else if (phone.length() == 0)
				{
					new AlertDialog.Builder(LoadToCashForm.context)
							.setTitle(R.string.infor)
							.setMessage(R.string.load_order_jumin)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									phoneInput.requestFocus();
								}
							}).show();
				}
				else if (name.length() == 0)
				{
					new AlertDialog.Builder(LoadToCashForm.context)
							.setTitle(R.string.infor)
							.setMessage(R.string.load_order_name)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									nameInput.requestFocus();
								}
							}).show();
				}
				else if (! neverCheck.isChecked())
				{
					new AlertDialog.Builder(LoadToCashForm.context)
							.setTitle(R.string.infor)
							.setMessage(R.string.load_cash_info2)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									neverCheck.requestFocus();
								}
							}).show();
				}
				else
				{
					// Read from the radios, which checkSexRadio keeps equal to the loaded value,
					// so this is "M" unless the server said "F".
					sex = maleRadio.isChecked() ? "M" : "F";

					new AlertDialog.Builder(LoadToCashForm.this)
							.setTitle(R.string.confirm)
							.setMessage(getString(R.string.load_order_confirm))
							.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Connectivity is checked only after the user confirms; when
									// offline nothing is sent and the form keeps its input.
									if (AppUtils.jbIsOnline(LoadToCashForm.this)) {
										new SubmitCashTask().execute();
									} else {
										new AlertDialog.Builder(LoadToCashForm.this)
												.setTitle(R.string.infor)
												.setMessage(R.string.internet)
												.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) { }
												})
												.show();
									}
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) { }
							})
							.show();
				}
			}
		});

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Asks before cancelling the pending request; the confirm button sends the
				// cancellation only when online.
				AlertDialog.Builder alert = new AlertDialog.Builder(LoadToCashForm.context);
				alert.setTitle(getString(R.string.confirm));
				alert.setMessage(getString(R.string.load_order_del));
				alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (AppUtils.jbIsOnline(LoadToCashForm.this))
						{
							new DeleteCashTask().execute();
						}
						else
						{
							new AlertDialog.Builder(LoadToCashForm.this)
								.setTitle(R.string.infor)
								.setMessage(R.string.internet)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.show();
						}
					}
				});
				alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) { }
				});
				alert.show();
			}
		});

		// Runs the first load; the form has no payout options and pointAll stays 0 until it
		// finishes.
		refresh();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Clears the chosen amount, fee text, the three text inputs and the checkbox, then reloads the
	 * form data. The radios are not reset here, because the load sets them from the server value.
	 */
	public final void refresh()
	{
		moneySpinner.setSelection(0);
		feeText.setText("");

		emailInput.setText("");
		nameInput.setText("");
		phoneInput.setText("");
		neverCheck.setChecked(false);

		if (AppUtils.jbIsOnline(this))
		{
			new LoadFormTask().execute();
		}
		else
		{
			// Without a connection the form cannot be used, so this dialog cannot be dismissed and
			// its only button closes the activity.
			new AlertDialog.Builder(this)
				.setTitle(R.string.infor)
				.setMessage(R.string.internet)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
		}
	}

	// Selects the radio button matching the sex reported by the server
    public static void checkSexRadio(LoadToCashForm form)
	{
		// Any value other than "F", including an empty string or none before a load, selects male.
		if ("F".equals(form.sex))
			form.femaleRadio.setChecked(true);
		else
			form.maleRadio.setChecked(true);
	}

	/**
	 * Fetches the form data and rebuilds the spinner, the balances, the sex radios and the cancel
	 * area from it.
	 */
	public class LoadFormTask extends AsyncTask
	{
		/**
		 * Gives code that only holds the task a way back to the activity.
		 */
		public final LoadToCashForm outer = LoadToCashForm.this;
		// Launch progressBar
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = LoadingDialog.show(LoadToCashForm.this, true);
		}

		@Override
		public Object doInBackground(Object... params)
		{
			// Request parameters identify the member and session; the same set is built by all
			// three tasks.
			HashMap<String, String> val_post = new HashMap<>();
			val_post.put("user_sno", AppUtils.getMember(LoadToCashForm.context, "user_sno"));
			val_post.put("user_uuid", AppUtils.getMember(LoadToCashForm.context, "user_uuid"));
			val_post.put("user_id", AppUtils.getMember(LoadToCashForm.context, "user_id"));
			ApiClient.putMemberAndValue(LoadToCashForm.context, "user_login", val_post, "user_login", "user_device", "A");

			// Language Code
			ApiClient.addLangParams(LoadToCashForm.context, val_post, "user_set_lang", "user_app_code", "DA1");

			// Set Token
			val_post.put("user_token", AppUtils.getUserToken(LoadToCashForm.context));
			val_post.put("user_tag", AppUtils.getUserTag(LoadToCashForm.context));

			// A null result means the request gave no JSON, which onPostExecute reports as a bad
			// connection.
			response = ApiClient.requestJson(LoadToCashForm.context, "app2", new StringBuilder(), "/core/load_form_check.php", LoadToCashForm.context, val_post);
			if (response != null)
			{
				try {
					success = response.getInt("success");
					message = response.getString("message");
					nowCash = response.getString("now_cash");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Object content)
		{
			// Dismissed before any branch so the spinner never stays up on failure.
			if (progressDialog != null) progressDialog.dismiss();

			if (response == null)
			{
				AppUtils.Toast(LoadToCashForm.this, getString(R.string.internet_nogood));
			}
			else
			{
				// Only exactly 1 counts as success here; any other value shows the server message.
				if (success == 1)
				{
					if (nowCash.equals("Y"))
					{
						cancelLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						cancelLayout.setVisibility(View.GONE);
					}

					// New lists replace the old ones rather than being appended to, so a reload
					// after a submit does not duplicate options.
					moneyNames = new ArrayList<>();
					moneyCoins = new ArrayList<>();
					moneyNames.add(getResources().getString(R.string.str_money0));
					moneyCoins.add(0);

					// If sv_arr_cash is missing or a row is bad, the rows read so far are kept and
					// the loop stops, so the spinner may show only the placeholder.
					try {
						JSONArray jsonArray = response.getJSONArray("sv_arr_cash");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject row = jsonArray.getJSONObject(i);
							moneyNames.add(row.getString("cash_name"));
							moneyCoins.add(row.getInt("cash_coin"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The adapter is cleared and refilled from moneyNames so its positions match
					// the indexes of moneyCoins used by the spinner listener and the submit
					// handler.
					moneyAdapter.clear();
					for (int i = 0; i < moneyNames.size(); i++) {
						moneyAdapter.addItems(moneyNames.get(i));
					}
					moneySpinner.setAdapter(moneyAdapter);
					moneyAdapter.notifyDataSetChanged();

					try {
						// pointAll is assigned before point_all2 is read, so a missing point_all2
						// still updates the limit used on submit but leaves both balance texts and
						// the stored user_point unchanged.
						pointAll = response.getInt("point_all");
						int pointAll2 = response.getInt("point_all2");

						pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(pointAll));
						point2Text.setText(NumberFormat.getNumberInstance(Locale.US).format(pointAll2));
						// Stores the balance in the member data so other screens can read it
						// without a request.
						AppUtils.setMemberInt(LoadToCashForm.context, "user_point", pointAll);

						// Only reached when both point values parsed; otherwise sex and the radios
						// keep their earlier state.
						sex = response.getString("user_sex");
						checkSexRadio(LoadToCashForm.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					// Shows the server message; the button handler receives the task.
					new AlertDialog.Builder(LoadToCashForm.this)
						.setTitle(R.string.infor)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new LoadFormFailListener(this))
						.show();
				}
			}
		}
	}

    /**
     * Sends the validated form values to the server and, on success, shows the server's HTML
     * message in a dialog that cannot be cancelled.
     */
    public class SubmitCashTask extends AsyncTask
	{
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = LoadingDialog.show(LoadToCashForm.this, true);
		}
		
		@Override
		public Object doInBackground(Object... params)
		{
			HashMap<String, String> val_post = new HashMap<>();
			// These fields were captured on the UI thread in the submit handler just before this
			// task started.
			val_post.put("cash_phone", phone);
			val_post.put("cash_name", name);
			val_post.put("cash_point", String.valueOf(point));
			val_post.put("cash_sex", sex);
			val_post.put("cash_email", email);
			val_post.put("user_sno", AppUtils.getMember(LoadToCashForm.context, "user_sno"));
			val_post.put("user_uuid", AppUtils.getMember(LoadToCashForm.context, "user_uuid"));
			val_post.put("user_id", AppUtils.getMember(LoadToCashForm.context, "user_id"));
			ApiClient.putMemberAndValue(LoadToCashForm.context, "user_login", val_post, "user_login", "user_device", "A");

			// Language Code
			ApiClient.addLangParams(LoadToCashForm.context, val_post, "user_set_lang", "user_app_code", "DA1");

			// Set Token
			val_post.put("user_token", AppUtils.getUserToken(LoadToCashForm.context));
			val_post.put("user_tag", AppUtils.getUserTag(LoadToCashForm.context));

			response = ApiClient.requestJson(LoadToCashForm.context, "app2", new StringBuilder(), "/core/load_form.php", LoadToCashForm.context, val_post);
			if (response != null)
			{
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
		public void onPostExecute(Object content)
		{
			if (progressDialog != null) progressDialog.dismiss();

			if (response == null)
			{
				AppUtils.Toast(LoadToCashForm.this, getString(R.string.internet_nogood));
			}
			else
			{
				// Only 0 is treated as failure, so any other success value, including a missing
				// key that leaves an earlier 1, opens the success dialog.
				if (success == 0)
				{
					new AlertDialog.Builder(LoadToCashForm.context)
						.setTitle(R.string.fail)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new SubmitCashFailListener(this))
						.show();
				}
				else
				{
					// Shadows nothing in this task; it simply copies the activity field so the
					// dialog text is the message from this response.
					String message = LoadToCashForm.this.message;
					
					TextView txtInfo1;
					LinearLayout layout = (LinearLayout) View.inflate(LoadToCashForm.context, R.layout.cus_dialog_cash, null);
			
					txtInfo1 = (TextView) layout.findViewById(R.id.txtInfo1);
					txtInfo1.setText(Html.fromHtml(message));
					
					Button btnEnter = (Button) layout.findViewById(R.id.btnEnter);
					btnEnter.setOnClickListener(new LoadToCashRefreshListener(LoadToCashForm.this));
					
					// Not cancellable, so the Enter button, whose handler receives the activity,
					// is the only way out of this dialog.
					cashDialog = new Dialog(LoadToCashForm.context);
					cashDialog.setCancelable(false);
			        cashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        ApiClient.setWindowBackground(Color.TRANSPARENT, cashDialog.getWindow());
			                
			        cashDialog.setContentView(layout);
			        cashDialog.show();
				}
			}
		}
	}

	/**
	 * Cancels the pending request. Unlike the other two tasks it keeps the server's code and
	 * message in its own fields and passes the response through the return value.
	 */
	public class DeleteCashTask extends AsyncTask {
		public final LoadToCashForm outer = LoadToCashForm.this;
		/**
		 * Separate from the activity's message, so a delete does not overwrite the text used by
		 * the load and submit tasks.
		 */
		public String		message;
		public int 		successCode;

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = LoadingDialog.show(LoadToCashForm.this, true);
		}

		@Override
		public Object doInBackground(Object... params)
		{
			HashMap<String, String> val_post = new HashMap<>();
			val_post.put("user_sno", AppUtils.getMember(LoadToCashForm.context, "user_sno"));
			val_post.put("user_uuid", AppUtils.getMember(LoadToCashForm.context, "user_uuid"));
			val_post.put("user_id", AppUtils.getMember(LoadToCashForm.context, "user_id"));
			ApiClient.putMemberAndValue(LoadToCashForm.context, "user_login", val_post, "user_login", "user_device", "A");

			// Language Code
			ApiClient.addLangParams(LoadToCashForm.context, val_post, "user_set_lang", "user_app_code", "DA1");

			// Set Token
			val_post.put("user_token", AppUtils.getUserToken(LoadToCashForm.context));
			val_post.put("user_tag", AppUtils.getUserTag(LoadToCashForm.context));

			JSONObject jObject = ApiClient.requestJson(LoadToCashForm.context, "app2", new StringBuilder(), "/core/load_delete.php", LoadToCashForm.context, val_post);

			if (jObject != null) {
				try {
					successCode = jObject.getInt("success");
					message = jObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Returned so onPostExecute gets the response directly as its argument instead of
			// through a shared field.
			return jObject;
		}

		@Override
		public void onPostExecute(Object content)
		{
			JSONObject raw = (JSONObject) content;

			if (progressDialog != null) progressDialog.dismiss();

			if (raw == null)
			{
				AppUtils.Toast(LoadToCashForm.this, getString(R.string.internet_nogood));
			}
			else
			{
				// A success of 1 gets a dialog that cannot be dismissed without its button; any
				// other value gets a dismissable one, and both hand the task to their button
				// handler.
				if (successCode == 1)
				{
					new AlertDialog.Builder(LoadToCashForm.context)
						.setTitle(R.string.infor)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new DeleteCashSuccessListener(this))
						.show();
				}
				else
				{
					new AlertDialog.Builder(LoadToCashForm.context)
						.setTitle(R.string.infor)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new DeleteCashFailListener(this))
						.show();
				}
			}
		}
	}
}
