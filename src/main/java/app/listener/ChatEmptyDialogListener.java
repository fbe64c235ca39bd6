/*
 * Dialog button handler with an empty body, so the button only closes the dialog; the owner
 * argument is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatEmptyDialogListener implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ChatEmptyDialogListener(ChatDAactivity owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
