package app.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

public class HobbyToggleListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public final String value;

	public HobbyToggleListener(ProfileDAEdit profile, String value){
		this.profile = profile;
		this.value = value;
	}

	// natures holds the selected values as a comma-separated list, at most three
	@Override
	public void onClick(final View v){
		String they = "";
		if(((CheckBox)v).isChecked()){
			// "a,b,c" splits into 3, so a fourth check is refused; the alert then unchecks the box
			// and natures stays as it was.
			boolean outet = profile.natureSelected.split(",").length >= 3;
			if(outet){
				new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
					 .setMessage(R.string.str_join_nature_count)
					 .setPositiveButton(R.string.confirm, new CheckBoxUncheckListener(profile, v))
					 .show();
				they = profile.natureSelected;
			}else{
				// An empty natures takes value alone, with no leading comma.
				they = (!profile.natureSelected.equals("") ? profile.natureSelected + "," : they) + value + ",";
				they = profile.cutLastWord(they);
			}
		}else{
			String[] heres = profile.natureSelected.split(",");
			// Unchecking rebuilds the list without any entry equal to value.
			for(String here : heres){if(!here.equals(value)) they = they + here + ",";}
			they = profile.cutLastWord(they);
		}
		profile.natureSelected = they;
	}
}
