/*
 * Permission intro screen. Pressing the button stores permit "Y", which
 * FirstActivity.startNextScreen checks to skip this screen on later launches. On Android 6 and
 * later it then asks for the listed permissions. Whether the request is answered or the device is
 * older, the flow continues to LoginSns and this screen finishes. Back simply closes it.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.listener.LocaleActivity;

import net.meldenor.aos.R;

public class JoinPermission extends LocaleActivity {

	public static Context context;
	public static final String[] MANDATORY_PERMISSIONS = new String[] { 
		android.Manifest.permission.INTERNET,
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION,
		android.Manifest.permission.ACCESS_NETWORK_STATE,
		android.Manifest.permission.CHANGE_WIFI_STATE,
		android.Manifest.permission.ACCESS_WIFI_STATE};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) 
	{
	    // 1552 matches the code passed to requestPermissions. The flow moves on to LoginSns
	    // whatever each grant result is.
	    if(requestCode == 1552 )
	    {  
	        for ( int i=0, l=permissions.length; i<l; ++i )
	        {
	            int grantResult =grantResults[i];
	        }
	        
	        startActivity(new Intent(JoinPermission.this, LoginSns.class));
			finish();
			overridePendingTransition(R.anim.f_in, R.anim.f_out);
	        
	    }
	}

	@Override
	public void onBackPressed(){
		// Finishes this activity without going on to LoginSns.
		finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_permission_check);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    		Window window = getWindow();
    		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    		// Drawing the system bar background must be enabled for the white status bar color to
    		// apply.
    		window.setStatusBarColor(Color.parseColor("#FFFFFF"));
    	}
        
        context = this;
        
        Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SharedPreferences preferences =  getSharedPreferences("meldenor_permit", MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				// commit stores the flag synchronously before the permission prompt appears, so it
				// is saved even if the user then denies every permission.
				edit.putString("permit", "Y");
				edit.commit();
				
				// Runtime prompts exist only on Android 6 and later. Older versions go straight to
				// LoginSns.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
					requestPermissions(MANDATORY_PERMISSIONS, 1552);
				}else{
					startActivity(new Intent(JoinPermission.this, LoginSns.class));
					finish();
					overridePendingTransition(R.anim.f_in, R.anim.f_out);
				}
				
			}
		});
		
       
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	

}
