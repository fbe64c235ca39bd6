package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Button handler that does nothing beyond the dialog's own dismissal; the task is not kept.
 */
public class ChatNoOpListenerThree implements DialogInterface.OnClickListener {
    public ChatNoOpListenerThree(ChatDAactivity.SendMessageTask task) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
