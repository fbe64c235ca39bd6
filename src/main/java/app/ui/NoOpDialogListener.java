/*
 * Dialog click handler with no action; its constructor ignores the FriendExchangeTask it receives.
 */
package app.ui;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener{

    public NoOpDialogListener(FriendListFragment.FriendExchangeTask task){
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
