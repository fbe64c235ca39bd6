/*
 * Last step of the Facebook login: turns the Graph "me" JSON into plain strings and starts the
 * login task on the screen reached through the Facebook callback's sns field.
 */
package app.listener;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.common.LoginType;

/**
 * Receives the Facebook "me" result and logs in with it, in the same five-argument form as the
 * Google and Kakao logins: type, id, name, email, image.
 */
public class LoginSnsGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    public final LoginSnsFacebookCallback callback;
    public LoginSnsGraphCallback(LoginSnsFacebookCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // No result means the request failed; the login screen stays.
        if (object == null) {
            return;
        }
        // optString returns an empty string for a missing key, so an absent id, name or email is
        // sent as empty rather than null.
        String id = object.optString("id");
        String name = object.optString("name");
        String email = object.optString("email");
        // The picture URL sits at picture.data.url; a missing picture or data object leaves image
        // empty.
        JSONObject data = object.optJSONObject("picture") == null ? null : object.optJSONObject("picture").optJSONObject("data");
        String image = data == null ? "" : data.optString("url");
        callback.sns.new LoginTask().execute(LoginType.FACEBOOK.value(), id, name, email, image);
    }
}
