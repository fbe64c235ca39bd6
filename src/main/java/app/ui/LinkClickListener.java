/*
 * Opens the ad target held in the fragment's adUrl when clicked. A value containing a market, http
 * or https scheme is opened as a URI with ACTION_VIEW. Any other value is taken as a fully
 * qualified activity class name and started by class.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public class LinkClickListener implements View.OnClickListener{
    public final UserListFragment3.AdBannerTask task;
    public LinkClickListener(UserListFragment3.AdBannerTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The test uses contains, so a scheme found anywhere in adUrl selects the URI branch.
        if (task.fragment.adUrl.contains("market://") || task.fragment.adUrl.contains("http://") || task.fragment.adUrl.contains("https://")) {
            // Adds the member's user_sno to the opened URL as a query parameter; adUrl stays as
            // it is.
            String url = task.fragment.adUrl + "&usno=" + AppUtils.getMember(task.fragment.context,"user_sno");
            Intent i_market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            task.fragment.context.startActivity(i_market);
        } else {
            try {
                Class<?> dest = Class.forName(task.fragment.adUrl);
                Intent intent = new Intent(task.fragment.context, dest);

                task.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
