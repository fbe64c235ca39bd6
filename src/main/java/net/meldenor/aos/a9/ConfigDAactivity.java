/*
 * Runs an Android settings screen that keeps Y/N notification flags and the user's translation
 * profile in step with a server. onCreate reads stored member flags into the setting fields, shows
 * them through updateToggles, then calls refresh. refresh checks connectivity, rebuilds the
 * language lists and starts LoadProfileTask, whose onPostExecute fills the labels and wires the
 * two edit rows to language dialogs. Those dialogs start SaveTransTask, which either reloads
 * through refresh or restarts the main activity. Checkbox clicks reach onClick, and most of them
 * start SaveConfigTask, which posts the flags with an app-signature hash and re-syncs the
 * checkboxes from the reply.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.LocaleActivity;
import app.model.ItemInfo;
import app.db.TransDao;
import app.util.LoadingDialog;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDAactivity extends LocaleActivity implements View.OnClickListener {
	/**
	 * hashKey keeps this many leading digest bytes; 9 bytes are 72 bits, which Base64 encodes into
	 * exactly 12 characters with no padding, of which NUM_BASE64_CHAR keeps 11.
	 */
	public static final int NUM_HASHED_BYTES = 9;
	public static final int NUM_BASE64_CHAR = 11;

	/**
	 * Set to the activity in onCreate and read by the background tasks and dialogs instead of the
	 * outer instance; being static it always refers to the most recently created instance.
	 */
	public static Context context;

	public TextView transText, langText;
	public LinearLayout layEditTrans, layEditLang, layOld, layNew ;
	public Dialog loadingDialog;

	public LoadingDialog progressDialog;
	public CheckBox enterToggle, videoToggle, pushToggle, vibToggle, bellToggle;

	/**
	 * langNames/langCodes come from the local TransDao table, serverLangNames/serverLangCodes from
	 * the profile response; each pair is filled in step, so the same index links a display name to
	 * its code.
	 */
	public ArrayList<String> langNames = new ArrayList<String>();
	public ArrayList<String> langCodes = new ArrayList<String>();
	public ArrayList<String> serverLangNames = new ArrayList<String>();
	public ArrayList<String> serverLangCodes = new ArrayList<String>();

	public int langIndex;
	/**
	 * The setting fields hold "Y" or "N". originalDefault keeps the default language code as last
	 * loaded from the server, and SaveTransTask compares against it to decide between a restart
	 * and a plain reload.
	 */
	public String pushSetting, bellSetting, vibSetting, videoSetting, enterSetting, transOn, transDefault, transDefaultName, originalDefault="", transSellang, transSellangName;

	/**
	 * Reloads the translation profile. Online, it empties all four lists and refills the local
	 * pair from the DAO before starting the task. The server lists must be emptied here because
	 * LoadProfileTask only appends to them, so a second load would otherwise list each language
	 * twice. Offline, it shows an alert and loads nothing.
	 */
	public void refresh() {
		if(AppUtils.jbIsOnline(context)) {
			langNames = new ArrayList<String>();
			langCodes = new ArrayList<String>();
			serverLangNames = new ArrayList<String>();
			serverLangCodes = new ArrayList<String>();
			TransDao transDao = new TransDao(ConfigDAactivity.this);
			ArrayList<ItemInfo> transList = transDao.getDataList();
			// The DAO is closed as soon as its rows are read; the rows are copied into the lists
			// afterward.
			transDao.onDestroy();
			langNames = new ArrayList<String>();
			langCodes = new ArrayList<String>();
			for(int i=0; i<transList.size(); i++) {
				langNames.add(transList.get(i).iname) ;
				langCodes.add(transList.get(i).icode) ;
			}
			// The network call runs off the UI thread, and the server lists are filled later in
			// onPostExecute, so they stay empty until the reply arrives.
			new LoadProfileTask().execute();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.infor);
			alert.setMessage(R.string.internet);
			alert.setCancelable(false);
			// The button has no action beyond closing the alert, so the user must leave and reopen
			// the screen to retry.
			alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
		}
	}
	/**
	 * Posts the session fields to the profile endpoint. doInBackground stores the reply and its
	 * success code in fields, and onPostExecute reads them on the UI thread. If the reply has no
	 * readable "success" value, successCode stays 0 and the profile is ignored.
	 */
	public class LoadProfileTask extends AsyncTask<String, Void, String> {

		public JSONObject response = null;
		public int successCode;
		public void onPreExecute() {

			super.onPreExecute();
			// progressDialog is the activity's shared field, so a task started later replaces this
			// reference; onDestroy dismisses whichever dialog it holds last.
			progressDialog = LoadingDialog.show(ConfigDAactivity.this, true);
		}

		// This is called each time you call AsyncTask's execute()
		public String doInBackground(String... args) {
			// The identity block (member ids, device "A", app code "DA1", app language, token and
			// tag) is the same one that SaveTransTask and SaveConfigTask send.
			Map<String, String> parameters = new HashMap<String, String>();


			parameters.put("user_sno", AppUtils.getMember(context, "user_sno"));
			parameters.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			parameters.put("user_id", AppUtils.getMember(context, "user_id"));

			parameters.put("user_login", AppUtils.getMember(context, "user_login"));
			parameters.put("user_device", "A");

			parameters.put("user_set_lang", AppUtils.getUserLang(context));
			parameters.put("user_app_code", "DA1");

			parameters.put("user_token", AppUtils.getUserToken(context));
			parameters.put("user_tag", AppUtils.getUserTag(context));

			// A null response is what onPostExecute treats as a network failure.
			response = AppUtils.jbExecuteHttpPost(context, "app1", "/core/profile_get.php", parameters);

			if (response != null) {

				try {
					successCode = response.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		// This is called when doInBackground() is finished
		public void onPostExecute(String result) {

			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only a null reply gives feedback; a reply whose success code is anything other than
			// 1 leaves the screen unchanged and silent.
			if(response == null) {
                AppUtils.Toast(ConfigDAactivity.this, getString(R.string.internet_nogood));
            }
			else {
				if(successCode==1) {
					try {
						// The language list and the user block are parsed in separate try blocks,
						// so a missing "sv_arr_lang" leaves the server lists empty but still shows
						// the profile.
						JSONArray jsonArray = response.getJSONArray("sv_arr_lang");
						JSONObject lang;

						for(int i=0; i<jsonArray.length(); i++) {
							lang = jsonArray.getJSONObject(i);
							serverLangNames.add(lang.getString("iname"));
							serverLangCodes.add(lang.getString("icode"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONObject jsonObj = response.getJSONObject("user");

						// A missing key in the user block throws before the listeners below are
						// set. On a first load that leaves both edit rows without click handlers.
						transOn = jsonObj.getString("user_trans_on") ;
						transDefault = jsonObj.getString("user_trans_default") ;
						transDefaultName = jsonObj.getString("user_trans_default_name") ;
						// The value is discarded, but reading it still makes a missing
						// "user_trans_deon" key abort the rest of the parsing.
						jsonObj.getString("user_trans_deon") ;
						transSellang = jsonObj.getString("user_trans_sellang") ;
						transSellangName = jsonObj.getString("user_trans_sellang_name") ;

						String strShowTrans = "";
						// For example, with transOn "Y" and transSellangName "English", the label
						// reads the auto_trans_yes text followed by " (English)". Any value other
						// than "Y" shows auto_trans_no.
						if(transOn.equals("Y")) {
							strShowTrans = getString(R.string.auto_trans_yes) + " (" + transSellangName + ")" ;
						} else {
							strShowTrans = getString(R.string.auto_trans_no) ;
						}

						transText.setText(strShowTrans);
						langText.setText(transDefaultName);
						// Updated on every successful load, so the restart check in SaveTransTask
						// compares against the latest loaded default, not the value from when the
						// screen first opened.
						originalDefault = transDefault; // just backup origin
						// The listener is replaced on each load. Its closures read transOn,
						// transDefault and the server lists when clicked, not when attached, so
						// later reloads are seen.
						layEditTrans.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// A full-width popup in which checking rbAuto means translation
								// on. rbAuto's content description carries the language code that
								// Complete will send.
								final Dialog dialog = new Dialog(context);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setCancelable(true);
								dialog.setContentView(R.layout.popup_trans);
								WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
								layoutParams.copyFrom(dialog.getWindow().getAttributes());
								// FILL_PARENT is the older name for MATCH_PARENT and has the same
								// value.
								layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
								layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
								layoutParams.gravity = Gravity.CENTER;
								dialog.getWindow().setAttributes(layoutParams);
								dialog.show();

								TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle) ;
								ImageView btnClose = (ImageView)dialog.findViewById(R.id.imgClose) ;

								btnClose.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});

								Button btnComplete =(Button)dialog.findViewById(R.id.btnComplete) ;
								final RadioGroup rgTrans = (RadioGroup)dialog.findViewById(R.id.rgTrans) ;
								final RadioButton rbAuto = (RadioButton)dialog.findViewById(R.id.rbAuto) ;
								final TextView valueTrans = (TextView)dialog.findViewById(R.id.valueTrans) ;
								// Seeded with the default language code; choosing from the
								// language list below replaces it before Complete reads it.
								rbAuto.setContentDescription(transDefault);
								RelativeLayout layLangs = (RelativeLayout)dialog.findViewById(R.id.layLangs) ;

								// Check by default
								if(transOn.equals("Y")) {
									valueTrans.setText(transSellangName);
									rbAuto.setChecked(true);
								} else {
									valueTrans.setText(R.string.editText);
								}


								// Opens a second dialog listing every server language. A choice
								// only updates the popup, and nothing is saved until Complete is
								// pressed.
								layLangs.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										final Dialog dialogLangs = new Dialog(context);
										dialogLangs.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialogLangs.setCancelable(true);
										dialogLangs.setContentView(R.layout.langs_common);
										WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
										layoutParams.copyFrom(dialogLangs.getWindow().getAttributes());
										layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
										layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
										layoutParams.gravity = Gravity.CENTER;
										dialogLangs.getWindow().setAttributes(layoutParams);
										dialogLangs.show();

										// One radio button is built per server language. If the
										// profile brought no languages, only the layout's own
										// entries appear.
										for(int i=0; i<serverLangNames.size(); i++) {
											RadioButton addRB = new RadioButton(context);
											addRB.setContentDescription(serverLangCodes.get(i));
											addRB.setText(serverLangNames.get(i));
											// The ids are the list indexes 0, 1, 2 and so on. The
											// click handler reads the clicked view itself and
											// never looks a button up by id.
											addRB.setId(i);
											addRB.setButtonDrawable(R.drawable.radio_btn);
											addRB.setTextAppearance(context, R.style.default_txt_style);

											LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											tparams.setMargins(20, 5, 20, 0);
											addRB.setLayoutParams(tparams);

											addRB.setPadding(30, 30, 30, 30);
											addRB.setMinHeight(90);

											addRB.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													dialogLangs.dismiss();
													// Copies the chosen name into the popup and the
													// chosen code onto rbAuto, which is where Complete
													// reads the target language from.
													valueTrans.setText(((RadioButton) view).getText().toString());
													rbAuto.setContentDescription(view.getContentDescription().toString());
												}
											});

											// The generated buttons are appended to the container
											// of the layout's rdAllLangs button, so they appear
											// after the layout's fixed entries.
											final RadioButton allLangsButton = (RadioButton)dialogLangs.findViewById(R.id.rdAllLangs);
											LinearLayout langGroup = (LinearLayout) allLangsButton.getParent();
											langGroup.addView(addRB);

										}

										ImageView closeLangs = (ImageView)dialogLangs.findViewById(R.id.imgClose);
										closeLangs.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												dialogLangs.dismiss();
											}
										});
									}
								});

								//Complete and refresh
								btnComplete.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// The checked button decides the mode: rbAuto gives "Y"
										// and any other checked button gives "N".
										int selectedId = rgTrans.getCheckedRadioButtonId();
										RadioButton rb = (RadioButton)dialog.findViewById(selectedId);

										// Set Default / Sellang
										transOn = rb.getId()==rbAuto.getId()?"Y":"N" ;
										transDefault = rbAuto.getContentDescription().toString();
										// Arguments are trans_on, trans_default, trans_deon (again
										// transOn) and trans_sellang (rbAuto's code). The fifth,
										// the button text, is not read by doInBackground. For
										// example, with rbAuto checked and carrying "en", the task
										// sends Y, en, Y, en.
										new SaveTransTask().execute(transOn, transDefault, transOn, rbAuto.getContentDescription().toString(), rbAuto.getText().toString());

										dialog.dismiss();
									}
								});
							}
						});

						// Default-language chooser with four fixed buttons, plus an "all
						// languages" entry that opens the full list. Every choice here saves
						// immediately.
						layEditLang.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								final Dialog dialogLangs = new Dialog(context);
								dialogLangs.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialogLangs.setCancelable(true);
								dialogLangs.setContentView(R.layout.langs_common);
								WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
								layoutParams.copyFrom(dialogLangs.getWindow().getAttributes());
								layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
								layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
								layoutParams.gravity = Gravity.CENTER;
								dialogLangs.getWindow().setAttributes(layoutParams);
								dialogLangs.show();

								Button btnRegist = (Button)dialogLangs.findViewById(R.id.btnRegist);
								RadioButton rbtnAllLangs = (RadioButton)dialogLangs.findViewById(R.id.rdAllLangs);
								final RadioButton rbtnLang1 = (RadioButton)dialogLangs.findViewById(R.id.rdLang1);
								final RadioButton rbtnLang2 = (RadioButton)dialogLangs.findViewById(R.id.rdLang2);
								final RadioButton rbtnLang3 = (RadioButton)dialogLangs.findViewById(R.id.rdLang3);
								final RadioButton rbtnLang4 = (RadioButton)dialogLangs.findViewById(R.id.rdLang4);

								final TextView txtTitle= (TextView)dialogLangs.findViewById(R.id.txtTitle);
								txtTitle.setText(getString(R.string.str_config_default_language));
								rbtnAllLangs.setText(getString(R.string.str_lang_select));

								// If Trans button on, Set ID=false
								if(!transOn.equals("Y")) {
									for(int i=0; i<serverLangCodes.size(); i++) {
										if(transDefault.equals(serverLangCodes.get(i))) {
											if(i==0) rbtnLang1.setChecked(true);
											if(i==1) rbtnLang2.setChecked(true);
											if(i==2) rbtnLang3.setChecked(true);
											if(i==3) rbtnLang4.setChecked(true);
										}
									}

									rbtnLang1.setText(serverLangNames.get(0));
									rbtnLang2.setText(serverLangNames.get(1));
									rbtnLang3.setText(serverLangNames.get(2));
									rbtnLang4.setText(serverLangNames.get(3));

								} else {
									// If Trans = Y, No select / Set default "ko". Korean is taken out of
									// copies, so the lists keep it for the next dialog.
									ArrayList<String> serverLangNames = new ArrayList<String>(ConfigDAactivity.this.serverLangNames);
									ArrayList<String> serverLangCodes = new ArrayList<String>(ConfigDAactivity.this.serverLangCodes);
									for(int i=0; i<serverLangCodes.size(); i++) {
										// Korean is pinned to rbtnLang1, and the other buttons
										// shift by one. For example, server codes [ko, en, ja, zh]
										// become [en, ja, zh] after removal, and a transDefault of
										// "ja" (copy index 1) checks rbtnLang3.
										if(serverLangCodes.get(i).equals("ko")) {
											// rbtnLang1 always be Korean
											rbtnLang1.setChecked(false);
											rbtnLang1.setText(serverLangNames.get(i));
											rbtnLang1.setContentDescription(serverLangCodes.get(i));

											// Delete Korean
											serverLangNames.remove(i);
											serverLangCodes.remove(i);
										}
									}

									for(int i=0; i<serverLangCodes.size(); i++) {
										if(transDefault.equals(serverLangCodes.get(i))) {
											if(i==0) rbtnLang2.setChecked(true);
											if(i==1) rbtnLang3.setChecked(true);
											if(i==2) rbtnLang4.setChecked(true);
										}
									}

									// This branch needs at least three languages left after Korean
									// is removed.
									rbtnLang2.setText(serverLangNames.get(0));
									rbtnLang3.setText(serverLangNames.get(1));
									rbtnLang4.setText(serverLangNames.get(2));

								}

								// Loop with serverLangCodes
								rbtnLang1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();
										langText.setText(rbtnLang1.getText().toString());
										transDefault = rbtnLang1.getContentDescription().toString();
										// The argument order matches doInBackground: on, default,
										// deon (again transOn), sellang; the fifth argument is not
										// sent.
										new SaveTransTask().execute(transOn, transDefault, transOn, transSellang, transSellangName);
									}
								});

								rbtnLang2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();
										langText.setText(rbtnLang2.getText().toString());
										transDefault = rbtnLang2.getContentDescription().toString();
										new SaveTransTask().execute(transOn, transDefault, transOn, transSellang, transSellangName);
									}
								});

								rbtnLang3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();
										langText.setText(rbtnLang3.getText().toString());
										transDefault = rbtnLang3.getContentDescription().toString();
										new SaveTransTask().execute(transOn, transDefault, transOn, transSellang, transSellangName);
									}
								});

								rbtnLang4.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();
										langText.setText(rbtnLang4.getText().toString());
										transDefault = rbtnLang4.getContentDescription().toString();
										new SaveTransTask().execute(transOn, transDefault, transOn, transSellang, transSellangName);
									}
								});


								ImageView closeLangs = (ImageView)dialogLangs.findViewById(R.id.imgClose);
								closeLangs.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();
									}
								});

								// Closes the short list and opens a fresh langs_common dialog
								// holding every server language, Korean included. The inner
								// dialogLangs shadows the outer one, so the new buttons dismiss
								// the dialog they sit in.
								rbtnAllLangs.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialogLangs.dismiss();

										final Dialog dialogLangs = new Dialog(context);
										dialogLangs.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialogLangs.setCancelable(true);
										dialogLangs.setContentView(R.layout.langs_common);
										WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
										layoutParams.copyFrom(dialogLangs.getWindow().getAttributes());
										layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
										layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
										layoutParams.gravity = Gravity.CENTER;
										dialogLangs.getWindow().setAttributes(layoutParams);
										dialogLangs.show();

										for(int i=0; i<serverLangNames.size(); i++) {
											RadioButton addRB = new RadioButton(context);
											addRB.setContentDescription(serverLangCodes.get(i));
											addRB.setText(serverLangNames.get(i));
											addRB.setId(i);
											addRB.setButtonDrawable(R.drawable.radio_btn);
											addRB.setTextAppearance(context, R.style.default_txt_style);

											LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											tparams.setMargins(20, 5, 20, 0);
											addRB.setLayoutParams(tparams);

											addRB.setPadding(30, 30, 30, 30);
											addRB.setMinHeight(90);

											addRB.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													dialogLangs.dismiss();
													langText.setText(((RadioButton) view).getText().toString());
													transDefault = view.getContentDescription().toString();
													// Unlike the picker in the translation popup, this
													// choice is saved at once.
													new SaveTransTask().execute(transOn, transDefault, transOn, transSellang, transSellangName);
												}

											});

											RadioButton allLangsButton = (RadioButton)dialogLangs.findViewById(R.id.rdAllLangs);
											LinearLayout langGroup = (LinearLayout) allLangsButton.getParent();
											langGroup.addView(addRB);
										}

										ImageView closeLangs = (ImageView)dialogLangs.findViewById(R.id.imgClose);
										closeLangs.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												dialogLangs.dismiss();
											}
										});
									}
								});
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}
	}

	/**
	 * Saves the translation settings. A success code of 0 shows the server message and reloads.
	 * Any other code stores the returned values in the fields and in member storage, and switches
	 * the app language. It then either restarts the main activity or reloads, depending on whether
	 * the default changed.
	 */
	public class SaveTransTask extends AsyncTask<String, Void, String> {
		public final ConfigDAactivity configActivity = ConfigDAactivity.this;

		public JSONObject response = null;
		public int successCode;
		public String message;
		public void onPreExecute() {

			super.onPreExecute();
			progressDialog = LoadingDialog.show(context, true);
		}

		// trans_on, trans_default, trans_deon, trans_sellang
		@Override public String doInBackground(String... args) {

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("user_sno", AppUtils.getMember(context, "user_sno"));
			parameters.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			parameters.put("user_id", AppUtils.getMember(context, "user_id"));
			parameters.put("user_login", AppUtils.getMember(context, "user_login"));

			parameters.put("user_trans_on", args[0]);
			parameters.put("user_trans_default", args[1]);
			parameters.put("user_trans_deon", args[2]);
			parameters.put("user_trans_sellang", args[3]);
			parameters.put("user_device", "A");

			parameters.put("user_set_lang", AppUtils.getUserLang(context));
			parameters.put("user_app_code", "DA1");

			parameters.put("user_token", AppUtils.getUserToken(context));
			parameters.put("user_tag", AppUtils.getUserTag(context));

			response = AppUtils.jbExecuteHttpPost(context, "app1", "/core/profile_trans_save.php", parameters);

			if (response != null) {
				try {
					successCode = response.getInt("success");
					// If "success" parses but "message" is missing, successCode keeps the parsed
					// value and message stays null. If "success" itself fails to parse,
					// successCode stays 0, and the reply is handled as a failure.
					message = response.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		// This is called when doInBackground() is finished
		public void onPostExecute(String result) {
			if(progressDialog != null) {
				progressDialog.dismiss();
			}

			if(response == null) {
                AppUtils.Toast(ConfigDAactivity.this, getString(R.string.internet_nogood));
            }
			else {
				// Only exactly 0 counts as failure, so any other returned code goes down the
				// success path and its "user" block is read.
				if(successCode == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.infor);
					builder.setMessage(message);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
					});
					builder.show();

				} else {
					if(loadingDialog != null) { loadingDialog.dismiss(); }
					try {
						JSONObject jsonObj = response.getJSONObject("user");

						transOn = jsonObj.getString("user_trans_on") ;
						transDefault = jsonObj.getString("user_trans_default") ;
						jsonObj.getString("user_trans_deon") ;
						transSellang = jsonObj.getString("user_trans_sellang") ;
						transSellangName = jsonObj.getString("user_trans_sellang_name") ;

						// Persisted so that other parts of the app can read the translation state
						// through getMember.
						AppUtils.setMember(context, "user_trans_on", jsonObj.getString("user_trans_on"));
						AppUtils.setMember(context, "user_trans_default", jsonObj.getString("user_trans_default"));
						AppUtils.setMember(context, "user_trans_deon", jsonObj.getString("user_trans_deon"));
						AppUtils.setMember(context, "user_trans_sellang", jsonObj.getString("user_trans_sellang"));
						AppUtils.setMember(context, "user_trans_sellang_name", jsonObj.getString("user_trans_sellang_name"));

						// The app's own language follows the returned default language code.
						AppUtils.setUserLang(context, jsonObj.getString("user_trans_default"));
						// For example, if the profile loaded with "ko" and the user saved "en",
						// the main activity is started and this screen finishes; saving "ko" again
						// just reloads the profile.
						if(!originalDefault.equals(transDefault)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(R.string.infor);
							builder.setMessage(message);
							// Not cancelable, so the confirm button is the only way out, and it is
							// the only thing that triggers the restart or the reload.
							builder.setCancelable(false);
							builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(ConfigDAactivity.this, DAmainActivity.class);
									startActivity(i);
									finish();
								}
							});
							builder.show();

						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(R.string.infor);
							builder.setMessage(message);
							builder.setCancelable(false);
							builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									refresh();
								}
							});
							builder.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}
	}

	/**
	 * Sends the push, bell, vibration and video flags along with the signature hash, without a
	 * progress dialog. The enter flag is not sent; onClick only stores it locally.
	 */
	public class SaveConfigTask extends AsyncTask<String, Void, String> {

		public JSONObject response = null;
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override public String doInBackground(String... args) {

			// app signature hash sent along with the settings
			String key_hash = getAppSignatures();

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("user_sno", AppUtils.getMember(context, "user_sno"));
			parameters.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			parameters.put("user_id", AppUtils.getMember(context, "user_id"));

			parameters.put("user_login", AppUtils.getMember(context, "user_login"));
			parameters.put("user_device", "A");

			parameters.put("user_set_lang", AppUtils.getUserLang(context));
			parameters.put("user_app_code", "DA1");

			parameters.put("user_token", AppUtils.getUserToken(context));
			parameters.put("user_tag", AppUtils.getUserTag(context));

			parameters.put("user_push", pushSetting);
			parameters.put("user_bell", bellSetting);
			parameters.put("user_vib", vibSetting);
			parameters.put("user_video", videoSetting);
			parameters.put("hash_key", key_hash);

			response = AppUtils.jbExecuteHttpPost(context, "app2", "/core/config_save.php", parameters);

			if (response != null) {
				try {
					// The success value is read but not used; onPostExecute looks only for a
					// "user" object.
					response.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		// This is called when doInBackground() is finished
		public void onPostExecute(String result) {

			if(response == null) {
                AppUtils.JBToast(ConfigDAactivity.this, getString(R.string.internet_nogood));
            }
			else {
				try {
					// If "user" is missing, no confirmation toast appears, and updateToggles
					// redraws the checkboxes from the fields as the user just set them.
					JSONObject jsonObj = response.getJSONObject("user");
					pushSetting = jsonObj.getString("user_push");
					bellSetting = jsonObj.getString("user_bell");
					vibSetting = jsonObj.getString("user_vib");
					videoSetting = jsonObj.getString("user_video");

					AppUtils.setMember(context, "user_push", jsonObj.getString("user_push"));
					AppUtils.setMember(context, "user_bell", jsonObj.getString("user_bell"));
					AppUtils.setMember(context, "user_vib", jsonObj.getString("user_vib"));
					AppUtils.setMember(context, "user_video", jsonObj.getString("user_video"));

					AppUtils.JBToast(ConfigDAactivity.this, getResources().getString(R.string.config_ok));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whenever a reply arrived, so the checkboxes and the channel row reflect the
				// server's values after a successful save.
				updateToggles();

			}
		}
	}

	/**
	 * Hashes the package name and signature joined by a space, using SHA-256 over UTF-8 bytes. It
	 * Base64-encodes the first 9 bytes into 12 characters and keeps 11 of them. Below KitKat the
	 * update call is skipped, so the digest covers no input. Null is returned only when SHA-256 is
	 * unavailable.
	 */
	public static String hashKey(String packageName, String signature) {
		final String appInfo = packageName + " " + signature;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
			}
			final byte[] hashSignature = messageDigest.digest();
			// truncated into NUM_HASHED_BYTES
			String base64Hash = Base64.encodeToString(Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES), Base64.NO_PADDING | Base64.NO_WRAP);
			// keep only the first NUM_BASE64_CHAR characters
			base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
			return base64Hash;

		} catch(NoSuchAlgorithmException e) {}
		return null;
	}

	/**
	 * Builds one hashKey line per signing signature, each ending in "\n". It returns an empty
	 * string if the package lookup fails, or if every hash comes back null.
	 */
	public String getAppSignatures() {
		String str_sign = "";
		try {
			final String packageName = getPackageName();
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for(Signature signature : packageInfo.signatures) {
                String hash = hashKey(packageName, signature.toCharsString());
                if(hash != null) str_sign += String.format("%s", hash)+"\n";
            }
		} catch(PackageManager.NameNotFoundException e) {}
		 return str_sign;
	}

	/**
	 * The order matters: context is set before any listener or task can use it, and the five
	 * setting fields are filled before updateToggles, which calls equals on each of them.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_config_activity);

		context = this;

		((TextView)this.findViewById(R.id.txt_page_title)).setText(R.string.str_alarm1);

		RelativeLayout btn_back = (RelativeLayout) this.findViewById(R.id.lay_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				finish();
			}
		});

		layEditTrans = (LinearLayout) findViewById(R.id.layEditTrans);
		transText = (TextView) findViewById(R.id.txtTrans);
		layEditLang = (LinearLayout) findViewById(R.id.layEditLang);
		langText = (TextView) findViewById(R.id.txtLang);

		LinearLayout btn_permit = (LinearLayout) findViewById(R.id.layPermit);
		// The app-permission row is shown only on API 23 and later, where it opens this app's
		// system details screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			btn_permit.setVisibility(View.VISIBLE);

			LinearLayout btn_permit_set = (LinearLayout) findViewById(R.id.btnPermit);
			btn_permit_set.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
							.setData(Uri.parse("package:" + context.getPackageName()));
					context.startActivity(intent);
				}
			});
		}

		LinearLayout btn_update = (LinearLayout) findViewById(R.id.btnApp);
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			}
		});

		final TextView versionText = (TextView) findViewById(R.id.txtAppVer);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			String str_verName = packageInfo.versionName;
			versionText.setText("Ver "+str_verName);

		} catch(PackageManager.NameNotFoundException e) { }

		layOld = (LinearLayout) findViewById(R.id.layOLD);
		layNew = (LinearLayout) findViewById(R.id.layNEW);

		// On API 26 and later, the old notification row is hidden and the new row opens system
		// settings for the "da_chat" channel. updateToggles can hide that row again while push is
		// off.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layOld.setVisibility(View.GONE);
			layNew.setVisibility(View.VISIBLE);
			layNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
							.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
							.putExtra(Settings.EXTRA_CHANNEL_ID, "da_chat");
					startActivity(i);
				}
			});

		} else {
			layOld.setVisibility(View.VISIBLE);
			layNew.setVisibility(View.GONE);
		}

		LinearLayout btn_term = (LinearLayout) findViewById(R.id.btnTerm);
		btn_term.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(context, TermsDAactivity.class);
				startActivity(intent);
			}
		});

		enterToggle = (CheckBox) findViewById(R.id.togEnter);
		videoToggle = (CheckBox) findViewById(R.id.togVideo);
		pushToggle = (CheckBox) findViewById(R.id.tog_push);
		vibToggle = (CheckBox) findViewById(R.id.tog_vib);
		bellToggle = (CheckBox) findViewById(R.id.tog_bell);

		enterToggle.setOnClickListener(this);
		videoToggle.setOnClickListener(this);
		pushToggle.setOnClickListener(this);
		vibToggle.setOnClickListener(this);
		bellToggle.setOnClickListener(this);

		// Any stored value other than "Y", including an empty one, becomes "N".
		if(AppUtils.getMember(context, "user_push").equals("Y")) {
            pushSetting = "Y";
        }
		else pushSetting = "N";

		if(AppUtils.getMember(context, "user_vib").equals("Y")) {
            vibSetting = "Y";
        }
		else vibSetting = "N";

		if(AppUtils.getMember(context, "user_bell").equals("Y")) {
            bellSetting = "Y";
        }
		else bellSetting = "N";

		if(AppUtils.getMember(context, "user_enter").equals("Y")) {
            enterSetting = "Y";
        }
		else enterSetting = "N";

		if(AppUtils.getMember(context, "user_video").equals("Y")) {
            videoSetting = "Y";
        }
		else videoSetting = "N";

		updateToggles();
		refresh();

	}

	/**
	 * Mirrors the five setting fields on their checkboxes. On API 26 and later it also shows the
	 * channel-settings row only while push is on.
	 */
	public final void updateToggles() {
		if(pushSetting.equals("Y")) {
			pushToggle.setChecked(true);

			// 알림 채널 보여야 함
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layNew.setVisibility(View.VISIBLE);
			}

		} else {
			pushToggle.setChecked(false);

			// 알림 채널 없어야 함
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layNew.setVisibility(View.GONE);
			}
		}

		if(bellSetting.equals("Y")) bellToggle.setChecked(true);
		else bellToggle.setChecked(false);

		if(vibSetting.equals("Y")) vibToggle.setChecked(true);
		else vibToggle.setChecked(false);

		if(enterSetting.equals("Y")) enterToggle.setChecked(true);
		else enterToggle.setChecked(false);

		if(videoSetting.equals("Y")) videoToggle.setChecked(true);
		else videoToggle.setChecked(false);
	}

	@Override public void onDestroy() {
		// Dismissing here keeps a dialog from a still-running task from outliving the activity
		// window.
		if(progressDialog != null) { progressDialog.dismiss(); }
		super.onDestroy();
	}

	@Override public void onPause() {
		super.onPause();
		// The shared flag in DAmainActivity is true only between this screen's onResume and
		// onPause.
		DAmainActivity.another = false;
	}

	@Override public void onResume() {
		super.onResume();
		DAmainActivity.another = true;
	}

	@Override
	public void onClick(View v) {
		// Each case copies its checkbox into the matching field. Enter is only stored in member
		// data, while every other case posts all four server flags through SaveConfigTask.
		switch (v.getId())  {
			case R.id.togEnter:
				if(enterToggle.isChecked()) {
					enterSetting = "Y";
				} else {
					enterSetting = "N";
				}
				AppUtils.setMember(context, "user_enter", enterSetting);
				break;

			case R.id.togVideo:
				if(videoToggle.isChecked()) {
					videoSetting = "Y";
				} else {
					videoSetting = "N";
				}

				new SaveConfigTask().execute();
				break;

			case R.id.tog_push:
				// 알림채널 보이기/가리기
				if(pushToggle.isChecked()) {
					pushSetting = "Y";
					bellSetting = "Y";
					vibSetting = "Y";

					bellToggle.setChecked(true);
					vibToggle.setChecked(true);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						AlphaAnimation anime = new AlphaAnimation(0.0f, 1.0f);
						anime.setDuration(500); // Milliseconds
						layNew.setVisibility(View.VISIBLE);
						layNew.setAnimation(anime);
					}
				} else {
					pushSetting = "N";
					bellSetting = "N";
					vibSetting = "N";

					bellToggle.setChecked(false);
					vibToggle.setChecked(false);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						AlphaAnimation anime = new AlphaAnimation(1.0f, 0.0f);
						anime.setDuration(500); // Milliseconds
						layNew.setVisibility(View.GONE);
						layNew.setAnimation(anime);
					}
				}

				new SaveConfigTask().execute();
				break;

			case R.id.tog_vib:
				if(vibToggle.isChecked()) {
					vibSetting = "Y";
				} else {
					vibSetting = "N";
				}

				new SaveConfigTask().execute();
				break;

			case R.id.tog_bell:
				if(bellToggle.isChecked()) {
					bellSetting = "Y";
				} else {
					bellSetting = "N";
				}

				new SaveConfigTask().execute();
				break;
		}
	}
}
