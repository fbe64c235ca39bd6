package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Does nothing; pressing the button only lets the dialog close.
 */
public class ChatEmptyDialogListener2 implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public ChatEmptyDialogListener2(ChatDAactivity owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
