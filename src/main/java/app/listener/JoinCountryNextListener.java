/*
 * Dialog button listener that moves from the JoinProfileCountry screen to JoinProfileGender. It
 * starts the new screen, finishes the country screen and applies the f_in and f_out animations.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.JoinProfileCountry;
import net.meldenor.aos.a9.JoinProfileGender;

public class JoinCountryNextListener implements DialogInterface.OnClickListener{
	public final JoinProfileCountry.CountryHost host;
	public JoinCountryNextListener(JoinProfileCountry.CountryHost host){this.host = host;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(host.outer, JoinProfileGender.class);
		host.outer.startActivity(intent);
		host.outer.finish();
		// Called straight after startActivity and finish, as the transition override must be, so
		// the animations apply to this switch.
		host.outer.overridePendingTransition(R.anim.f_in, R.anim.f_out);
	}
}
