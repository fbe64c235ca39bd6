/*
 * Checks a reply typed in an EditText and sends it to user uno through UserListFragment2's
 * SendTalkTask. The trimmed text must be 1 to 200 characters long; otherwise an alert explains the
 * problem, and its confirm button puts focus back on the field. If the length is valid but the
 * device is offline, a plain alert is shown and nothing is sent.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import net.meldenor.aos.R;

public class ReplyClickListener implements View.OnClickListener{
    public final EditText editView;
    public final UserListFragment2 fragment;

    public final String uno;

    public ReplyClickListener(UserListFragment2 fragment, EditText edit, String uno){
        this.fragment = fragment;
        this.editView = edit;
        this.uno = uno;
    }

    public void onClick(View v) {
        // Trimming comes first, so input made only of spaces counts as empty, and leading or
        // trailing spaces don't count toward the 200 limit.
        String msg = editView.getText().toString().trim();
        DialogInterface.OnClickListener ocl;

        // no message
        if (msg.length() == 0) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.infor)
                    .setMessage(R.string.info_no_message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            editView.requestFocus();
                        }
                    })
                    .show();
            // > 200
        } else if (msg.length() > 200) {
            // This alert is built on the static UserListFragment2.context, not on getActivity();
            // for a 215-character message, now_length is formatted with the int 215.
            new AlertDialog.Builder(UserListFragment2.context)
                    .setTitle(R.string.infor)
                    .setMessage(fragment.getString(R.string.info_200) + " "
                            + String.format(fragment.getString(R.string.now_length), msg.length()))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            editView.requestFocus();
                        } })
                    .show();
            // onClick ok
        } else {
            if (AppUtils.jbIsOnline(fragment.getActivity())) {
                // SendTalkTask is an inner class, so it is created on this fragment instance; the
                // array passes uno first, then msg.
                fragment.new SendTalkTask().execute(new String[]{uno, msg});
            } else {
                ocl = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet)
                        .setPositiveButton(R.string.confirm, ocl)
                        .show();
            }
        }
    }
}
