/*
 * Dialog button handler that sends the user to a store page and then finishes FirstActivity,
 * whichever URL is chosen.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.meldenor.aos.a9.FirstActivity;

public class FirstActivityMarketListener implements DialogInterface.OnClickListener {
    public final FirstActivity activity;
    public FirstActivityMarketListener(FirstActivity firstActivity) {
        activity = firstActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 스토어 페이지로 가기.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse((!activity.storeUrl.contains("market://")
                && !activity.storeUrl.contains("http://")
                && !activity.storeUrl.contains("https://"))
                ?"market://details?id=" + activity.getPackageName():activity.storeUrl));
        activity.startActivity(intent);
        activity.finish();
    }
}
