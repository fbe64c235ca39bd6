/*
 * Runs the account screen: it loads the member profile, shows it, and offers logout and
 * withdrawal. Each action is an AsyncTask. doInBackground builds the same base parameters from
 * stored member data and posts them to a /core endpoint. onPostExecute then reads the result
 * fields that doInBackground stored on the task or on the activity, and shows a dialog or toast.
 * On success, withdrawal also signs out of the social provider and clears stored member data and
 * preferences. The share strings that the profile load fills in are later passed to the withdrawal
 * confirmation dialog.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiClient;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.kakao.usermgmt.UserManagement;
import com.squareup.picasso.Picasso;

import app.listener.LocaleActivity;
import app.client.core.activity.LogoutFailureListener;
import app.client.core.activity.LogoutSuccessListener;
import app.listener.UserLogoutCallback;
import app.listener.UserManageClickListener;
import app.client.core.activity.WithdrawSuccessListener;

import app.util.AppUtils;
import app.util.LoadingDialog;
import app.client.core.util.ShareDialog;

import java.util.HashMap;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManage extends LocaleActivity {

	public LoadingDialog loadingDialog;
	
	public GoogleSignInClient signInClient;
	
	/**
	 * These start empty and stay empty until ProfileLoadTask succeeds, so a withdrawal tap before
	 * the profile arrives opens the dialog with empty share text.
	 */
	public String shareImageUrl = "";
	public String shareMessage = "";
	public String shareLink = "";
	public ShareDialog shareDialog;
	/**
	 * Written by ProfileLoadTask.doInBackground and read in its onPostExecute; resultCode stays 0
	 * when the JSON has no readable "success", which sends onPostExecute down the default-image
	 * branch.
	 */
	public JSONObject profileJson;
	public int resultCode;

	public ImageView userPhoto;
	public TextView nameView, ageView, loginView;
	public ImageView flagView, loginIcon;


	/**
	 * Shared by WithdrawTask and LogoutTask, each of which replaces it in onPreExecute; onDestroy
	 * dismisses whichever one is current.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * Static, and set to the most recently created instance in onCreate; loadDefaultImage and
	 * logout use it instead of their parameter for context and member lookups.
	 */
	public static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_user_manage);
		context = this;
		
		// go back
		((TextView) findViewById(R.id.txt_page_title)).setText( R.string.more_user_manage );
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userPhoto = (ImageView) findViewById(R.id.user_photo);
		nameView = (TextView) findViewById(R.id.txtName);
		ageView = (TextView) findViewById(R.id.txtAge);
		flagView = (ImageView) findViewById(R.id.imgFlag); 
		loginIcon = (ImageView)findViewById(R.id.imgLogin);
		loginView = (TextView)findViewById(R.id.txtLogin);
		
		//-- logout
		((RelativeLayout)findViewById(R.id.layLogout)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle( R.string.infor ); // 알림
				dialog.setMessage( R.string.info_logout ); // 로그아웃 하시겠습니까?
				dialog.setPositiveButton( R.string.confirm, 
					new DialogInterface.OnClickListener() {
					// LogoutTask starts only when the device reports being online; otherwise an
					// internet notice with a no-op confirm button is shown and nothing is sent.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// 온라인 체크 
						if (AppUtils.jbIsOnline(UserManage.this)) {
							// 로그아웃
							(new LogoutTask()).execute();
							
						} else {
							// 인터넷
							AlertDialog.Builder internetDialog = new AlertDialog.Builder(UserManage.this);
							internetDialog.setTitle( R.string.infor );
							internetDialog.setMessage( R.string.internet );
							internetDialog.setPositiveButton( R.string.confirm,
								new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							internetDialog.show();
						}
					}
				});
				dialog.setNegativeButton( R.string.cancel,
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.show();
			}
		});
		
		
		//-- OUT
		((LinearLayout)findViewById(R.id.layOut)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The share dialog also serves as the withdrawal confirmation: its first button
				// dismisses it and starts WithdrawTask, and its second only dismisses it.
				shareDialog = new ShareDialog(
					context
					, shareMessage
					, shareImageUrl
					, shareLink
					, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shareDialog.dismiss();
							(new WithdrawTask()).execute();
						}
					}
					, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shareDialog.dismiss();
						}
					});
				shareDialog.show();
				
				
			}
		});
		
		//-- start
		(new ProfileLoadTask()).execute();

	} // end create
	
	
	/**
	 * Posts the member's identity, device, language, token and tag to profile_out.php. It keeps
	 * the outcome in its own fields because doInBackground returns null and onPostExecute ignores
	 * its argument.
	 */
	public class WithdrawTask extends AsyncTask<String, Integer, JSONObject> {
		public final UserManage activity = UserManage.this;

		public JSONObject response;
		public int success;
		public String message;
		
		

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(UserManage.this, "", getString(R.string.http_ing), false, false);

		} // end pre

		@Override
		public JSONObject doInBackground(String... args) {
			
			HashMap<String, Object> apiParams = new HashMap<String, Object>();
			
			// 회원번호
			apiParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
			
			// uuid
			apiParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			
			// user id
			apiParams.put("user_id", AppUtils.getMember(context, "user_id"));
			
			ApiClient.putMemberAndValue(
					context
					, "user_login"
					, apiParams
					, "user_login"
					, "user_device"
					, "A");
			
			// 어플리케이션 언어
			// 어플리케이션 정의 코드
			ApiClient.addLangParams(context, apiParams
				, "user_set_lang"
				, "user_app_code"
				, "DA1"); // da1 app
			
			//user_token
			String device_token = AppUtils.getUserToken(context);
			apiParams.put("user_token", device_token);
			
			// user tage
			String user_tag = AppUtils.getUserTag(context);
			apiParams.put("user_tag", user_tag);
			
			//-- api server 통신 
			response = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/profile_out.php", context, apiParams);
			// success and message are set only when a response arrived. If "success" cannot be
			// read, success stays 0 and message stays null, so the failure dialog is shown.
			if (response != null) {
				try {

					// 성공여부 1 or 0
					success = response.getInt("success");

					// 안내 message 
					message = response.getString("message");

				} catch (JSONException e) {
					e.printStackTrace();
				} // try
			} // json

			return null;

		} // end do in

		@Override
		public void onPostExecute(JSONObject unused) {

			// The progress dialog is dismissed first so it cannot cover the toast or the result
			// dialog in any branch.
			if (progressDialog != null)
				progressDialog.dismiss();

			if (response == null) {

				// 인터넷 상태 및 서버 접속이 불량
				AppUtils.Toast(UserManage.this, getString(R.string.internet_nogood));

			} else {

				// success
				if(success == 1) {
					
					// logout picks the provider to sign out of by reading the stored "user_login",
					// so it runs before delMember, which deletes the stored member data.
					logout(UserManage.this);
					// 탈퇴성공시 정보 삭제
					AppUtils.delMember(context);
	
					// Both preference files are wiped entirely. commit writes synchronously, so
					// the data is gone before the success dialog appears.
					SharedPreferences pref = 
						getSharedPreferences("meldenor_term", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
				
					SharedPreferences pref2 = 
						getSharedPreferences("meldenor_join", MODE_PRIVATE);
					SharedPreferences.Editor editor2 = pref2.edit();
					editor2.clear();
					editor2.commit();	
					
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle( R.string.infor ); // 알림
					dialog.setMessage( message );
					// Not cancelable, so the dialog can only close through confirm, which hands
					// control to WithdrawSuccessListener.
					dialog.setCancelable(false);
					dialog.setPositiveButton( R.string.confirm, new WithdrawSuccessListener(this));
					dialog.show();
	  
				} else {

					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle( R.string.infor );
					dialog.setMessage( message );
					dialog.setPositiveButton( R.string.confirm, new UserManageClickListener(this));
					dialog.show();

				} // success
			} // response

		} // end post

	} // end class
	
	
	
	
	/**
	 * Same request shape as WithdrawTask but posted to logout_new.php. It does not sign out of the
	 * provider or delete stored data itself; the listeners attached to the result dialog receive
	 * the task.
	 */
	public class LogoutTask extends AsyncTask<String, Integer, JSONObject> {
		public final UserManage activity = UserManage.this;

		public JSONObject response;
		public int success;
		/**
		 * Starts as "" rather than null, so Html.fromHtml below still gets a string when "message"
		 * could not be parsed.
		 */
		public String message = "";

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(UserManage.this, "", getString(R.string.http_ing), false, false);

		} // end pre

		@Override
		public JSONObject doInBackground(String... args) {
			
			HashMap<String, Object> apiParams = new HashMap<String, Object>();
			
			// 회원번호
			apiParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
			// uuid
			apiParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			// user id
			apiParams.put("user_id", AppUtils.getMember(context, "user_id"));
			
			ApiClient.putMemberAndValue(
				context
				, "user_login"
				, apiParams
				, "user_login"
				, "user_device"
				, "A");
			
			// 어플리케이션 언어
			// 어플리케이션 정의 코드
			ApiClient.addLangParams(context, apiParams
				, "user_set_lang"
				, "user_app_code"
				, "DA1"); // da1 app
			
			//user_token
			String device_token = AppUtils.getUserToken(context);
			apiParams.put("user_token", device_token);
			
			// user tage
			String user_tag = AppUtils.getUserTag(context);
			apiParams.put("user_tag", user_tag);
			
			//-- api server 통신 
			response = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/logout_new.php", context, apiParams);
			if (response != null) {
				try {

					// 성공여부 1 or 0
					success = response.getInt("success");

					// 안내 message 
					message = response.getString("message");

				} catch (JSONException e) {
					e.printStackTrace();
				} // try
			} // json

			return null;

		} // end do in

		@Override
		public void onPostExecute(JSONObject unused) {

			if (progressDialog != null)
				progressDialog.dismiss();

			if (response == null) {

				// 인터넷 상태 및 서버 접속이 불량
				AppUtils.Toast(UserManage.this, getString(R.string.internet_nogood));

			} else {

				// success
				if(success == 1) {
	  
						
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle( R.string.infor ); // 알림
					// Logout messages are rendered as HTML, while withdrawal messages are shown as
					// plain text.
					dialog.setMessage( Html.fromHtml(message) );
					dialog.setCancelable(false);
					// Blocking cancel forces the confirm button, so LogoutSuccessListener always
					// runs after a successful logout.
					dialog.setPositiveButton( R.string.confirm, new LogoutSuccessListener(this));
					dialog.show();
	  
				} else {

					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle( R.string.infor );
					dialog.setMessage( Html.fromHtml(message));
					dialog.setPositiveButton( R.string.confirm, new LogoutFailureListener(this));
					dialog.show();

				} // success
			} // response

		} // end post

	} // end class
	
	
	
	
	/**
	 * 
	 * 회원 정보 
	 * 
	 *
	 */
	public class ProfileLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		public void onPreExecute() {

			super.onPreExecute();	
			loadingDialog = LoadingDialog.show(UserManage.this, true);

		} // end pre

		@Override
		public String doInBackground(String... params) {

			HashMap<String, Object> apiParams = new HashMap<String, Object>();
			
			// 회원번호
			apiParams.put("user_sno", AppUtils.getMember(context, "user_sno"));
			// uuid
			apiParams.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			// user id
			apiParams.put("user_id", AppUtils.getMember(context, "user_id"));
			
			// Unlike the logout and withdraw tasks, this call passes "check_out" and "Y";
			// user_device is put directly a few lines below instead.
			ApiClient.putMemberAndValue(
				context
				, "user_login"
				, apiParams
				, "user_login"
				, "check_out"
				, "Y");
			
			// type
			apiParams.put("check_attend", "Y");
			
			//device
			apiParams.put("user_device", "A");
			
			// langueage
			ApiClient.addLangParams(context, apiParams
				, "user_set_lang"
				, "user_app_code"
				, "DA1"); // da1 app
			
			//user_token
			String device_token = AppUtils.getUserToken(context);
			apiParams.put("user_token", device_token);
			
			// user tage
			String user_tag = AppUtils.getUserTag(context);
			apiParams.put("user_tag", user_tag);

			//-- api server 통신 
			profileJson = ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/profile_get.php", context, apiParams);
			if (profileJson != null) {
				try {
					
					// 회원 엑션 결과값 
					resultCode = profileJson.getInt("success");

				} catch (JSONException e) {
					e.printStackTrace();
				} // try
			} // json

			return null;
		} // doin

		@Override
		public void onPostExecute(String unused) {

			if (loadingDialog != null)
				loadingDialog.dismiss();
			
			// The loading dialog is dismissed before this check, so it is closed even when the
			// screen is already going away; the views are left untouched after that.
			if (isFinishing() || isDestroyed())
				return;
			
			if (profileJson == null) {
				
				// network
				AppUtils.Toast(UserManage.this, getString(R.string.internet_nogood));		

			} else {
				
				// Any code other than 1 skips the profile fields and only shows the default photo.
				// A JSONException partway through the try block leaves the fields already set in
				// place.
				if(resultCode == 1) {

					try {

						// share url
						shareImageUrl = profileJson.getString("share_img_url"); 					
						
						// share msg
						shareMessage = profileJson.getString("share_ment");
						
						// share link 
						shareLink = profileJson.getString("share_link");
				
						JSONObject user = profileJson.getJSONObject("user");
						
						//성별
						final String sex = user.getString("user_sex");
						
						//유저 나이
						final String age = user.getString("user_age");
						
						
						//로그인종류
						loginView.setText(user.getString("user_login_name"));
						//나이
						ageView.setText(user.getString("user_age"));
						//닉네임
						nameView.setText(user.getString("user_name"));
						
						
						// The stored login code picks the channel icon: "K", "F" and "G" map to
						// icon_channel1, 2 and 3; any other code keeps the icon from the layout.
						if(user.getString("user_login").equals("K"))
						{
							
							loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel1));
						}
						else if(user.getString("user_login").equals("F"))
						{
							loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel2));
						}
						else if(user.getString("user_login").equals("G"))
						{
							loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel3));
						}
						
						
						// 국가 기본 image
						String img_url = AppUtils.getServerUrl(context, "image") + "/flag/" + 
								user.getString("user_country") + ".png";
					
						// The flag URL is the image server base plus "/flag/" plus the country
						// code plus ".png"; for a country value of "KR" the path ends in
						// "/flag/KR.png".
						Picasso.get()
							.load(img_url)
							.into(flagView);
						
						//유저이미지 
						String user_pic = user.getString("user_image");	
						
						//회원번호
						String uuno = user.getString("user_sno");
						
						//-- user image check
						if (user.getString("user_only").equals("")) {
						
							loadDefaultImage(UserManage.this);
							
						}else{
							
							// user_thum
							Glide.with(context)
								.load(user.getString("user_thum"))
								.into(userPhoto);
							
						}
	
					} catch (JSONException e) {
						e.printStackTrace();
					} // try

				}else{

					//-- 에러
					loadDefaultImage(UserManage.this);

				} // if
			} // json != null 
		} // end post
	} // end class


	/**
	 * Chooses the picture from the locally stored "user_sex", not the server's value: "F" loads
	 * the women's default, and every other value loads the men's.
	 */
	public static void loadDefaultImage(UserManage userManage) {
		if(AppUtils.getMember(context, "user_sex").equals("F"))
			Glide.with(context)
			.load(AppUtils.getServerUrl(context, "image")+"/basic/img_default_women.png")
			.into(userManage.userPhoto);
			
		else
			Glide.with(context)
			.load(AppUtils.getServerUrl(context, "image")+"/basic/img_default_men.png")
			.into(userManage.userPhoto);
	}

	/**
	 * Dismissing both dialogs here keeps them from outliving the activity window when it is
	 * destroyed while a task is still running.
	 */
	@Override
	public void onDestroy() {

		if(loadingDialog != null)
			loadingDialog.dismiss();

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		DAmainActivity.another = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		DAmainActivity.another = true;
	}
	
	
	/**
	 * Signs out of the provider named by the stored login code. "G" builds a Google client with
	 * default sign-in and email scope, keeps it in signInClient and calls signOut; "F" uses the
	 * Facebook LoginManager; "K" asks Kakao UserManagement to log out with a UserLogoutCallback.
	 * Any other code does nothing.
	 */
	public static void logout(UserManage userManage) {
		if (AppUtils.getMember(context, "user_login").equals("G")) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.build();

			// Build a GoogleSignInClient with the options specified by gso.
			userManage.signInClient = GoogleSignIn.getClient(context, gso);
			userManage.signInClient.signOut(); 
		} else if (AppUtils.getMember(context, "user_login").equals("F")) {
			LoginManager.getInstance().logOut();
		} else if (AppUtils.getMember(context, "user_login").equals("K")) {
			UserManagement.getInstance().requestLogout(new UserLogoutCallback(userManage));
		}
	}

} // end ac
