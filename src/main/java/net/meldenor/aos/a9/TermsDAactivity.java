/*
 * Shows three terms documents as tabs. Each tab is a TermsFragment loaded with a URL on the server
 * named app2, and the URL set is chosen by whether the user language is ko. The activity, tab
 * buttons and URLs are kept in static fields so the static fragmentReplace can run without an
 * instance, which means onCreate must fill them before the first call. The index extra picks the
 * first tab, and later tab clicks choose which fragment replaces the container and which button is
 * marked selected.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.listener.LocaleActivity;
import app.ui.TermsFragment;
import app.util.AppUtils;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

public class TermsDAactivity extends LocaleActivity implements View.OnClickListener {
	
	public static Boolean flagLogin = false;
	
	/**
	 * Set in onCreate; fragmentReplace uses it to reach the fragment manager.
	 */
	public static FragmentActivity activity; 
	public static Activity parentActivity;
	public static Context context;
	
	public static final int FRAGMENT_0 = 0;
	public static final int FRAGMENT_1 = 1;
	public static final int FRAGMENT_2 = 2;
	
	/**
	 * The tab shown last, updated before each replacement.
	 */
	public static int currentTab;
	
	public static Button bt_fragment_0;
	public static Button bt_fragment_1;
	public static Button bt_fragment_2;
	
	public int initialIndex = 0;
	
	public static String tab0Url;
	public static String tab1Url;
	public static String tab2Url;
	
	/**
	 * Builds a new fragment on every call, unselects all three buttons, then selects the button
	 * for the index and passes its URL as mInputUrl. An index other than 0, 1 or 2 leaves every
	 * button unselected and gives the fragment no URL.
	 */
	public static void fragmentReplace(int reqNewFragmentIndex) {

		Fragment newFragment = new TermsFragment();
		
		bt_fragment_0.setSelected(false);
		bt_fragment_1.setSelected(false);
		bt_fragment_2.setSelected(false);

		final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

		Bundle args = new Bundle();
		
        switch (reqNewFragmentIndex)
        {
	    case FRAGMENT_0: bt_fragment_0.setSelected(true);
			args.putString("mInputUrl", tab0Url);
	        break;
			
	    case FRAGMENT_1: bt_fragment_1.setSelected(true);
			args.putString("mInputUrl", tab1Url);
			break;
			
	    case FRAGMENT_2: bt_fragment_2.setSelected(true);
			args.putString("mInputUrl", tab2Url);
			break;
        }
        
		// Replace whatever is in the fragment_container view with this fragment,
		newFragment.setArguments(args);
		// The tag includes the index, for example tName1 for the second tab, and replace removes
		// whatever fragment the container held.
		transaction.replace(R.id.ll_fragment222, newFragment, "tName" + Integer.toString(reqNewFragmentIndex));
		// Allows the commit even after the activity state is saved, accepting that this change may
		// be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		int index = -1;
		switch (v.getId()) {

		case R.id.tab_0: 
			index = FRAGMENT_0; 
			break;
			 
		case R.id.tab_1: 
			index = FRAGMENT_1; 
			break;
			
		case R.id.tab_2: 
			index = FRAGMENT_2; 
			break;

		// Clicks from any other view are ignored and the tab stays as it is.
		default:
			return;
		}		
		
		currentTab = index;
		fragmentReplace(currentTab);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_terms_activity);
		parentActivity = this;
		activity = this;
		context = this;
		
		Intent intent = getIntent();
        // Defaults to the first tab when the caller passes no index.
        initialIndex = intent.getIntExtra("index", 0);
		
		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.str40);
		
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				onBackPressed();		
			} 
		});	
		
		bt_fragment_0 = (Button) findViewById(R.id.tab_0);
		bt_fragment_0.setOnClickListener(this);
		
		bt_fragment_1 = (Button) findViewById(R.id.tab_1);
		bt_fragment_1.setOnClickListener(this);
		 
		bt_fragment_2 = (Button) findViewById(R.id.tab_2);
		bt_fragment_2.setOnClickListener(this);
		
		
		// Each language group has its own three documents; any language other than ko uses the
		// second set.
		if (AppUtils.getUserLang(context).equals("ko")) {
			tab0Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=22";
			tab1Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=23";
			tab2Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=24";
		} else {
			tab0Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=25";
			tab1Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=26";
			tab2Url = AppUtils.getServerUrl(context, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=27";
		}
		

		// on first creation, create first fragment for viewing
		currentTab = initialIndex; //default 는  0
		fragmentReplace(currentTab);
	}
	
	
	  
	public void onPause() {
		super.onPause();
		// As on the share screen, the flag is true only while this screen is visible.
		DAmainActivity.another = false;
	}
	public void onResume() {
		super.onResume();
		DAmainActivity.another = true;
	}
}
