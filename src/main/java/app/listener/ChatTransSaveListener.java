/*
 * Saves the chat translation settings from a dialog's checkbox and language spinner. It turns the
 * checkbox into a Y/N flag, looks up the chosen language code and starts the activity's save task
 * when online. The user's language is read through the activity's static context rather than the
 * listener's own reference.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.util.AppUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ChatDAactivity;

public class ChatTransSaveListener implements View.OnClickListener {
    public final ChatDAactivity chatActivity;
    public final CheckBox checkBox;
    /**
     * Its selected position indexes langCodes; for example, position 2 sends langCodes.get(2) as
     * the target language.
     */
    public final Spinner spinner;

    public ChatTransSaveListener(ChatDAactivity chatActivity, CheckBox checkBox, Spinner sendLanguage) {
        this.chatActivity = chatActivity;
        this.checkBox = checkBox;
        spinner = sendLanguage;
    }

    /**
     * This listener never dismisses the settings dialog, whether the save is sent or held back for
     * lack of a connection.
     */
    @Override
    public void onClick(View view) {
        final String selectedLang;
        final String userLang;
        final String transOn;
        // Checked maps to "Y", unchecked to "N".
        if (checkBox.isChecked()) {
            transOn = "Y";
        } else {
            transOn = "N";
        }
        // Read again on every Save press, from the static ChatDAactivity.context rather than from
        // the chatActivity field.
        userLang = AppUtils.getUserLang(ChatDAactivity.context);
        // The spinner position indexes langCodes, so both must list the languages in the same
        // order and number.
        selectedLang = chatActivity.langCodes.get(spinner.getSelectedItemPosition());
        // The third task argument is always an empty string.
        if (AppUtils.jbIsOnline(chatActivity)) {
            // Arguments are positional: Y/N from the checkbox, the user's language, the empty
            // string, then the chosen target language.
            chatActivity.new SaveTransTask().execute(transOn, userLang, "", selectedLang);
        } else {
            // When offline nothing is sent, and the dialog's button only closes it.
            new AlertDialog.Builder(chatActivity)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setPositiveButton(R.string.confirm, new AlertDialog.OnClickListener() {
                        // Empty handler, so the offline notice's confirm button only closes the
                        // notice.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }
    }
}
