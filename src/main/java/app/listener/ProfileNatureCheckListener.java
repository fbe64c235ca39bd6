/*
 * Check-box click handler for one personality value. It edits the profile's natureSelected string
 * in place, adding the value on check and removing it on uncheck. Each rebuilt string is passed
 * through the profile's cutLastWord before it is stored.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileNatureCheckListener implements View.OnClickListener{
	public final ProfileDAEdit profile;
	public final String value;

	public ProfileNatureCheckListener(ProfileDAEdit profile, String value){
		this.profile = profile;
		this.value = value;
	}

	// natures holds the selected values as a comma-separated list, at most three
	@Override
	public void onClick(final View v){
		// Starts empty so that the uncheck loop can append to it and so that an empty list adds
		// the value with no leading comma.
		String selected = "";
		if(((CheckBox)v).isChecked()){
			// "a,b,c" splits into 3, so a fourth check is refused; the alert then unchecks the box
			// and natures stays as it was.
			boolean full = profile.natureSelected.split(",").length >= 3;
			// An empty natureSelected splits into one empty entry, so it counts as one but stays
			// below three.
			if(full){
				new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
					 .setMessage(R.string.str_join_nature_count)
					 .setPositiveButton(R.string.confirm, new CheckBoxUncheckListener(profile, v))
					 .show();
				// When the list is full, the old string is written back unchanged.
				selected = profile.natureSelected;
			}else{
				// An empty natures takes value alone, with no leading comma.
				selected = (!profile.natureSelected.equals("") ? profile.natureSelected + "," : selected) + value + ",";
				// For example, natures "a,b" plus value "c" produce "a,b,c," on the line above,
				// which becomes cutLastWord's input.
				selected = profile.cutLastWord(selected);
			}
		}else{
			String[] values = profile.natureSelected.split(",");
			// Unchecking rebuilds the list without any entry equal to value.
			for(String item : values){if(!item.equals(value)) selected = selected + item + ",";}
			// For example, unchecking "b" from "a,b,c" builds "a,c," here, before cutLastWord.
			selected = profile.cutLastWord(selected);
		}
		// Assigned in every branch, including the refused one.
		profile.natureSelected = selected;
	}
}
