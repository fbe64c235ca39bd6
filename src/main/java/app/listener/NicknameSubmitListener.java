/*
 * Submits a new profile nickname. The trimmed input must be 3 to 20 characters long. If so, an
 * online device runs a profile update task with key "name", and an offline one gets a
 * no-connection dialog. Any other length shows a dialog whose confirm button moves focus back to
 * the input.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

import app.util.AppUtils;

public class NicknameSubmitListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public final EditText input;

	public NicknameSubmitListener(ProfileDAEdit profile, EditText input){
		this.profile = profile;
		this.input = input;
	}

	@Override
	public void onClick(View v){
		String nickname  = input.getText().toString().trim();
		AlertDialog.Builder builder;
		// Bounds are inclusive and counted after trimming, so "  ab  " (length 2) is rejected
		// while a 20-character name passes.
		if(nickname.length() >= 3 && nickname.length() <= 20){
			if(AppUtils.jbIsOnline(profile)) profile.new ProfileUpdateTask().execute("name", nickname);
			else{
				builder = new AlertDialog.Builder(profile).setTitle(R.string.infor)
					 .setMessage(R.string.internet)
					 .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){}});
				builder.show();
			}
		}else{
			builder = new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
			.setMessage(profile.getString(R.string.info_3_20))
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){input.requestFocus();}
			});
			builder.show();
		}
	}
}
