/*
 * Keeps profile.hobbySelected, a comma-separated list of interest items, in step with one interest
 * checkbox. Checking the box appends this item unless five entries are already present. Unchecking
 * rebuilds the list without the item. The result is written back on every click.
 */
package app.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ProfileDAEdit;

public class ProfileHobbyCheckListener implements View.OnClickListener {
    // 관심사 CheckBox 클릭 이벤트
    public final ProfileDAEdit profile;
    public final String item;

    public ProfileHobbyCheckListener(ProfileDAEdit profile, String item) {
        this.profile = profile;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        String joined = "";
        String hobbies;
        if (checked) {
            // 최대 5개까지만 선택 가능
            if (profile.hobbySelected.split(",").length >= 5) {
                new AlertDialog.Builder(ProfileDAEdit.context).setTitle(R.string.infor)
                        .setMessage(R.string.str_join_hobby_count)
                        .setPositiveButton(R.string.confirm, new UncheckBoxDialogListener(profile, view))
                        .show();
                hobbies = profile.hobbySelected;
            } else {
                // Example: with "a,b" and item "c", joined becomes "a,b,c,"; with an empty list it
                // is just "c,". Either way it then passes through cutLastWord.
                joined = (!profile.hobbySelected.equals("") ? profile.hobbySelected + "," : joined) + item + ",";
                hobbies = profile.cutLastWord(joined);
            }
        } else {
            // 해제한 항목을 제외하고 다시 이어붙임
            String[] parts = profile.hobbySelected.split(",");
            // Every entry equal to item is dropped, so duplicate copies of it are removed too.
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals(item)) {
                    joined = joined + parts[i] + ",";
                }
            }
            hobbies = profile.cutLastWord(joined);
        }
        profile.hobbySelected = hobbies;
    }
}
