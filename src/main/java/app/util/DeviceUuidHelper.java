/*
 * Gives a random UUID, made on the first request and stored in its own preferences file, so
 * delMember leaves it alone. Later calls return the same value until the app's data is cleared.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A UUID made once for this install and kept apart from the member store. */
public class DeviceUuidHelper {

    private final SharedPreferences prefs;

    public DeviceUuidHelper(Context context) {
        prefs = context.getSharedPreferences("meldenor_device", Context.MODE_PRIVATE);
    }

    public String getDeviceUuid() {
        String uuid = prefs.getString("device_uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }
}
