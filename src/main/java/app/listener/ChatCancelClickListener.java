/*
 * No-op dialog button handler; the delete task given to the constructor is neither stored nor
 * used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatCancelClickListener implements DialogInterface.OnClickListener {
    public ChatCancelClickListener(ChatDAactivity.DeleteBangTask deleteBangTask) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
