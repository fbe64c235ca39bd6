/*
 * Runnable that scrolls the config scroll view to the row at langIndex, taking each row as 36dp;
 * for example, langIndex 3 scrolls to 108dp, converted to pixels.
 */
package app.listener;

import android.widget.ScrollView;

import app.util.AppUtils;

import net.meldenor.aos.a9.ConfigDAactivity;

public class ConfigScrollListener implements Runnable {
    public final ConfigDAactivity activity;
    public final ScrollView scrollView;
    public ConfigScrollListener(ConfigDAactivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, AppUtils.dpToPx(activity.langIndex * 36));
    }
}
