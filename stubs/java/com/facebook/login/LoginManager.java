// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not served here). Login starts
// an ordinary intent (action ACTION_LOGIN) for result with REQUEST_CODE; nothing else happens
// until the host hands its result to the activity's onActivityResult (see CallbackManager).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 102;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    /**
     * Does nothing here; the Facebook SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
