/*
 * Dialog button listener taking an SMS auth task; it stores nothing and its click handler does
 * nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.CheckSMS;

public class SmsClickListener implements DialogInterface.OnClickListener{
	public SmsClickListener(CheckSMS.SmsAuthTask host){}
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
