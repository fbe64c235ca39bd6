package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public class LinkClickListener implements View.OnClickListener{
    public final UserListFragment3.AdBannerTask context;
    public LinkClickListener(UserListFragment3.AdBannerTask context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A URL scheme found anywhere in the string opens in a viewer. Any other value is treated
        // as an activity class name.
        if (context.fragment.adUrl.contains("market://") || context.fragment.adUrl.contains("http://") || context.fragment.adUrl.contains("https://")) {
            // Adds the member's user_sno to the opened URL as a query parameter; adUrl stays as
            // it is.
            String url = context.fragment.adUrl + "&usno=" + AppUtils.getMember(context.fragment.context,"user_sno");
            Intent i_market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.fragment.context.startActivity(i_market);
        } else {
            try {
                // Needs a fully qualified class name. Any failure here is caught and only logged.
                Class<?> dest = Class.forName(context.fragment.adUrl);
                Intent intent = new Intent(context.fragment.context, dest);

                context.fragment.startActivity(intent);
            } catch (Exception ike) {
                ike.printStackTrace();
            }
        }
    }
}
