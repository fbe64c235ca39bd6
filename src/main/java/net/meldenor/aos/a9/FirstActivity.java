/*
 * Runs the launch screen. onCreate reads the notification extras and the package info, then starts
 * LaunchTask. LaunchTask posts device, language and version data to the first.php endpoint off the
 * main thread and copies the reply into this activity's public fields. Back on the main thread,
 * the reply ends in an error toast or dialog, or it reaches handleResponse no sooner than
 * minSplashDelay after the task began. handleResponse stores server URLs, profile fields, a word
 * list, three lookup tables and event ids, then shows an update dialog or calls startNextScreen.
 * The static context set in onCreate is what the task and the static methods use for preferences,
 * DAOs and dialogs.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.db.GiftDao;
import app.db.SubjectDao;
import app.db.TransDao;
import app.listener.FirstActivityDialogListener;
import app.listener.FirstActivityMarketListener;
import app.listener.FirstFinishListener;
import app.listener.FirstRefreshTask;
import app.model.GiftItem;
import app.model.ItemInfo;
import app.util.AppUtils;
import app.util.DeviceUuidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity {
	
	/**
	 * Set in onCreate before LaunchTask starts. LaunchTask, handleResponse and the dialogs all
	 * read it, so it must be assigned before any of them run.
	 */
	public static Context context;
	public String openApp = "";
	public String storeUrl = "";
	public String updateMessage = "";

	public String serverMessage;
	/**
	 * success keeps its default of 0 when the reply is missing or "success" cannot be read, and
	 * onPostExecute treats 0 as a rejection.
	 */
	public int recentVersionCode, success = 0;
	public String updateMode = "";
	public JSONObject response;

	public ArrayList<String> events;
	/**
	 * These times are in milliseconds. startTime is stamped in onPreExecute and endTime in
	 * onPostExecute.
	 */
	public long startTime, endTime, minSplashDelay;

	/**
	 * onCreate turns these into empty strings when they are absent, so startNextScreen always
	 * forwards non-null extras to the main screen.
	 */
	public String gcmGubun, gcmSno, gcmMessage;
	public PackageInfo packageInfo = null;
	/**
	 * getInstallerPackageName returns null for apps with no recorded installer, for example a
	 * sideloaded APK. Null is mapped to "" so the "user_market" field is never null.
	 */
	public String getFromInstalledMarket(Context c, String packageName){
		PackageManager packageManager = c.getPackageManager();
		String installer = packageManager.getInstallerPackageName( packageName );
		return installer==null ? "" : installer;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.da_first);

		RelativeLayout lay1 = (RelativeLayout) findViewById(R.id.lay1);
		RelativeLayout lay2 = (RelativeLayout) findViewById(R.id.lay2);
		lay1.setVisibility(View.VISIBLE);
		// The splash screen stays up at least 550 ms. onPostExecute holds back a faster reply for
		// the remainder.
		minSplashDelay = 550;
			
		int apiLevel = Build.VERSION.SDK_INT;
			
		if (apiLevel < Build.VERSION_CODES.KITKAT){
			getWindow().getDecorView().setSystemUiVisibility(8);
		} else if (apiLevel >= Build.VERSION_CODES.KITKAT){
			getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
		
		// On KitKat and later, the window may also extend past the screen decorations.
		if (apiLevel >= Build.VERSION_CODES.KITKAT) getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		context = this;
		
		events = new ArrayList<>();		
		Intent intent = getIntent();
		
		intent.getBundleExtra("SINHO");
		gcmGubun = intent.getStringExtra("gcmGubun");
		gcmMessage = intent.getStringExtra("gcmMessage");
		gcmSno = intent.getStringExtra("gcmSno");
		
		if ( gcmGubun == null ) gcmGubun ="";
		if ( gcmMessage == null ) gcmMessage ="";
		if ( gcmSno == null ) gcmSno = "";
		
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        SharedPreferences runSp = getSharedPreferences("meldenor_run", MODE_PRIVATE);
        SharedPreferences.Editor edit = runSp.edit();
        // commit writes synchronously, so the -1 is stored before LaunchTask starts.
        edit.putInt("run", -1);
        edit.commit();

		// The network call runs on a background thread. The reply is handled in onPostExecute on
		// the main thread.
		new LaunchTask().execute();
	}
	
	public class LaunchTask extends AsyncTask<String,Void,String>{
		public final FirstActivity activity = FirstActivity.this;

		public String appStore = "";

		@Override
		public String doInBackground(String... params) {
			
			String fcmToken = AppUtils.getFcmToken(context);
			// This local name hides the task's appStore field. The installer name is sent only as
			// "user_market", while the field receives the server's "app_store" value.
			String appStore = getFromInstalledMarket(context,getPackageName());
			
			String lang = AppUtils.getSystemLanguage();
			
			String locale = AppUtils.getUserLang(FirstActivity.context);
			
			// An empty stored language means no choice was saved yet. The system language then
			// becomes both the default and the user language. Otherwise the stored language is
			// sent, and only "ko" stays Korean; any other code switches the resources to English.
			if(locale.equals("")){
	            AppUtils.setMember(FirstActivity.context, "user_trans_default", lang);
	            AppUtils.setUserLang(FirstActivity.context, lang);
			}
			else{
				lang = locale;
				
				if(lang.equals("ko")){
					setAppLocale(FirstActivity.this, "ko");
				}
				else{
					setAppLocale(FirstActivity.this, "en");
				}
			}
			
			// This stays 0 if the package info lookup failed in onCreate.
			int version_code = 0;
			try {
				if(packageInfo!=null)version_code = packageInfo.versionCode;
			}
			catch (Exception e){
				e.printStackTrace();
			}
			
			HashMap<String, String> data = new HashMap<>();
			String uuid = new DeviceUuidHelper(context).getDeviceUuid();
			data.put("user_uuid", uuid);
			data.put("user_sno", AppUtils.getMember(context, "user_sno"));
			data.put("user_market", appStore);
			data.put("fcm_id",fcmToken);
			data.put("user_device","A");
			data.put("user_set_lang",lang);
			data.put("user_app_code","DA1");
			data.put("user_ver",Integer.toString(version_code));
			
			// The result is stored in the activity's response field, which onPostExecute and
			// handleResponse read. A null result means no usable reply.
			response = AppUtils.getJSONFromUrl("https://api.service.example/core/first.php", data);
			
			if(response!=null){
				try{
					// Each getter throws if its key is missing. The remaining fields then keep
					// their earlier values, for example openApp stays "".
					success = response.getInt("success");
					serverMessage = response.getString("message");
					recentVersionCode = response.getInt("recent_version_code");
					openApp = response.getString("openApp");
					storeUrl = response.getString("storeUrl");
					updateMessage = response.getString("updateMess");
					updateMode = response.getString("updateMode");
					this.appStore = response.getString("app_store");
					
				
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(String result) {
			// Three outcomes: no reply gives only a toast and the screen stays; success 0 shows
			// the server message and a confirm button handled by FirstFinishListener; anything
			// else proceeds.
			if(response==null){
				AppUtils.Toast(FirstActivity.this, getString(R.string.internet_nogood));
			}
			else if(success==0){
				AlertDialog.Builder alert = new AlertDialog.Builder(FirstActivity.context);
				
				alert.setTitle(R.string.infor)
					.setMessage(serverMessage)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new FirstFinishListener(this))
					.show();
			}
			else{
				endTime = System.currentTimeMillis();
				// Example: startTime 1000 and endTime 1300 give 300 ms elapsed, which is under
				// 550, so FirstRefreshTask is posted after 250 ms. A reply taking 550 ms or more
				// is handled at once.
				if (endTime - startTime < minSplashDelay) {
					Handler h = new Handler();
					h.postDelayed(new FirstRefreshTask(this), minSplashDelay - (endTime - startTime));
				} else {
					// appStore here is the task's field, filled from the server's "app_store".
					handleResponse(FirstActivity.this, response, appStore);
				}
			}
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This runs on the main thread before doInBackground, so the elapsed time covers the
			// whole request.
			startTime = System.currentTimeMillis();
			
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void handleResponse(FirstActivity activity, JSONObject response, String appStore) {
		
		try {
			
			// Each section below has its own try block, so a missing key skips only that section.
			// Within a section, stores made before the failing key remain.
			AppUtils.setAppStore(FirstActivity.context, appStore);
			
			JSONObject serverObject  = response.getJSONObject("server");
			AppUtils.setServerUrl(FirstActivity.context, "app1", serverObject.getString("app1"));
			AppUtils.setServerUrl(FirstActivity.context, "app2", serverObject.getString("app2"));
			AppUtils.setServerUrl(FirstActivity.context, "app3", serverObject.getString("app3"));
			AppUtils.setServerUrl(FirstActivity.context, "image", serverObject.getString("image"));
			AppUtils.setServerUrl(FirstActivity.context, "chat", serverObject.getString("chat"));

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		try{
			
			// A stored user serial means an existing member, so the profile is refreshed from the
			// "user" object. Without one, the four notification settings default to "Y".
			if(!AppUtils.getMember(context, "user_sno").equals("")){
				JSONObject userObject  = response.getJSONObject("user");
				AppUtils.setMember(FirstActivity.context, "user_name", userObject.getString("user_name"));
				AppUtils.setMember(FirstActivity.context, "user_image", userObject.getString("user_image"));
				AppUtils.setMember(FirstActivity.context, "user_age", userObject.getString("user_age"));
				AppUtils.setMember(FirstActivity.context, "user_sex", userObject.getString("user_sex"));
				AppUtils.setMember(FirstActivity.context, "user_country", userObject.getString("user_country"));
				AppUtils.setMember(FirstActivity.context, "user_push", userObject.getString("user_push"));
				AppUtils.setMember(FirstActivity.context, "user_bell", userObject.getString("user_bell"));
				AppUtils.setMember(FirstActivity.context, "user_vib", userObject.getString("user_vib"));
				AppUtils.setMember(FirstActivity.context, "user_video", userObject.getString("user_video"));
				AppUtils.setMemberInt(FirstActivity.context, "user_point", userObject.getInt("user_point"));
				AppUtils.setMember(FirstActivity.context, "user_profile_done", userObject.getString("user_profile_done"));
				AppUtils.setMember(FirstActivity.context, "user_auth_sms", userObject.getString("user_auth_sms"));
			}
			else{
				AppUtils.setMember(FirstActivity.context, "user_push", "Y");
				AppUtils.setMember(FirstActivity.context, "user_bell", "Y");
				AppUtils.setMember(FirstActivity.context, "user_vib", "Y");
				AppUtils.setMember(FirstActivity.context, "user_video", "Y");
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		 try{
			 
			String boanWords = response.getString("boan_array_set");
            // The raw "boan_array_set" string is saved as is under "boan" in its own preferences
            // file.
            SharedPreferences preferences =  activity.getSharedPreferences("meldenor_boan_word", MODE_PRIVATE);
            SharedPreferences.Editor editor= preferences.edit();
            editor.putString("boan", boanWords);
            editor.commit();
			
		 }
		 catch(JSONException e){
			 e.printStackTrace();
		 }
		 
		 SubjectDao subjectDao = new SubjectDao(FirstActivity.context);
		 try{
			// The table is cleared before the array is read. If "sv_arr_subject" is missing or
			// malformed, the table is left empty. optString gives "" for a missing iname or icode
			// rather than throwing. The finally block releases the DAO on every path.
			subjectDao.clearTableDatas();
			JSONArray array = response.getJSONArray("sv_arr_subject");
			ArrayList<ItemInfo> datas = new ArrayList<ItemInfo>();

			for(int i=0; i<array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.iname = entry.optString("iname");
				itemInfo.icode = entry.optString("icode");
				datas.add(itemInfo);
			}
			subjectDao.insertAllDatas(datas);
		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			subjectDao.onDestroy();
		}
		 
		 
		 TransDao transDao = new TransDao(FirstActivity.context);
		 try{
			// Follows the same clear, parse, insert and release steps as the subject table, using
			// "trans_list".
			transDao.clearTableDatas();
			JSONArray array = response.getJSONArray("trans_list");
			ArrayList<ItemInfo> datas = new ArrayList<>();
			
			for(int i=0; i<array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				ItemInfo itemInfo = new ItemInfo();
				itemInfo.iname = entry.optString("iname");
				itemInfo.icode = entry.optString("icode");
				datas.add(itemInfo);
			}
			transDao.insertAllDatas(datas);
		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			transDao.onDestroy();
		}

		GiftDao giftDao = new GiftDao(FirstActivity.context);
		try{

			giftDao.clearTableDatas();
			// Gift rows also carry an image, a gift value and a price. optInt yields 0 when
			// "iprice" is absent.
			JSONArray array = response.getJSONArray("sv_arr_gift");
			ArrayList<GiftItem> datas = new ArrayList<>();

			for(int i=0; i<array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				GiftItem giftItem = new GiftItem();
				giftItem.iname = entry.optString("iname");
				giftItem.icode = entry.optString("icode");
				giftItem.iimage = entry.optString("iimage");
				giftItem.igift = entry.optString("igift");
				giftItem.iprice = entry.optInt("iprice");
				datas.add(giftItem);
			}

			giftDao.insertAllDatas(datas);

		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			giftDao.onDestroy();
		}

		try{
			
			// The event serials are appended to activity.events, which startNextScreen passes to
			// DAmainActivity as the "event" list.
			JSONArray array = response.getJSONArray("event");
			
			for(int i=0; i<array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				activity.events.add(entry.getString("sno"));
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Boolean isUpdate = false;
		
		// An updateMode of "F" always shows the update dialog. Otherwise the dialog appears only
		// if the server's version is newer. Example: recent 12 against installed 10 shows it,
		// while 10 against 10 does not. With no package info it never appears unless the mode is
		// "F".
		if(!activity.updateMode.equals("F")){
		 	if(activity.packageInfo!= null && activity.recentVersionCode > activity.packageInfo.versionCode )
		 	{
		 		isUpdate = true;
		 	}
      }
		else{
			isUpdate = true;
		}
		
		if(isUpdate){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(FirstActivity.context);
			alert.setTitle(R.string.info_update_title);
			// The update text is rendered as HTML. What each button does is up to the two listener
			// classes.
			alert.setMessage(Html.fromHtml(activity.updateMessage));
			alert.setPositiveButton(R.string.confirm, new FirstActivityMarketListener(activity))
					.setNegativeButton(R.string.cancel, new FirstActivityDialogListener(activity));
			alert.show();
			
		}
		
		else{
			// Only this path moves on to the next screen without a dialog.
			activity.startNextScreen();
		}
	}

	/**
	 * On API 17 and later, this also changes the JVM default locale and uses setLocale. Older
	 * versions only assign config.locale. Both paths push the change into the base context's
	 * resources.
	 */
	public static void setAppLocale(FirstActivity activity, String localeCode){
		// CHECK VERSION
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Locale locale = new Locale(localeCode);
			Locale.setDefault(locale);
			Configuration config = activity.getBaseContext().getResources().getConfiguration();
			config.setLocale(locale);
			activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
		}
		
		else{
			Configuration config = activity.getBaseContext().getResources().getConfiguration();
			config.locale = new Locale(localeCode);
			activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
		}
		
	}
	
	/**
	 * Routing order: permission not accepted goes to JoinPermission; not logged in goes to
	 * LoginSns; a complete basic profile goes to DAmainActivity; otherwise terms not accepted goes
	 * to JoinTerm, and else to JoinProfileGender. Each branch finishes this activity, so Back does
	 * not return to the splash screen.
	 */
	public final void startNextScreen(){
		
		String term="";
		SharedPreferences preferences =  getSharedPreferences("meldenor_permit", MODE_PRIVATE);
		String permit = preferences.getString("permit", "");
		
		SharedPreferences termPreference =  getSharedPreferences("meldenor_term", MODE_PRIVATE);
		term = termPreference.getString("term", "");
		
		// JoinPermission writes "Y" here when its button is pressed, so later launches skip that
		// screen.
		if(permit.equals("Y")){
			
			if(!AppUtils.checkLogin(getApplicationContext())){
				Intent intent = new Intent(FirstActivity.this, LoginSns.class);  
				startActivity(intent);  
				finish();
				overridePendingTransition(R.anim.f_in, R.anim.f_out);
				
			}
			else{
				
				if(AppUtils.checkBasicProfile(getApplicationContext())){
					Intent intent = new Intent(this, DAmainActivity.class );
					// The event serials and the three notification fields reach the main screen
					// only on this path.
					intent.putStringArrayListExtra("event", events);
					intent.putExtra("gcmSno",gcmSno);
			    intent.putExtra("gcmGubun",gcmGubun);
			    intent.putExtra("gcmMessage",gcmMessage);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.f_in, R.anim.f_out);
				}
				else{
					if(!term.equals("Y")){
						startActivity(new Intent(FirstActivity.this, JoinTerm.class));
						finish();
						overridePendingTransition(R.anim.f_in, R.anim.f_out);
						
					}
					else{
						Intent intent = new Intent(FirstActivity.this, JoinProfileGender.class);  
						startActivity(intent);  
						finish();
						overridePendingTransition(R.anim.f_in, R.anim.f_out);
						
					}
				}
			}
		}
		else{
			startActivity(new Intent(FirstActivity.this, JoinPermission.class));
			finish();
			// Passing 0, 0 turns off the transition animation for the permission screen.
			overridePendingTransition(0, 0);
		}
	}
	
}
