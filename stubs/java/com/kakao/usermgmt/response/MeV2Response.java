// Stand-in for the Kakao SDK's MeV2Response (a sign-in service, not served here): the identity
// the session opened with.
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

public class MeV2Response {
    private final String id;
    private final UserAccount kakaoAccount;

    public MeV2Response(String id, UserAccount kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public String getId() {
        return id;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }
}
