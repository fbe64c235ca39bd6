/*
 * Hosts PointFragment under a back bar. It holds the static DAmainActivity.another flag true while
 * this screen is resumed and false once it pauses.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.listener.LocaleActivity;
import app.ui.PointFragment;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

/**
 * Point history: hosts PointFragment the way TicketHistoryActivity hosts the ticket list.
 */
public class PointHistoryActivity extends LocaleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_point_ac);

		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.point_list);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FragmentManager fragmentManager = getSupportFragmentManager();
		// After a configuration change the fragment manager restores the earlier fragment. Adding
		// one only when the container is empty keeps a second copy from stacking on it.
		if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
			fragmentManager.beginTransaction().add(R.id.fragmentContainer, new PointFragment()).commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared on pause and set again on resume, so this screen keeps the flag true only
		// between onResume and onPause.
		DAmainActivity.another = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		DAmainActivity.another = true;
	}
}
