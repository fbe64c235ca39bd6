/*
 * Dialog button handler that calls DAmainActivity.mainFinish() when pressed; the ListTask given to
 * the constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

    public ExitClickListener(BangFragment.ListTask task)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      DAmainActivity.mainFinish();
    }
}
