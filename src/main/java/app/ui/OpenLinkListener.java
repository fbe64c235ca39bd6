/*
 * Opens a notice link on click, choosing the target from the outer object's noticeLinkUrl. Web
 * addresses go to WebDAContents with the notice title, market links go to the system viewer, and
 * anything else is loaded as an Activity class.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.WebDAContents;

//公告链接处理
	public class OpenLinkListener implements View.OnClickListener {

		// 变量
		public final UserListFragment3.NoticeTask owner;

		public OpenLinkListener(UserListFragment3.NoticeTask task) {

			owner = task;
		}

		public void onClick(View v) {

			Intent intent;

			if (owner.outer.noticeLinkUrl.contains("http://")
					|| owner.outer.noticeLinkUrl.contains("https://")) {

				// 过滤前端链接（ * 处理应用内页面跳转 *）
				intent = new Intent(owner.outer.getActivity(), WebDAContents.class);
				intent.putExtra("goTitle", owner.outer.noticeTitle);
				intent.putExtra("goUrl", owner.outer.noticeLinkUrl);

			}
			else if (owner.outer.noticeLinkUrl.contains("market://")) {
				// 过滤 Android Market
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(owner.outer.noticeLinkUrl));
			}
			else {

				// 开始打开前端指定Activity界面
				try {
					// 变量
					Intent tempIntent;

					Class<?> tmpClass;
					// The URL is treated as a fully qualified class name. If no such class exists
					// or the launch fails, the exception is printed and nothing opens.
					tmpClass = Class.forName(owner.outer.noticeLinkUrl);
					tempIntent = new Intent(owner.outer.context, tmpClass);

					owner.outer.startActivity(tempIntent);

				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// Returning skips the shared startActivity below, which would otherwise get an
				// unassigned intent.
				return;
			}
			owner.outer.startActivity(intent);

		}
	}
