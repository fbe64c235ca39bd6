/*
 * Save-button handler for the config screen. It reads the push checkbox as "Y" or "N", the stored
 * user language, and the language code at the spinner's position. When the device is online it
 * starts SaveTransTask with these values; otherwise it shows a connection notice and saves
 * nothing.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.util.AppUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ConfigDAactivity;

public class ConfigSubmitListener implements View.OnClickListener {
    public final ConfigDAactivity owner;
    public final CheckBox checkBox;
    public final Spinner spinner;

    public ConfigSubmitListener(ConfigDAactivity owner, CheckBox checkBox, Spinner spinner) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        String push = "N";
        if(checkBox.isChecked()) {
            push = "Y";
        }
        String userLang = AppUtils.getUserLang(ConfigDAactivity.context);
        // The spinner position indexes owner.langCodes directly, so the list must follow the
        // spinner's entry order and be at least as long.
        String lang = owner.langCodes.get(spinner.getSelectedItemPosition());


        boolean online = AppUtils.jbIsOnline(owner);
        if(online) {
            // The arguments go in this order: push flag, stored language, an empty string, then
            // the spinner's language code.
            owner.new SaveTransTask().execute(push, userLang, "", lang);
        }
        else {
            new AlertDialog.Builder(owner).setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {}
                    }).show();
        }
    }
}
