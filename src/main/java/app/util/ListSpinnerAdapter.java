/*
 * ArrayAdapter of plain strings that uses the platform's spinner layouts for the closed view and
 * the drop-down rows. addItems appends one entry, and ArrayAdapter.add notifies the spinner.
 */
package app.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/** A spinner's list of texts; getItem gives the text itself. */
public class ListSpinnerAdapter extends ArrayAdapter<String> {

    public ListSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void addItems(String item) {
        add(item);
    }
}
