/*
 * Button handler for UserListFragment.SendTalkTask dialogs. It keeps no owner and does nothing on
 * click.
 */
package app.ui;

import android.content.DialogInterface;

public class CloseDialogClickListener implements DialogInterface.OnClickListener {
	public CloseDialogClickListener(UserListFragment.SendTalkTask owner) {}
	@Override
	public void onClick(DialogInterface dialog, int which ) {}
}
