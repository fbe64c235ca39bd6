/*
 * Dialog button listener built from the gender join screen; it keeps nothing and its click handler
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileGender;

public class GenderClickListener implements DialogInterface.OnClickListener{
	public GenderClickListener(JoinProfileGender gender){}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
