/*
 * Dialog button listener built from a BuyLoad activity; it keeps no reference and its click
 * handler does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyLoad;

public class BuyLoadClickListener implements DialogInterface.OnClickListener{
	public BuyLoadClickListener(BuyLoad activity){}
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
