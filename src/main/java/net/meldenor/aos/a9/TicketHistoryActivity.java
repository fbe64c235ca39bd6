/*
 * Shows the ticket history list under a title bar whose back control closes the screen. The list
 * fragment is added to fragmentContainer only when none is attached yet. A static flag on
 * DAmainActivity is set to true in onResume and back to false in onPause, so it stays true only
 * while this screen is in the foreground.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.listener.LocaleActivity;
import app.ui.TicketListFragment;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

// 상점 히스토리 list
public class TicketHistoryActivity extends LocaleActivity{


  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  
  		super.onCreate(savedInstanceState);
  		
  		setContentView(R.layout.da_point_ac);
  		
  		// go back
  		((TextView) findViewById(R.id.txt_page_title)).setText( R.string.point_list );
  		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // cancel
			}
		});

  		//-- fragment
		final FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = 
			fragmentManager.findFragmentById(R.id.fragmentContainer); 

		// After a configuration change the FragmentManager restores the earlier fragment into the
		// container, so adding one without this check would stack a second list on top of it.
		if (fragment == null) { 
			TicketListFragment listFragment = new TicketListFragment(); 
			fragmentManager 
				.beginTransaction()
				.add(R.id.fragmentContainer, listFragment) 
				.commit(); 
		} 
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



} // end ac
