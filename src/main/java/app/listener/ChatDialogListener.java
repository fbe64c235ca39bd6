/*
 * Dialog button listener taking a chat save task; it stores nothing and its click handler does
 * nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.ChatDAactivity;

public class ChatDialogListener implements DialogInterface.OnClickListener{
	public ChatDialogListener(ChatDAactivity.SaveTransTask task){}
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
