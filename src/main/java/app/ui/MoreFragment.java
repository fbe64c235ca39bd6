/*
 * Builds the "more" menu screen. onCreateView inflates the layout and stores the activity in the
 * static context that the tasks and ProfileClickListener read. It then wires each row to an
 * activity, sending most rows to CheckSMS when AppUtils.checkSMSauth fails, and shows or hides
 * rows by the stored user_sex. It also works out a location from the permission state and
 * GpsTracker, uploads it through GpsUpdateTask when online, and starts NoticeTask for the notice
 * banner. onResume fills the name and photo and schedules a one-shot timer that requests the ad
 * banner; onPause cancels that timer and stops the tracker. onResume relies on views and the
 * context set in onCreateView, so it must run after it.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.net.ApiClient;
import app.util.AppUtils;
import app.util.CircleTransform;
import app.util.GpsTracker;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.BlockDAactivity;
import net.meldenor.aos.a9.BuyLoad;
import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.ChatDAactivity;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ConfigDAactivity;
import net.meldenor.aos.a9.LoadToCashInfo;
import net.meldenor.aos.a9.NoticeDAactivity;
import net.meldenor.aos.a9.PointHistoryActivity;
import net.meldenor.aos.a9.ProfileDAEdit;
import net.meldenor.aos.a9.ShareActivity;
import net.meldenor.aos.a9.TermsDAactivity;
import net.meldenor.aos.a9.UserManage;
import net.meldenor.aos.a9.WebDAContents;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment {
	public ImageView userPhoto;
	public TextView userName;
	public TextView noticeText;
	public LinearLayout noticeLayout;
    public LinearLayout adLayout;
    public ImageView adImage;
	/**
	 * Set from getActivity() in onCreateView and read statically here and in ProfileClickListener,
	 * so it holds the activity of the most recently built view and is null before the first
	 * onCreateView.
	 */
	public static Context context;
	/**
	 * Filled by AdBannerTask from ad_url only when a non-empty ad_image arrives; otherwise it
	 * stays null.
	 */
	public String adUrl;
	/**
	 * Recreated on each onResume to run timerTask once; onPause cancels it and sets it to null.
	 */
	public Timer timer;
	public TimerTask timerTask;
	public GpsTracker gpsTracker;
	/**
	 * Both are 0 when the location permission is missing or GpsTracker has no location; their text
	 * forms, e.g. "0.0", are what GpsUpdateTask sends.
	 */
	public double latitude, longitude;
	public String latitudeText = "";
	public String longitudeText = "";
    public TextView gpsInfo;
     
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.da_fragment_more, container, false);
         
	    // Assigned before any AppUtils call below, since every call reads this static field.
	    context = getActivity();

		noticeLayout = (LinearLayout)view.findViewById(R.id.layNotice);
		noticeText = (TextView)view.findViewById(R.id.txtNotice);

		userPhoto = (ImageView) view.findViewById(R.id.user_photo);
		userName = (TextView) view.findViewById(R.id.txtName);
        gpsInfo = (TextView)view.findViewById(R.id.txtGpsInfo);

		LinearLayout btnProfile = (LinearLayout) view.findViewById(R.id.btnProfile);
		// A press shrinks the row by 0.2 on each axis over 100 ms; a release restores scale 1 over
		// 60 ms and opens a screen only when that animation ends.
		btnProfile.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.animate().scaleXBy(-0.2f).setDuration(100).start();
					v.animate().scaleYBy(-0.2f).setDuration(100).start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.animate().cancel();
					v.animate().scaleX(1f).setDuration(60).start();
					v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
						@Override
						public void run() {
							// Profile editing needs SMS authentication; without it the user is
							// sent to CheckSMS instead.
							if (AppUtils.checkSMSauth(context) == true) {
								Intent actIngroup = new Intent(getActivity(), ProfileDAEdit.class);
								startActivity(actIngroup);
							} else {
								Intent actSMS = new Intent(context, CheckSMS.class);
								context.startActivity(actSMS);
							}
						}
					}).start();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled touch, e.g. a parent scroll taking it over, only restores the size.
					v.animate().cancel();
					v.animate().scaleX(1f).scaleY(1f).setDuration(60).start();
				} else {
					// Only DOWN, UP and CANCEL are handled; any other action is reported as not
					// consumed.
					return false;
				}
				// Consuming DOWN is what makes this listener receive the later UP and CANCEL
				// events for the same gesture.
				return true;
			}
		});

		RelativeLayout layNoti = (RelativeLayout) view.findViewById(R.id.layNoti);
		layNoti.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), NoticeDAactivity.class);
				// A stored language of exactly "ko" selects the notice_ko board; every other
				// language value selects notice.
				if (AppUtils.getUserLang(context).equals("ko")) {
					actView.putExtra("bo_table", "notice_ko");
				} else {
					actView.putExtra("bo_table", "notice");
				}
				startActivity(actView);
			}
		});

		RelativeLayout layTerms = (RelativeLayout) view.findViewById(R.id.layTerms);
		layTerms.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), TermsDAactivity.class);				
				startActivity(actView);
			}
		});

		RelativeLayout layGuide = (RelativeLayout) view.findViewById(R.id.layGuide);
		layGuide.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), WebDAContents.class);
				actView.putExtra("goTitle", getString(R.string.guide));
				String pageName = "";
				// Picks one of four terms pages by language and sex: ko with F gives wr_id 29, ko
				// otherwise 28, non-ko with F 31, non-ko otherwise 30; e.g. language "en" and sex
				// "M" gives ...?bo_table=terms&wr_id=30.
				if (AppUtils.getUserLang(context).equals("ko")) {
					if (AppUtils.getMember(context, "user_sex").equals("F")) {
						pageName = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php" + "?bo_table=terms&wr_id=29";
					} else {
						pageName = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php" + "?bo_table=terms&wr_id=28";
					}
				} else {
					if (AppUtils.getMember(context, "user_sex").equals("F")) {
						pageName = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php" + "?bo_table=terms&wr_id=31";
					} else {
						pageName = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php" + "?bo_table=terms&wr_id=30";
					}
				}
				actView.putExtra("goUrl", pageName);
				startActivity(actView);
			}
		});

		final RelativeLayout layTicket = (RelativeLayout) view.findViewById(R.id.layTicket);
		layTicket.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (AppUtils.checkSMSauth(context) == true) {
					Intent actView = new Intent(getActivity(), BuyTicket.class);				
					startActivity(actView);
				} else {
					Intent actSMS = new Intent(context, CheckSMS.class);
					context.startActivity(actSMS);
				}
			}
		});
		// The ticket row is hidden for users whose stored sex is "F" and shown for everyone else.
		if (AppUtils.getMember(context, "user_sex").equals("F")) {
			layTicket.setVisibility(View.GONE);
		}

		RelativeLayout layLoad = (RelativeLayout) view.findViewById(R.id.layLoad);
		layLoad.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView;
				// With SMS auth, "M" users open BuyLoad and return early; any other sex value
				// falls through to PointHistoryActivity. Without auth the shared startActivity
				// below opens CheckSMS.
				if (AppUtils.checkSMSauth(context) == true) {
					if (AppUtils.getMember(context, "user_sex").equals("M")) {
						actView = new Intent(getActivity(), BuyLoad.class);				
						startActivity(actView);
						return;
					}
					actView = new Intent(context, PointHistoryActivity.class);
				} else {
					actView = new Intent(context, CheckSMS.class);
				}
				context.startActivity(actView);
			}
		});
        TextView loadLabel = (TextView) view.findViewById(R.id.txtLoad);
		// The label follows the same "M" split as the click handler above, so the text matches the
		// screen it opens.
		if (AppUtils.getMember(context, "user_sex").equals("M")) {
			loadLabel.setText(R.string.more_load);
		} else {
			loadLabel.setText(R.string.buy_load_history);
		}

		final RelativeLayout layCash = (RelativeLayout) view.findViewById(R.id.layCash);
		// This is only a starting state; the final visibility is set further down by sex, shown
		// for "F" and gone for all others.
		layCash.setVisibility(View.VISIBLE);
		layCash.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (AppUtils.checkSMSauth(context) == true) {
					Intent actView = new Intent(getActivity(), LoadToCashInfo.class);				
					startActivity(actView);
				} else {
					Intent actSMS = new Intent(context, CheckSMS.class);
					context.startActivity(actSMS);
				}
			}
		});

		RelativeLayout layBlock = (RelativeLayout) view.findViewById(R.id.layBlock);
		layBlock.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (AppUtils.checkSMSauth(context) == true) {
					Intent actView = new Intent(getActivity(), BlockDAactivity.class);				
					startActivity(actView);
				} else {
					Intent actSMS = new Intent(context, CheckSMS.class);
					context.startActivity(actSMS);
				}
			}
		});

		RelativeLayout layConfig = (RelativeLayout) view.findViewById(R.id.layConfig);
		layConfig.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), ConfigDAactivity.class);				
				startActivity(actView);
			}
		});

		RelativeLayout layCs = (RelativeLayout) view.findViewById(R.id.layCs);
		layCs.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Opens a chat with a fixed gcm_fuser_sno of "88", named as the customer centre,
				// with the other profile fields blank. The bundle travels under the extra key
				// SINHO, and CLEAR_TOP closes any activities above an existing ChatDAactivity in
				// the task.
				Bundle bundle = ApiClient.newBundle("gcm_fuser_sno", "88");
				bundle.putString("gcm_fuser_name", getString(R.string.customer_center));
				bundle.putString("gcm_fuser_age", "");
				bundle.putString("gcm_fuser_sex", "");
				bundle.putString("gcm_fuser_mind", "");
				bundle.putString("gcm_fuser_asset", "");
				bundle.putString("gcm_fuser_distance", "");
				bundle.putString("gcm_bang_sno", "");
				Intent actIngroup = new Intent(getActivity(), ChatDAactivity.class);
				actIngroup.putExtra("SINHO", bundle);
				actIngroup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(actIngroup);
			}
		});

		RelativeLayout laySns = (RelativeLayout) view.findViewById(R.id.laySns);
		laySns.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), UserManage.class);				
				startActivity(actView);
			}
		});

		RelativeLayout layShare = (RelativeLayout) view.findViewById(R.id.layShare);
		layShare.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent actView = new Intent(getActivity(), ShareActivity.class);				
				startActivity(actView);
			}
		});

		if (AppUtils.getMember(context, "user_sex").equals("F")) {
			layCash.setVisibility(View.VISIBLE);
		} else {
			layCash.setVisibility(View.GONE);
		}

		boolean gpsFlag;
		// Only fine location is checked; coarse-only permission counts as not granted here.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			gpsFlag = true;
		} else {
			gpsFlag = false;
		}
		// Without permission, the hint opens this app's details page in system settings, where
		// permissions can be changed, and the coordinates stay 0.
		if (gpsFlag == false) {
			gpsInfo.setVisibility(View.VISIBLE);
			gpsInfo.setText(getString(R.string.gps1));
			gpsInfo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
	                Intent intent = new Intent();
	                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
	                intent.setData(uri);
	                context.startActivity(intent);
	            }
			});
			latitude = 0;
			longitude = 0;
		} else {
			// The tracker is created only when permission is granted and is kept in a field so
			// that onPause can stop it; it is not recreated on resume.
			gpsTracker = new GpsTracker(getActivity());
			if (gpsTracker.isGetLocation()){ 
				latitude = gpsTracker.getLatitude();
				longitude = gpsTracker.getLongitude();
			} else {
				latitude = 0;
				longitude = 0;
			}
			// Exactly 0,0, the same value used when there is no fix, shows the hint that opens the
			// system location settings.
			if (latitude == 0 && longitude == 0) {
				gpsInfo.setVisibility(View.VISIBLE);
				gpsInfo.setText(getString(R.string.gps2));
				gpsInfo.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
		                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		            }
				});
			}

		}
		// Converted only after the coordinates are final, e.g. "37.5" or "0.0", so GpsUpdateTask
		// reads settled values from its background thread.
		latitudeText = String.valueOf(latitude);
		longitudeText = String.valueOf(longitude);

		// The position is uploaded only when online; offline, nothing is sent from this screen.
		boolean networkFlag = AppUtils.jbIsOnline(getActivity());
		if (networkFlag == true) {
			new GpsUpdateTask().execute();
		}

		adLayout = (LinearLayout)view.findViewById(R.id.layAD);
		adImage = (ImageView)view.findViewById(R.id.imgAD);

		// Runs even offline; a null response then produces the internet_nogood toast in
		// onPostExecute.
		new NoticeTask().execute();
		
		return view;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Runs before onCreateView builds any view.
		AppUtils.checkLogin(this.getActivity());
    }

	@Override
	public void onResume() {
		super.onResume();

        Log.e("xxxxxxxxxxxxx","more onResume");
		// Refreshed on each resume, so name or photo changes made in another screen appear on
		// return.
		userName.setText(AppUtils.getMember(context, "user_name"));
		// An empty user_image loads a default picture from the image server by sex, women's for
		// "F" and men's otherwise; only the defaults use fit().
		if (AppUtils.getMember(context, "user_image").equals("")) {
			if (AppUtils.getMember(context, "user_sex").equals("F")) {
				Picasso.get()
						.load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_women.png")
						.fit()
						.transform(new CircleTransform())
						.into(userPhoto);
			} else {
				Picasso.get()
						.load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_men.png")
						.fit()
						.transform(new CircleTransform())
						.into(userPhoto);
			}
		} else {
			Picasso.get()
					.load(AppUtils.getMember(context, "user_image"))
					.transform(new CircleTransform())
					.into(userPhoto);
		}
		// New listeners are attached on every resume and replace the earlier ones.
		userPhoto.setOnClickListener(new ProfileClickListener(this));
		userName.setOnClickListener(new SmsAuthClickListener(this));

		// Runs once on the Timer's background thread; it checks the network there and starts
		// AdBannerTask from that thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				boolean networkFlag = AppUtils.jbIsOnline(getActivity());
				if (networkFlag == true) {
			        new AdBannerTask().execute();
				}
			}
		};  
		timer = new Timer();
		// schedule with only a delay fires one time, 1000 ms after resume, with no repeat.
		timer.schedule(timerTask, 1000);
  	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
  public void onPause() {
		// Cancelling keeps a banner request from starting after the screen is left within that
		// second; nulling lets onResume build a new Timer, since a cancelled Timer cannot be
		// scheduled again.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		// After this, gpsTracker stays null until the view is created again, because onResume does
		// not restart it.
		if (gpsTracker != null) {
			gpsTracker.stopUsingGPS();
			gpsTracker = null;
		}
		super.onPause();
  }
	
	/**
	 * Requests the notice from app1 /core/more_notice.php in the background and keeps the parsed
	 * fields on the task, so onPostExecute can apply them on the main thread.
	 */
	public class NoticeTask extends AsyncTask<String, Void, String> {
		public final MoreFragment fragment = MoreFragment.this;
		public JSONObject response = null;
		public String message;
		public String backColor;
		public String linkUrl;
		public Boolean viewOk = false;
		public String title;

		public NoticeTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_sno", AppUtils.getMember(context, "user_sno"));
			params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			params.put("user_id", AppUtils.getMember(context, "user_id"));
			params.put("user_login", AppUtils.getMember(context, "user_login"));
			ApiClient.putMemberAndValue(context, "user_sex", params, "user_sex", "user_device", "A");
			ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
			params.put("user_token", AppUtils.getUserToken(context));
			params.put("user_tag", AppUtils.getUserTag(context));
			response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/more_notice.php", context, params);
			if(response != null) {
				try {
					// The value is not used, but a missing or non-integer success throws and skips
					// every field below, leaving viewOk false.
					response.getInt("success");
					// Fields are read in order, so a failure on any key leaves the later ones at
					// their defaults; e.g. a missing linkUrl leaves viewOk false and the notice is
					// not shown.
					message = response.getString("message");
					backColor = response.getString("backColor");
					linkUrl = response.getString("linkUrl");
					viewOk = response.getBoolean("viewOk");
					title = response.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String status) {
			// A null activity means the fragment was detached while the request ran, so no view is
			// touched.
			if (getActivity()==null)  return; 
			if (response != null) {
				// When viewOk is false the notice layout is left exactly as it was.
				if (!viewOk) {
					return;
				} else {
					noticeLayout.setVisibility(View.VISIBLE);
					// Color.parseColor expects forms such as #RRGGBB or #AARRGGBB.
					noticeLayout.setBackgroundColor(Color.parseColor(backColor));
					// The message is rendered as HTML, so tags in it format the notice text.
					noticeText.setText(Html.fromHtml(message));
					// The notice is clickable only when linkUrl is non-empty.
					if (!linkUrl.equals("")) {
						noticeLayout.setOnClickListener(new ContentsClickListener(this));
					}
				}
			} else {
				AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
			}
		}
	}   

	/**
	 * Requests the "more" page banner from app2 /core/ad_banner.php and hands the raw JSON to
	 * onPostExecute, which fills the ad layout.
	 */
	public class AdBannerTask extends AsyncTask<String, Void, JSONObject> {
		public final MoreFragment fragment = MoreFragment.this;

		public AdBannerTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_sno", AppUtils.getMember(context, "user_sno"));
			params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			params.put("user_id", AppUtils.getMember(context, "user_id"));
			params.put("user_login", AppUtils.getMember(context, "user_login"));
			ApiClient.putMemberAndValue(context, "user_sex", params, "user_sex", "ad_page", "more");
			params.put("user_device", "A");
			ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
			params.put("user_token", AppUtils.getUserToken(context));
			params.put("user_tag", AppUtils.getUserTag(context));
			return ApiClient.requestJson(context, "app2", new StringBuilder(), "/core/ad_banner.php", context, params);
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			
			// Skips all view work when the fragment was detached or the request gave no response.
			if (getActivity()==null)  return; 
			if (response == null) { return; }
			String adImgUrl;
			try {
				adImgUrl = response.getString("ad_image");
				// An empty ad_image means no ad; the layout then gets no colour, image or click
				// listener.
				if (!adImgUrl.equals("")) {
					// adUrl is set before ad_backcolor is read, so a missing ad_backcolor leaves
					// adUrl set with no image shown; the empty catch below absorbs that case.
					adUrl = response.getString("ad_url");
					String backcolor = response.getString("ad_backcolor");
					adLayout.setBackgroundColor(Color.parseColor(backcolor));
					// Glide is given the static context rather than this fragment.
					Glide.with(context)
							.load(adImgUrl)
							.into(adImage);
					adLayout.setOnClickListener(new MoreAdClickListener(this));
				}
			} catch (JSONException e1) {}
		}
	}
  
	/**
	 * Sends the stored latitude and longitude text to app3 /core/gps_update.php; the response is
	 * only parsed for success, and onPostExecute does nothing.
	 */
	public class GpsUpdateTask extends AsyncTask<String, Void, String> {

		public GpsUpdateTask() {}

      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }

      @Override
      protected String doInBackground(String... urls) {
  		Map<String, String> params = new HashMap<String, String>();
  		// Read on the background thread from fields that onCreateView set before starting this
  		// task.
  		params.put("user_lat", latitudeText);
  		params.put("user_lng", longitudeText);
  		params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
		params.put("user_sno", AppUtils.getMember(context, "user_sno"));
		params.put("user_id", AppUtils.getMember(context, "user_id"));
  		ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");
  		ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
  		params.put("user_token", AppUtils.getUserToken(context));
  		params.put("user_tag", AppUtils.getUserTag(context));
  		JSONObject response = ApiClient.requestJson(context, "app3", new StringBuilder(), "/core/gps_update.php", context, params);
		if(response != null) {
			try {
				response.getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
      }

      @SuppressLint("NewApi")
      @Override
      protected void onPostExecute(String status) {
      }
      
	}
}
