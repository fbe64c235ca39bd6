/*
 * Dialog button listener taking a country host; it stores nothing and its click handler does
 * nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileCountry;

public class JoinCountryClickListener implements DialogInterface.OnClickListener{
	public JoinCountryClickListener(JoinProfileCountry.CountryHost host){}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
