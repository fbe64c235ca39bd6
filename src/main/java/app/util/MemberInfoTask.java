/*
 * Background task that asks the app1 server for a profile and copies selected fields into the
 * member store. The request carries the member's identity fields plus the viewed user. Only fields
 * present in the reply's user object are written, so missing ones keep their old values.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reloads the member's own profile (profile_get.php with view_user = the member, or the user_sno
 * given to execute) and stores the member fields it carries, as the launch screen does.
 */
public class MemberInfoTask extends AsyncTask<String, Void, Void> {

    private static final String[] FIELDS = {"user_name", "user_image", "user_age", "user_sex", "user_country",
            "user_push", "user_bell", "user_vib", "user_video", "user_profile_done", "user_auth_sms"};

    private final Context context;

    public MemberInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(String... params) {
        // With no argument the member's own user_sno is sent as view_user. An argument replaces it
        // there, and the reply's fields are stored under the member keys either way.
        String userSno = params.length > 0 ? params[0] : AppUtils.getMember(context, "user_sno");
        HashMap<String, String> data = new HashMap<>();
        for (String key : new String[]{"user_sno", "user_uuid", "user_id", "user_login"}) {
            data.put(key, AppUtils.getMember(context, key));
        }
        data.put("view_user", userSno);
        data.put("user_device", "A");
        data.put("user_set_lang", AppUtils.getUserLang(context));
        data.put("user_app_code", "DA1");
        data.put("user_token", AppUtils.getUserToken(context));
        data.put("user_tag", AppUtils.getUserTag(context));
        JSONObject response = AppUtils.jbExecuteHttpPost(context, "app1", "/core/profile_get.php", data);
        JSONObject user = response == null ? null : response.optJSONObject("user");
        // A failed request, or a reply without a user object, leaves the store unchanged.
        if (user == null) return null;
        for (String key : FIELDS) {
            if (user.has(key)) AppUtils.setMember(context, key, user.optString(key));
        }
        // user_point is stored as an int, which DAmainActivity reads for its header on resume.
        if (user.has("user_point")) AppUtils.setMemberInt(context, "user_point", user.optInt("user_point"));
        return null;
    }
}
