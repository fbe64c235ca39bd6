// Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not served here). It reads
// the login result from the extras of the result intent the host hands to onActivityResult for
// LoginManager.REQUEST_CODE: "id" (required), "email", "name", "picture". With RESULT_OK and an
// "id" the callback gets onSuccess; else RESULT_CANCELED gets onCancel and any other code onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * A plain class here, while in the Facebook SDK CallbackManager is an interface whose Factory
 * makes the instance.
 */
public class CallbackManager {
    /** Set by LoginManager.registerCallback. */
    public FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String id = data == null ? null : data.getStringExtra("id");
        if (resultCode == Activity.RESULT_OK && id != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(id, data.getStringExtra("email"),
                    data.getStringExtra("name"), data.getStringExtra("picture"))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("login failed"));
        }
        return true;
    }
}
