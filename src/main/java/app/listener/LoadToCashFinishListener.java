/*
 * Dialog button handler that finishes the LoadToCashInfo activity reached through its
 * LoadCashInfoTask, closing that screen when the button is clicked.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.LoadToCashInfo;

public class LoadToCashFinishListener implements DialogInterface.OnClickListener {
    public final LoadToCashInfo.LoadCashInfoTask cashHolder;
    public LoadToCashFinishListener(LoadToCashInfo.LoadCashInfoTask cashInfoTask) {
        cashHolder = cashInfoTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        cashHolder.loadToCashInfo.finish();
    }
}
