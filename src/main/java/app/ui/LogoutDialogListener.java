/*
 * When pressed, deletes the stored member data through AppUtils and then finishes the main
 * activity; the task argument is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;

import net.meldenor.aos.DAmainActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
	public LogoutDialogListener(MainFragment.LikeListTask task) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		AppUtils.delMember(MainFragment.context);
		DAmainActivity.mainFinish();
	}
}
