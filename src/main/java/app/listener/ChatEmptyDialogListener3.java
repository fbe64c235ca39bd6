package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Does nothing; pressing the button simply lets the dialog close.
 */
public class ChatEmptyDialogListener3 implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ChatEmptyDialogListener3(ChatDAactivity owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
