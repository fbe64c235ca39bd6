/*
 * No-op dialog button handler; the friend toggle task given to the constructor is neither stored
 * nor used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatDismissListener implements DialogInterface.OnClickListener {
    public ChatDismissListener(ChatDAactivity.FriendToggleTask friendToggleTask) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
