/*
 * Click handler that dismisses the ProfileDAEdit screen's current dialog, and does nothing when
 * that field is null.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileCloseListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public ProfileCloseListener(ProfileDAEdit profile){this.profile = profile;}
	@Override
	public void onClick(View v){
		if(profile.dialog != null) profile.dialog.dismiss();
	}
}
