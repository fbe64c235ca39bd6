package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.WebDAContents;

public class InfoClickListener implements android.view.View.OnClickListener {
    public final AccountFragment.AccountMenuItem owner;

    public void onClick(View paramView)
    {
      Object localObject;
      if ((!((AccountFragment.AccountMenuItem)this.owner).linkUrl.contains("http://")) && (!((AccountFragment.AccountMenuItem)this.owner).linkUrl.contains("https://")))
      {
        if (!((AccountFragment.AccountMenuItem)this.owner).linkUrl.contains("market://"))
        {
          try
          {
            // A name that resolves to no class is logged, and the click then does nothing.
            localObject = Class.forName(((AccountFragment.AccountMenuItem)this.owner).linkUrl);
            localObject = new Intent(AccountFragment.context, (Class)localObject);
            ((AccountFragment.AccountMenuItem)this.owner).owner.startActivity((Intent)localObject);
            return;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            return;
          }
        }
        localObject = new Intent("android.intent.action.VIEW");
        ((Intent)localObject).setData(Uri.parse(((AccountFragment.AccountMenuItem)this.owner).linkUrl));
      }
      else
      {
        localObject = new Intent(((AccountFragment.AccountMenuItem)this.owner).owner.getActivity(), WebDAContents.class);
        ((Intent)localObject).putExtra("goTitle", ((AccountFragment.AccountMenuItem)this.owner).title);
        ((Intent)localObject).putExtra("goUrl", ((AccountFragment.AccountMenuItem)this.owner).linkUrl);
      }
      ((AccountFragment.AccountMenuItem)this.owner).owner.startActivity((Intent)localObject);
    }

    public InfoClickListener(AccountFragment.AccountMenuItem paramAccountMenuItem)
    {
      this.owner = paramAccountMenuItem;
    }
}
