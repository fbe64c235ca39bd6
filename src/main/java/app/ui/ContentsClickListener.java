/*
 * Opens the notice's linkUrl in one of three ways when the view is tapped: an in-app web screen, a
 * market link, or an activity named by class.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.WebDAContents;

public class ContentsClickListener implements View.OnClickListener {
	public final MoreFragment.NoticeTask holder;

	public ContentsClickListener(MoreFragment.NoticeTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// 웹페이지
		if (holder.linkUrl.contains("http://") || holder.linkUrl.contains("https://")) {
			intent = new Intent(holder.fragment.getActivity(), WebDAContents.class);
			intent.putExtra("goTitle", holder.title);
			intent.putExtra("goUrl", holder.linkUrl);
		} else {
			if (holder.linkUrl.contains("market://")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(holder.linkUrl));
			} else {
				// Intent Activity 동적 호출
				try {
					// Anything else is taken as a fully qualified activity class name; if loading
					// or starting it throws, the trace is printed and nothing opens.
					Class<?> activityClass = Class.forName(holder.linkUrl);
					intent = new Intent(MoreFragment.context, activityClass);
					holder.fragment.startActivity(intent);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
		holder.fragment.startActivity(intent);
	}
}
