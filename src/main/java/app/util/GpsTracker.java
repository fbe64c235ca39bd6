/*
 * Location listener that registers itself with every enabled provider, GPS first and then network,
 * and keeps the latest fix in latitude and longitude. The constructor seeds these from the first
 * available last-known fix, and later callbacks overwrite them. isGetLocation tells whether any
 * fix has arrived. Until stopUsingGPS is called, updates keep coming to this object.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device position from the GPS and network providers: the last known fix at once, then
 * updates until stopUsingGPS.
 */
public class GpsTracker implements LocationListener {

    private final LocationManager locationManager;
    private boolean getLocation = false;
    private double latitude, longitude;

    public GpsTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                // Asks each provider for updates at most about every 60000 ms or 10 m of movement.
                locationManager.requestLocationUpdates(provider, 60000, 10, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // Only the first last-known fix seeds the values, so at startup an older network
                // fix never replaces a GPS one.
                if (location != null && !getLocation) onLocationChanged(location);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isGetLocation() {
        return getLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        getLocation = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
