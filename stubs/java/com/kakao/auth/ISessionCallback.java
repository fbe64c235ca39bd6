// Stand-in for the Kakao SDK's ISessionCallback (a sign-in service, not served here).
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
