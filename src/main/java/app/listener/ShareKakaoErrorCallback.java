/*
 * Response callback for a link-share request that logs the error text on failure and does nothing
 * on success; the ShareActivity argument is not kept.
 */
package app.listener;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;

import net.meldenor.aos.a9.ShareActivity;

public class ShareKakaoErrorCallback extends ResponseCallback<KakaoLinkResponse> {
    public ShareKakaoErrorCallback(ShareActivity share) {}

    @Override
    public void onFailure(ErrorResult errorResult) {
        Logger.e(errorResult.toString());
    }

    @Override
    public void onSuccess(KakaoLinkResponse result) {

    }
}
