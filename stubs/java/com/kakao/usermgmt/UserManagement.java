// Stand-in for the Kakao SDK's UserManagement (a sign-in service, not served here). me answers,
// on the main Looper, the identity the current session opened with; logout closes the session.
package com.kakao.usermgmt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserManagement() {
    }

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(final MeV2ResponseCallback callback) {
        final Bundle identity = Session.getCurrentSession().getIdentity();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    callback.onSessionClosed(new ErrorResult("session closed"));
                    return;
                }
                String name = identity.getString("name");
                String picture = identity.getString("picture");
                Profile profile = name == null && picture == null ? null : new Profile(name, picture);
                callback.onSuccess(new MeV2Response(identity.getString("id"),
                        new UserAccount(identity.getString("email"), profile)));
            }
        });
    }

    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }
}
