/*
 * Opens the BuyTicket screen from a dialog raised while sending a chat message. The chat activity
 * is not finished, so it stays beneath the new screen.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.ChatDAactivity;

public class ChatBuyTicketListener implements DialogInterface.OnClickListener {
    public final ChatDAactivity.SendMessageTask task;

    public ChatBuyTicketListener(ChatDAactivity.SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent it = new Intent(task.activity, BuyTicket.class);
        task.activity.startActivity(it);
    }
}
