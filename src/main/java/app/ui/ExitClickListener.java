package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

/**
 * Closes the main activity but keeps the stored member data. The constructor argument is ignored.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {

    public ExitClickListener(BangFragment.ListTask accountCloseListener)
    {
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      DAmainActivity.mainFinish();
    }
}
