/*
 * Button handler that calls DAmainActivity.mainFinish on click. The UserListFragment.UserListTask
 * passed in is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

public class FinishAppClickListener implements DialogInterface.OnClickListener {
	public FinishAppClickListener(UserListFragment.UserListTask owner) {	}
	@Override
	public void onClick(DialogInterface dialog, int which ){
        DAmainActivity.mainFinish();
	}
}
