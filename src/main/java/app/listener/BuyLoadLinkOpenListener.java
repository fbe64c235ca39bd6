/*
 * Click handler that opens the notice link held on the owning activity, choosing the route by the
 * link text. Web addresses open in the in-app WebDAContents screen along with the notice title.
 * Store links go to an ACTION_VIEW intent. Anything else is loaded as an activity class name.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.BuyLoad;
import net.meldenor.aos.a9.WebDAContents;

public class BuyLoadLinkOpenListener implements View.OnClickListener {
    public final BuyLoad.NoticeFetchTask owner;

    public BuyLoadLinkOpenListener(BuyLoad.NoticeFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (owner.outer.noticeLinkUrl.contains("http://")
                || owner.outer.noticeLinkUrl.contains("https://")) {
            intent = new Intent(owner.outer, WebDAContents.class);
            intent.putExtra("goTitle", owner.outer.noticeTitle);
            intent.putExtra("goUrl", owner.outer.noticeLinkUrl);
        } else {
            if (owner.outer.noticeLinkUrl.contains("market://")) {
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(owner.outer.noticeLinkUrl);
                intent.setData(uri);
            } else {
                try {
                    Class<?> c = Class.forName(owner.outer.noticeLinkUrl);
                    intent = new Intent(BuyLoad.context, c);
                    owner.outer.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }
        owner.outer.startActivity(intent);
    }
}
