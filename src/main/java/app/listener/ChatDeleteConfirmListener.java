/*
 * Positive-button handler for the chat deletion prompt. The deletion itself runs in a task created
 * on the owning chat activity.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Confirms deleting the chat room: starts DeleteBangTask for this room.
 */
public class ChatDeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The chat screen on which each delete task is created.
     */
    public final ChatDAactivity owner;
    public ChatDeleteConfirmListener(ChatDAactivity owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.new DeleteBangTask().execute();
    }
}
