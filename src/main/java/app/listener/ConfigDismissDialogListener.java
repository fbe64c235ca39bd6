/*
 * View click handler that closes the config screen's loading dialog when one is set; the field is
 * not cleared afterwards.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ConfigDAactivity;

public class ConfigDismissDialogListener implements View.OnClickListener {
    public final ConfigDAactivity owner;
    public ConfigDismissDialogListener(ConfigDAactivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
    }
}
