/*
 * After a dialog button is clicked, moves input focus to JoinProfileCountry's area1Spinner, so
 * that field holds focus once the dialog is gone.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileCountry;

public class JoinProfileCountryFocusListener implements DialogInterface.OnClickListener {
    public final JoinProfileCountry country;

    public JoinProfileCountryFocusListener(JoinProfileCountry country) {
        this.country = country;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        country.area1Spinner.requestFocus();
    }
}
