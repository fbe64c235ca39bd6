/*
 * View click handler that starts a SaveTransTask with "L", the stored code and two empty strings,
 * then closes the config loading dialog if one is set.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ConfigDAactivity;

public class ConfigDismissListener implements View.OnClickListener {
    public final ConfigDAactivity activity;
    public final String code;
    public ConfigDismissListener(ConfigDAactivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // The save starts before the dismiss and runs even when no dialog is set.
        activity.new SaveTransTask().execute("L", code, "", "");
        if(activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
