/*
 * Offers three ways to share a promotional text together with the app's store link: a Kakao feed
 * message, a LINE text link, and the system share chooser. onCreate picks the text once from the
 * stored user_sex and keeps it in shareText for all three click handlers. DAmainActivity.another
 * is true while this screen is in the foreground and is set back to false in onPause.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;

import app.listener.LocaleActivity;
import app.listener.ShareKakaoErrorCallback;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.u9.DATextView;

public class ShareActivity extends LocaleActivity {
	
	public static Context context;
	public String shareText = "";   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_share_activity);
	
		context = this;
		
		// A member value of F picks the s114f string; any other value picks s114m.
		if (AppUtils.getMember(this, "user_sex").equals("F")){
			shareText = this.getResources().getString(R.string.s114f);
		} else {
			shareText = this.getResources().getString(R.string.s114m);
		}
		
		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.more_share);
		
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() { 
  			@Override
  			public void onClick(View v) { 
  				finish();
  			} 
  		});	
		
		((DATextView) findViewById(R.id.layShareKakao)).setOnClickListener(new View.OnClickListener() { 
  			@Override
  			public void onClick(View v) { 				
  		  
  		// The feed card uses shareText as its title and links both its content and its single
  		// button to the app's store page.
  		FeedTemplate feedTemplate = FeedTemplate
					 .newBuilder(ContentObject.newBuilder(shareText,
							 "https://api.appsite.example/en/share.jpg",
							 LinkObject.newBuilder()
									 .setWebUrl("https://play.google.com/store/apps/details?id=net.meldenor.aos")
									 .setMobileWebUrl("https://play.google.com/store/apps/details?id=net.meldenor.aos")
									 .build())
							 .setDescrption("") 
							 .build())
					 
					 .addButton(new ButtonObject("View App.", LinkObject.newBuilder()
							 .setWebUrl("https://play.google.com/store/apps/details?id=net.meldenor.aos")
							 .setMobileWebUrl("https://play.google.com/store/apps/details?id=net.meldenor.aos")
							 .build()))
					 
					
					 .build();
  		
  		
		// Extra arguments handed to the Kakao SDK along with the message; only the sharer's
		// user_sno is sent.
		Map<String, String> serverCallbackArgs = new HashMap<String, String>();
		serverCallbackArgs.put("user_sno", AppUtils.getMember(context, "user_sno"));	  
		
		// Send errors are reported to ShareKakaoErrorCallback, which is built with this activity.
		KakaoLinkService.getInstance().sendDefault(ShareActivity.this, feedTemplate, serverCallbackArgs, new ShareKakaoErrorCallback(ShareActivity.this));
		
  		
  			} 
  		});	
		
		((DATextView) findViewById(R.id.layShareLine)).setOnClickListener(new View.OnClickListener() { 
  			@Override
  			public void onClick(View v) { 												
  				String subject = shareText + "\nhttps://play.google.com/store/apps/details?id="+ context.getPackageName();
  				
  				Uri uri = null;
  				String link = "";
  				
  				try {
  					PackageManager pm = getPackageManager();
  					// A null launch intent means the LINE app is not installed, so its store page
  					// opens instead of the message link.
  					Intent launchIntent = pm.getLaunchIntentForPackage("jp.naver.line.android");
  					
  					if(launchIntent != null) {
  						// The message text is URL-encoded to fit in the path. For example, the
  						// newline becomes %0A and spaces become plus signs.
  						link = "http://line.me/R/msg/text/" + URLEncoder.encode(subject, "UTF-8");
  					} else { 
  						link = "https://play.google.com/store/apps/details?id=jp.naver.line.android";
  					}  					
  					
  				} catch (UnsupportedEncodingException e) {
  					// An encoding failure leaves link empty, and the check below then opens
  					// nothing.
  					e.printStackTrace(); link = "";
  				}
  				if(!link.equals("")) {
  					uri = Uri.parse(link);
  					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 				
  					startActivity(intent);
  				} 
  			} 
  		});	
		((DATextView) findViewById(R.id.layShare)).setOnClickListener(new View.OnClickListener() { 
  			@Override
  			public void onClick(View v) {    				
  				String share = shareText + "\n https://play.google.com/store/apps/details?id=" + context.getPackageName();
  				Intent sendIntent = new Intent(Intent.ACTION_SEND);
  			    sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
  			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
  			    sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name)); 
  			    sendIntent.setType("text/plain"); 
  			    sendIntent.putExtra(Intent.EXTRA_TEXT, share); 
  			    // The chooser lets the user pick any app that accepts plain text; the app name
  			    // fills the subject and title.
  			    startActivity(Intent.createChooser(sendIntent, "Select ShareActivity App")); 
  			} 
  		});	
	}
	
	  
	public void onPause() {
		super.onPause();
		// Cleared on pause and set on resume, so the flag is true only while this screen is
		// visible.
		DAmainActivity.another = false;
	}
	public void onResume() {
		super.onResume();
		DAmainActivity.another = true;
	}
	public void onDestroy() {
		super.onDestroy();
	 
	}

}
