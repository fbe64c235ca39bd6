/*
 * Dialog button handler that calls DAmainActivity.mainFinish whichever button was pressed, without
 * looking at the which argument.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

public class MainFinishClickListener implements DialogInterface.OnClickListener {
	public MainFinishClickListener(UserListFragment2.LoadUsersTask mainCallback) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DAmainActivity.mainFinish();
	}
}
