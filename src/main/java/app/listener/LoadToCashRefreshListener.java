/*
 * View click handler that closes the cash dialog if one is set, then calls refresh on the form;
 * refresh runs even when there was no dialog.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.LoadToCashForm;

public class LoadToCashRefreshListener implements View.OnClickListener {
    public final LoadToCashForm owner;
    public LoadToCashRefreshListener(LoadToCashForm owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.cashDialog != null) {
            owner.cashDialog.dismiss();
        }
        owner.refresh();
    }
}
