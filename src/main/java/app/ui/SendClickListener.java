/*
 * Sends a chat message to user uno from a FriendListFragment text field. Empty or over-long input
 * opens an alert, and its confirm button puts focus back on the field. A valid message is sent
 * only when AppUtils.jbIsOnline reports a connection. Otherwise an alert is shown whose button
 * uses the shared no-op onClickListener field.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import net.meldenor.aos.R;

/**
 * Checks the trimmed message is 1 to 200 characters long, then sends it with TalkSendTask if
 * the device is online.
 */
public class SendClickListener implements View.OnClickListener{
    public final EditText editView;
    public final FriendListFragment fragment;

    public final String uno;

    public SendClickListener(FriendListFragment fragment, EditText edit, String uno){
        this.fragment = fragment;
        this.editView = edit;
        this.uno = uno;
    }

    public void onClick(View v) {
        // Length is measured after trimming, so whitespace-only input falls into the empty case.
        String msg = editView.getText().toString().trim();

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
            // The length is passed to now_length as a String, so a 201-character message is
            // formatted with the text "201".
            new AlertDialog.Builder(FriendListFragment.context)
                    .setTitle(R.string.infor)
                    .setMessage(fragment.getString(R.string.info_200) + " "
                            + String.format(fragment.getString(R.string.now_length), Integer.toString(msg.length())))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            editView.requestFocus();
                        } })
                    .show();
            // onClick ok
        } else {
            if (AppUtils.jbIsOnline(fragment.getActivity())) {
                // TalkSendTask is an inner class of FriendListFragment, so it needs that
                // instance. Arguments are passed as uno, then msg.
                fragment.new TalkSendTask()
                        .execute(uno, msg);
            } else {
                // Nothing is sent or cleared here, so the typed message stays in the field and the
                // user can press send again.
                new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet)
                        .setPositiveButton(R.string.confirm, onClickListener)
                        .show();
            }
        }
    }

    /**
     * This field is set when the listener is constructed, before any click, so it always exists
     * when the offline alert is built.
     */
    private final DialogInterface.OnClickListener onClickListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
}
