/*
 * Dialog button handler with an empty click action; the ReadAllTask passed in is not stored.
 */
package app.ui;

import android.content.DialogInterface;

public class CloseClickListener implements DialogInterface.OnClickListener {

    public CloseClickListener(BangFragment.ReadAllTask task)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
