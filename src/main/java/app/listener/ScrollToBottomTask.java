package app.listener;

import android.widget.ListView;

import net.meldenor.aos.a9.ChatDAactivity;

public class ScrollToBottomTask implements Runnable {
	public final ChatDAactivity activity;
	public ScrollToBottomTask(ChatDAactivity activity){this.activity = activity;}
	@Override
	public void run(){
		ListView messageList = activity.messageList;
		// Jumps to the last row, then also smooth-scrolls there; an empty list gives position -1
		// to both calls.
		messageList.setSelection(messageList.getCount() - 1);
		ListView list = activity.messageList;
		list.smoothScrollToPosition(list.getCount() - 1);
	}
}
