/*
 * Click handler for MoreFragment's ad banner. On each click it reads the ad URL from the banner
 * task's fragment. It then either opens that URL in an outside viewer with the member's user
 * number added, or starts an activity named by it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public class MoreAdClickListener implements View.OnClickListener {
	public final MoreFragment.AdBannerTask holder;

	public MoreAdClickListener(MoreFragment.AdBannerTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// An ad URL containing a market or web scheme goes to an external viewer. Anything else is
		// treated as an activity class name.
		if (holder.fragment.adUrl.contains("market://") || holder.fragment.adUrl.contains("http://") || holder.fragment.adUrl.contains("https://")) {
			// The user number is joined with "&", so the ad URL is expected to carry a query
			// string already. Only the opened URL carries it; adUrl stays as it is.
			String url = holder.fragment.adUrl + "&usno=" + AppUtils.getMember(MoreFragment.context, "user_sno");
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			MoreFragment.context.startActivity(i);
		} else {
			// Intent Activity 동적 호출
			try {
				// An unknown class name or a failed start is only logged.
				Class<?> activityClass = Class.forName(holder.fragment.adUrl);
				Intent intent = new Intent(MoreFragment.context, activityClass);
				holder.fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
