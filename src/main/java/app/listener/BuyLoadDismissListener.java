/*
 * Dialog button listener that finishes the BuyLoad activity it was given, whichever button in the
 * dialog is pressed.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyLoad;

public class BuyLoadDismissListener implements DialogInterface.OnClickListener{
	public final BuyLoad activity;
	public BuyLoadDismissListener(BuyLoad activity){this.activity = activity;}
	@Override
	public void onClick(DialogInterface dialog, int which){activity.finish();}
}
