/*
 * Dialog button handler that moves focus to the join screen's area2Spinner once the notice is
 * confirmed.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileCountry;

/**
 * Returns focus to the city input when the dialog button is pressed.
 */
public class JoinProfileCityFocusListener implements DialogInterface.OnClickListener {
    public final JoinProfileCountry country;

    public JoinProfileCityFocusListener(JoinProfileCountry country) {
        this.country = country;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The spinner must already exist on the screen when the button is pressed.
        country.area2Spinner.requestFocus();
    }
}
