package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Does nothing; pressing the button only closes the dialog.
 */
public class ChatEmptyDialogListener4 implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ChatEmptyDialogListener4(ChatDAactivity owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
