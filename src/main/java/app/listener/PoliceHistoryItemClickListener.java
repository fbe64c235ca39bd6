/*
 * Item click listener for the history list that reads the tapped row's PolicyRecord from the
 * adapter; the activity passed in is not stored.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.model.PolicyRecord;
import net.meldenor.aos.a9.PoliceDAHistory;

public class PoliceHistoryItemClickListener implements AdapterView.OnItemClickListener {
    public PoliceHistoryItemClickListener(PoliceDAHistory activity) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter must hold PolicyRecord items, or this cast throws ClassCastException.
        PolicyRecord history = (PolicyRecord) adapterView.getAdapter().getItem(i);
    }
}
