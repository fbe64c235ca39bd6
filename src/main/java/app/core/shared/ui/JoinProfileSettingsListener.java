/*
 * Dialog button handler that sends the user from the join flow to the system's settings page for
 * this app. The activity supplies the package name and also launches the screen.
 */
package app.core.shared.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import net.meldenor.aos.a9.JoinProfileCountry;

/**
 * Opens the app's details settings screen, where a permanently denied location permission can be
 * granted.
 */
public class JoinProfileSettingsListener implements DialogInterface.OnClickListener {
    public final JoinProfileCountry country;

    public JoinProfileSettingsListener(JoinProfileCountry country) {
        this.country = country;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI built from the app's own package name opens the details page for this
        // app, not a list of apps.
        intent.setData(Uri.fromParts("package", country.getPackageName(), null));
        country.startActivity(intent);
    }
}
