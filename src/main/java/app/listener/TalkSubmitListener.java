/*
 * Submits the profile's talk text. The trimmed input must be 4 to 300 characters long. If so, an
 * online device runs a profile update with key "talk", and an offline one gets a no-connection
 * dialog. Any other length shows a dialog with the length rule and the current length, and its
 * confirm button moves focus back to the input.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

import app.util.AppUtils;

public class TalkSubmitListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public final EditText input;

	public TalkSubmitListener(ProfileDAEdit profile, EditText input){
		this.profile = profile;
		this.input = input;
	}

	@Override
	public void onClick(View v){
		String talk = input.getText().toString().trim(), message;
		AlertDialog.Builder builder;
		if(talk.length() >= 4 && talk.length() <= 300){
			if(AppUtils.jbIsOnline(profile)) profile.new ProfileUpdateTask().execute("talk", talk);
			else{
				builder = new AlertDialog.Builder(profile).setTitle(R.string.infor)
					 .setMessage(R.string.internet)
					 .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){}});
				builder.show();
			}
		}else{
			// The rule text is followed by a space and the now_length template filled with the
			// trimmed length. A 2-character entry, for example, fills that template with "2".
			message = profile.getString(R.string.info_3_300)+" "+String.format(profile.getString(R.string.now_length), Integer.toString(talk.length()));
			builder = new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
					 .setMessage(message)
					 .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
			 	public void onClick(DialogInterface dialog, int which){input.requestFocus();}});
			builder.show();
		}
	}
}
