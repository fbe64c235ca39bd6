/*
 * Helpers that the request code calls to build and send server requests. requestJson resolves a
 * server key to its stored origin, appends a path and POSTs a parameter map through AppUtils, and
 * the two param helpers fill that map with member or language values first. The other helpers make
 * a colour window background, a one-entry Bundle and a seeded StringBuilder, and restart the app
 * after wiping the member store.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import java.util.Map;

import app.util.AppUtils;

import org.json.JSONObject;

/**
 * The steps that the requests to the server share: the common parameters, the call itself and
 * the transparent dialog window.
 */
public class ApiClient {

    /** Appends the origin of the server key and the path to url, then POSTs params there. */
    public static JSONObject requestJson(Context context, String serverKey, StringBuilder url, String path, Context requestContext, Map<String, ?> params) {
        // url is the caller's builder and is appended to, not reset, so any text already in it
        // comes before the origin. With an unknown server key the stored origin is empty, and only
        // the path is left.
        url.append(AppUtils.getServerUrl(context, serverKey));
        url.append(path);
        return AppUtils.getJSONFromUrl(requestContext, url.toString(), params);
    }

    public static JSONObject requestJson(Context context, String serverKey, StringBuilder url, String path, Map<String, ?> params) {
        // This overload uses the same context both for the origin lookup and for the request
        // itself.
        return requestJson(context, serverKey, url, path, context, params);
    }

    /** Puts the stored member field memberKey under key, and value2 under key2. */
    public static void putMemberAndValue(Context context, String memberKey, Map<String, ? super String> params, String key, String key2, String value2) {
        params.put(key, AppUtils.getMember(context, memberKey));
        params.put(key2, value2);
    }

    /** Puts the user's language under langKey, and value2 under key2. */
    public static void addLangParams(Context context, Map<String, ? super String> params, String langKey, String key2, String value2) {
        params.put(langKey, AppUtils.getUserLang(context));
        params.put(key2, value2);
    }

    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /** The member is no longer valid: forget it and start the app over from its launch screen. */
    public static void doRestart(Activity activity) {
        AppUtils.delMember(activity);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
