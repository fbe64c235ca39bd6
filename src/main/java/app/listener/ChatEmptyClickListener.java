/*
 * No-op dialog button handler; the block toggle task given to the constructor is neither stored
 * nor used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatEmptyClickListener implements DialogInterface.OnClickListener {
    public ChatEmptyClickListener(ChatDAactivity.BlockToggleTask blockToggleTask) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
