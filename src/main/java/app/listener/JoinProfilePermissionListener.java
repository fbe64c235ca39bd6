/*
 * On click, asks the system for JoinProfileCountry's MANDATORY_PERMISSIONS with request code 1001.
 * The answer arrives in that activity's onRequestPermissionsResult, where it is identified by the
 * same code.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileCountry;

public class JoinProfilePermissionListener implements DialogInterface.OnClickListener {
    public final JoinProfileCountry country;

    public JoinProfilePermissionListener(JoinProfileCountry country) {
        this.country = country;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        country.requestPermissions(JoinProfileCountry.MANDATORY_PERMISSIONS, 1001);
    }
}
