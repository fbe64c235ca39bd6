// Stand-in for the Kakao SDK's KakaoLinkResponse (a share service, not served here).
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
    KakaoLinkResponse() {
    }
}
