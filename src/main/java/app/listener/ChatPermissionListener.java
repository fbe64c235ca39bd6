/*
 * Dialog button handler that asks the user for ChatDAactivity.MANDATORY_PERMISSIONS with request
 * code 100. The activity's permission result callback receives the answer under that code.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatPermissionListener implements DialogInterface.OnClickListener {
    public final ChatDAactivity.UnreadMessagesTask holder;

    public ChatPermissionListener(ChatDAactivity.UnreadMessagesTask unreadMessagesTask) {
        holder = unreadMessagesTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        holder.chatActivity.requestPermissions(ChatDAactivity.MANDATORY_PERMISSIONS, 100);
    }
}
