/*
 * Dialog button handler that calls refresh on the config activity held by the save task. Clicking
 * the button therefore runs that activity's refresh.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ConfigDAactivity;

public class ConfigRefreshClickListener implements DialogInterface.OnClickListener {
    public final ConfigDAactivity.SaveTransTask configHolder;
    public ConfigRefreshClickListener(ConfigDAactivity.SaveTransTask saveTransTask) {
        configHolder = saveTransTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        configHolder.configActivity.refresh();
    }
}
