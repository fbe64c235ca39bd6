/*
 * When tapped, opens ProfileDAView if AppUtils.checkSMSauth reports SMS auth as done, or CheckSMS
 * if not. Both use the static MoreFragment.context, which must be set before a tap. The
 * constructor argument is ignored.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

public class SmsAuthClickListener implements View.OnClickListener {
	public SmsAuthClickListener(MoreFragment holder) {
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.checkSMSauth(MoreFragment.context)) {
			Intent intent = new Intent(MoreFragment.context, ProfileDAView.class);
			MoreFragment.context.startActivity(intent);
		} else {
			Intent intent = new Intent(MoreFragment.context, CheckSMS.class);
			MoreFragment.context.startActivity(intent);
		}
	}
}
