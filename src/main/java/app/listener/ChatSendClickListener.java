package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.util.AppUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ChatDAactivity;

public class ChatSendClickListener implements View.OnClickListener {
    public final ChatDAactivity chatActivity;
    public final CheckBox checkBox;
    public final Spinner spinner;

    public ChatSendClickListener(ChatDAactivity chatDAactivity, CheckBox checkBox, Spinner sendLanguage) {
        chatActivity = chatDAactivity;
        this.checkBox = checkBox;
        spinner = sendLanguage;
    }

    @Override
    public void onClick(View view) {
        final String send_lang_to;
        final String send_country;
        final String trans_origin;
        final String msgYes;
        if (checkBox.isChecked()) {
            msgYes = "Y";
        } else {
            msgYes = "N";
        }
        trans_origin = msgYes;
        send_country = AppUtils.getUserLang(ChatDAactivity.context);
        // The spinner position indexes langCodes, so both must list the languages in the same
        // order and number.
        send_lang_to = chatActivity.langCodes.get(spinner.getSelectedItemPosition());
        // The third task argument is always an empty string.
        final String msgYes2 = "";
        if (AppUtils.jbIsOnline(chatActivity)) {
            // Arguments are positional: Y/N from the checkbox, the user's language, the empty
            // string, then the chosen target language.
            chatActivity.new SaveTransTask().execute(trans_origin, send_country, msgYes2, send_lang_to);
        } else {
            // When offline nothing is sent, and the dialog's button only closes it.
            new AlertDialog.Builder(chatActivity)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setPositiveButton(R.string.confirm, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }
    }
}
