/*
 * Shows PurchaseFragment as a portrait, slide-up modal. The close image finishes the activity with
 * the matching slide-down animation. The "to_user_sno" and "to_bang_sno" extras are copied
 * unchanged into the fragment's arguments, so either one can reach the fragment as null.
 */
package net.meldenor.aos.a9;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.PurchaseFragment;

import net.meldenor.aos.R;

/**
 * Modal host for PurchaseFragment, passing the target user and room extras through as fragment
 * arguments.
 */
public class GiftDAActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_gift_ac);
        
        // Any exception from forcing portrait is ignored, and the layout continues with the
        // current orientation.
        try{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(Exception e){}
        
        // The sheet slides up on entry, and closing mirrors this with s_down.
        overridePendingTransition(R.anim.s_up, R.anim.e_none);
        
        ImageView imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called after finish so the exit slides down rather than using the default
                // transition.
                overridePendingTransition(R.anim.e_none,R.anim.s_down);
            }
        });

        Intent intent = getIntent();
        // Either extra may be null when the caller omits it. Nothing here checks for that.
        String to_user_sno = intent.getStringExtra("to_user_sno");
        String to_bang_sno = intent.getStringExtra("to_bang_sno");

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);

        // After recreation, the fragment manager restores the existing fragment. Adding only when
        // none exists prevents a second PurchaseFragment from stacking on top.
        if (fragment == null) {

            fragment = new PurchaseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("to_user_sno",to_user_sno);
            bundle.putString("to_bang_sno",to_bang_sno);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

}
