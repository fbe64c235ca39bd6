/*
 * Click handler that sends the stored value as the profile's "subject" field through a new update
 * task, then dismisses the editor's dialog if one is held.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileSubmitListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public final String value;

	public ProfileSubmitListener(ProfileDAEdit profile, String value){
		this.profile = profile;
		this.value = value;
	}

	@Override
	public void onClick(View v){
		profile.new ProfileUpdateTask().execute("subject", value);
		if(profile.dialog != null) profile.dialog.dismiss();
	}
}
