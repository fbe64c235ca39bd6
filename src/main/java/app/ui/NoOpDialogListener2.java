package app.ui;

import android.content.DialogInterface;

/**
 * Button handler with no action. The dialog argument is not stored.
 */
public class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	public NoOpDialogListener2(MainFragment.SendTalkTask dialog) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
