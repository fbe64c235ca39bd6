/*
 * Dialog button handler that does nothing when pressed; the SendTalkTask passed in is not kept.
 */
package app.ui;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(UserListFragment.SendTalkTask task)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
