/*
 * Opens a notice's link in one of three ways, picked from the text of the owning NoticeTask's
 * linkUrl.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.WebDAContents;

public class InfoClickListener implements View.OnClickListener {
    public final BangFragment.NoticeTask owner;

    public void onClick(View view)
    {
      Intent intent;
      if ((!this.owner.linkUrl.contains("http://")) && (!this.owner.linkUrl.contains("https://")))
      {
        if (!this.owner.linkUrl.contains("market://"))
        {
          try
          {
            // Any other text is treated as an activity class name; if loading or starting it
            // fails, the trace is printed and the click is dropped.
            Class<?> activityClass = Class.forName(this.owner.linkUrl);
            intent = new Intent(BangFragment.context, activityClass);
            this.owner.owner.startActivity(intent);
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.owner.linkUrl));
      }
      else
      {
        intent = new Intent(this.owner.owner.getActivity(), WebDAContents.class);
        intent.putExtra("goTitle", this.owner.title);
        intent.putExtra("goUrl", this.owner.linkUrl);
      }
      this.owner.owner.startActivity(intent);
    }

    public InfoClickListener(BangFragment.NoticeTask task)
    {
      this.owner = task;
    }
}
