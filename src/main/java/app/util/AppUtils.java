/*
 * Static helpers shared by the screens and tasks. Member fields live in one private preferences
 * file and read with "" or 0 defaults, so a missing field reads the same as a cleared one. Server
 * origins are kept in another file that delMember does not touch. Requests join a stored origin
 * with a path, POST through open and collect the reply through read. getJSONFromUrl and multipost
 * catch every failure and return null, so callers must check for null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * The app's shared helpers: the member store (the "meldenor_member" prefs, wiped on logout), the
 * server origins handed out by first.php, the language, toasts and the HTTP calls to the server.
 */
public class AppUtils {

    private static SharedPreferences memberPrefs(Context context) {
        return context.getSharedPreferences("meldenor_member", Context.MODE_PRIVATE);
    }

    private static SharedPreferences serverPrefs(Context context) {
        return context.getSharedPreferences("meldenor_server", Context.MODE_PRIVATE);
    }

    /** A stored member field, or "" when it was never set. */
    public static String getMember(Context context, String key) {
        return memberPrefs(context).getString(key, "");
    }

    public static void setMember(Context context, String key, String value) {
        // commit writes synchronously, so a value set here is saved before the next step runs, for
        // example before a restart.
        memberPrefs(context).edit().putString(key, value).commit();
    }

    public static int getMemberInt(Context context, String key) {
        return memberPrefs(context).getInt(key, 0);
    }

    public static void setMemberInt(Context context, String key, int value) {
        memberPrefs(context).edit().putInt(key, value).commit();
    }

    public static void delMember(Context context) {
        // Clears every key in the member file, including the token, tag, language and fcm_id.
        // Server origins, the device UUID, event flags and refresh times are kept, because they
        // live in other files.
        memberPrefs(context).edit().clear().commit();
    }

    public static String getUserToken(Context context) {
        return getMember(context, "user_token");
    }

    public static String getUserTag(Context context) {
        return getMember(context, "user_tag");
    }

    public static String getFcmToken(Context context) {
        return getMember(context, "fcm_id");
    }

    /** A stored user_sno means a known member. */
    public static Boolean checkLogin(Context context) {
        return !getMember(context, "user_sno").equals("");
    }

    /** "Y" once the phone number was verified by SMS (CheckSMS). */
    public static boolean checkSMSauth(Context context) {
        return getMember(context, "user_auth_sms").equals("Y");
    }

    /** The basic profile exists once the join flow stored a gender. */
    public static boolean checkBasicProfile(Context context) {
        return !getMember(context, "user_sex").equals("");
    }

    /** The origin saved for a server key ("app1", "app2", "app3", "image", "chat"). */
    public static String getServerUrl(Context context, String key) {
        return serverPrefs(context).getString(key, "");
    }

    public static void setServerUrl(Context context, String key, String url) {
        serverPrefs(context).edit().putString(key, url).commit();
    }

    public static void setAppStore(Context context, String appStore) {
        // app_store is kept in the server file, so it also survives delMember.
        serverPrefs(context).edit().putString("app_store", appStore).commit();
    }

    public static String getUserLang(Context context) {
        return getMember(context, "user_set_lang");
    }

    public static void setUserLang(Context context, String lang) {
        setMember(context, "user_set_lang", lang);
    }

    public static String getSetLang(Context context) {
        // Returns the same value as getUserLang, which is "" when no language was ever set.
        return getUserLang(context);
    }

    public static String getSystemLanguage() {
        // Returns the default locale's language code, for example "en" or "ko".
        return Locale.getDefault().getLanguage();
    }

    /** Marks the stored refresh time of a main tab as 0, so that tab reloads when shown. */
    public static void saveRefreshTime0(Context context, String tabKey) {
        // This is a separate file from the member one, so logging out does not reset the refresh
        // times.
        context.getSharedPreferences("meldenor_refresh", Context.MODE_PRIVATE).edit().putLong(tabKey, 0L).commit();
    }

    public static void Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The toast for server success messages, shown in the middle of the screen. */
    public static void JBToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean jbIsOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and getActiveNetworkInfo returns null when no network
        // is active. Both cases count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not an activity's. For example, 16 dp at density 2.75
        // gives 44 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Selects the first item whose text equals the value. The adapter is set again first: after
     * its data changed, a spinner would go back to its old row at its next layout.
     */
    public static void selectValue(Spinner spinner, String value) {
        // When nothing matches, the selection stays as it was. Items are compared through
        // String.valueOf, so a null item compares as "null".
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(value)) {
                spinner.setAdapter(spinner.getAdapter());
                spinner.setSelection(i);
                return;
            }
        }
    }

    public static boolean checkHighSDK() {
        // N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean checkUnderLollipop() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static JSONObject jbExecuteHttpPost(Context context, String serverKey, String path, Map<String, ?> params) {
        // An unknown server key gives an empty origin. The URL is then just the path, which new
        // URL rejects, so the result is null.
        return getJSONFromUrl(context, getServerUrl(context, serverKey) + path, params);
    }

    public static JSONObject getJSONFromUrl(Context context, String url, Map<String, ?> params) {
        return getJSONFromUrl(url, params);
    }

    /** POSTs the params as a UTF-8 form and parses the reply; null when anything fails. */
    public static JSONObject getJSONFromUrl(String url, Map<String, ?> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are URL-encoded as UTF-8 and joined with '&', and a null value
            // becomes an empty field. For example, {a=1, b=null} gives "a=1&b=". The map's
            // iteration order decides the field order.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
            }
            // open only configures the request. The connection is made when getOutputStream is
            // called.
            HttpURLConnection connection = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // A reply that is not a JSON object throws JSONException, which the catch also turns
            // into null.
            return new JSONObject(read(connection));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POSTs a multipart entity and returns the reply body; null when anything fails. */
    public static String multipost(String url, MultipartEntity entity) {
        try {
            // The entity's own Content-Type carries the multipart boundary, so the header has to
            // come from the entity.
            HttpURLConnection connection = open(url, entity.getContentType().getValue());
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();
            return read(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(String url, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the body in 8 KB chunks until read signals the end. An HTTP error status makes
        // getInputStream throw, so error bodies never come back from here.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return body.toString("UTF-8");
    }
}
