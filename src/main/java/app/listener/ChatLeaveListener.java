/*
 * On click, removes the member through AppUtils.delMember using ChatDAactivity's static context.
 * It then finishes the chat activity and calls DAmainActivity.mainFinish, in that order.
 */
package app.listener;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.a9.ChatDAactivity;

public class ChatLeaveListener implements DialogInterface.OnClickListener {
    public final ChatDAactivity.SendMessageTask task;

    public ChatLeaveListener(ChatDAactivity.SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.delMember(ChatDAactivity.context);
        task.activity.finish();
        DAmainActivity.mainFinish();
    }
}
