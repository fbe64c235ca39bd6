/*
 * Runnable that jumps the chat message list to its last item and then smooth-scrolls there; with
 * an empty list both calls receive -1.
 */
package app.listener;

import net.meldenor.aos.a9.ChatDAactivity;

public class ScrollToBottomTask implements Runnable {
	public final ChatDAactivity activity;
	public ScrollToBottomTask(ChatDAactivity activity){this.activity = activity;}
	@Override
	public void run(){
		activity.messageList.setSelection(activity.messageList.getCount() - 1);
		activity.messageList.smoothScrollToPosition(activity.messageList.getCount() - 1);
	}
}
