// Stand-in for the Kakao SDK's AuthType (a sign-in service, not served here).
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
