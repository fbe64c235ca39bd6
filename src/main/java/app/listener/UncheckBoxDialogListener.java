/*
 * Dialog button listener that clears the checked state of the given view when pressed. The view
 * must be a CheckBox, and only the view is kept.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import net.meldenor.aos.a9.ProfileDAEdit;

public class UncheckBoxDialogListener implements DialogInterface.OnClickListener{
	public final View view;
	public UncheckBoxDialogListener(ProfileDAEdit profile, View view){this.view = view;}

	@Override
	public void onClick(DialogInterface dialog, int which){((CheckBox)view).setChecked(false);}
}
