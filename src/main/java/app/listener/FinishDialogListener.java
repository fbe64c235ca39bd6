/*
 * Dialog button listener that finishes the CheckSMS activity owning the given SMS auth task,
 * whichever button is pressed.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.CheckSMS;

public class FinishDialogListener implements DialogInterface.OnClickListener{
	public final CheckSMS.SmsAuthTask host;
	public FinishDialogListener(CheckSMS.SmsAuthTask host){this.host = host;}
	@Override
	public void onClick(DialogInterface dialog, int which){host.outer.finish();}
}
