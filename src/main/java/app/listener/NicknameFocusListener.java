/*
 * Dialog button listener that returns input focus to the nickname field of the given
 * JoinProfileNick screen when pressed.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileNick;

public class NicknameFocusListener implements DialogInterface.OnClickListener {
	public final JoinProfileNick nick;
	public NicknameFocusListener(JoinProfileNick nick){this.nick = nick;}
	@Override
	public void onClick(DialogInterface dialog, int which){nick.nickInput.requestFocus();}
}
