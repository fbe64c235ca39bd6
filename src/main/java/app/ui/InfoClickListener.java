package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.WebDAContents;

public class InfoClickListener implements android.view.View.OnClickListener {
    public final BangFragment.NoticeTask owner;

    public void onClick(View paramView)
    {
      Object localObject;
      if ((!((BangFragment.NoticeTask)this.owner).linkUrl.contains("http://")) && (!((BangFragment.NoticeTask)this.owner).linkUrl.contains("https://")))
      {
        if (!((BangFragment.NoticeTask)this.owner).linkUrl.contains("market://"))
        {
          try
          {
            // A name that resolves to no class is logged, and the click then does nothing.
            localObject = Class.forName(((BangFragment.NoticeTask)this.owner).linkUrl);
            localObject = new Intent(BangFragment.context, (Class)localObject);
            ((BangFragment.NoticeTask)this.owner).owner.startActivity((Intent)localObject);
            return;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            return;
          }
        }
        localObject = new Intent("android.intent.action.VIEW");
        ((Intent)localObject).setData(Uri.parse(((BangFragment.NoticeTask)this.owner).linkUrl));
      }
      else
      {
        localObject = new Intent(((BangFragment.NoticeTask)this.owner).owner.getActivity(), WebDAContents.class);
        ((Intent)localObject).putExtra("goTitle", ((BangFragment.NoticeTask)this.owner).title);
        ((Intent)localObject).putExtra("goUrl", ((BangFragment.NoticeTask)this.owner).linkUrl);
      }
      ((BangFragment.NoticeTask)this.owner).owner.startActivity((Intent)localObject);
    }

    public InfoClickListener(BangFragment.NoticeTask paramAccountMenuItem)
    {
      this.owner = paramAccountMenuItem;
    }
}
