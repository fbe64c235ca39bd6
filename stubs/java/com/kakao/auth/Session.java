// Stand-in for the Kakao SDK's Session (a sign-in service, not served here). open starts an
// ordinary intent (action ACTION_LOGIN) for result with REQUEST_CODE; nothing else happens until
// the host hands its result to the activity's onActivityResult, which passes it to
// handleActivityResult. With RESULT_OK and an "id" extra the session opens with the identity in
// the extras ("id", "email", "name", "picture"); otherwise the open failed.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final int REQUEST_CODE = 103;
    public static final String ACTION_LOGIN = "com.kakao.auth.LOGIN";

    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private Bundle identity;

    private Session() {
    }

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * authType is ignored here; the Kakao SDK uses it to choose how the login is made, such as
     * through the KakaoTalk app.
     */
    public void open(AuthType authType, Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        boolean opened = resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null;
        identity = opened ? data.getExtras() : null;
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            if (opened) {
                callback.onSessionOpened();
            } else {
                callback.onSessionOpenFailed(new KakaoException("login cancelled or failed"));
            }
        }
        return true;
    }

    /** The open session's identity extras, or null when closed; read by UserManagement. */
    public Bundle getIdentity() {
        return identity;
    }

    public void close() {
        identity = null;
    }
}
