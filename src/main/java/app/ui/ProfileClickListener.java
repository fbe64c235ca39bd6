/*
 * Click handler for the profile photo that opens ProfileDAView when AppUtils.checkSMSauth passes
 * and CheckSMS otherwise, always through MoreFragment's static context, so
 * MoreFragment.onCreateView must have run first.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

public class ProfileClickListener implements View.OnClickListener {
	public ProfileClickListener(MoreFragment moreFragment) {
	}

	@Override
    public void onClick(View v) {
		Intent intent;
		if (AppUtils.checkSMSauth(MoreFragment.context)) {
			intent = new Intent(MoreFragment.context, ProfileDAView.class);
		} else {
			intent = new Intent(MoreFragment.context, CheckSMS.class);
		}
		MoreFragment.context.startActivity(intent);
    }
}
