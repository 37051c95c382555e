/*
 * Stand-in for the Kakao Link SDK (KakaoTalk sharing): KakaoTalk is a host app these machines
 * lack. Templates keep what they are built with; sending reports that KakaoTalk is not there.
 */
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

/** Shares a template through KakaoTalk. */
public class KakaoLinkService {

    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    public void sendDefault(Context context, TemplateParams params, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onFailure(new ErrorResult(new IllegalStateException("KakaoTalk is not installed")));
    }
}
