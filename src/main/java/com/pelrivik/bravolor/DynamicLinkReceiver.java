/*
 * Takes a share broadcast and sends its text either through KakaoLink or through an intent carried
 * inside the broadcast. onReceive stores the nested intent and the BravolorModel subject in
 * instance fields before it calls dispatchShare, and the share methods read those fields. The
 * action string picks the route. The Kakao action builds a text or feed template depending on
 * whether the model is video content. Any other action adds the resource share URL to the text and
 * starts the stored intent, and this happens only when the receiving context is an
 * AppCompatActivity.
 */
package com.pelrivik.bravolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TemplateParams;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

/**
 * 공유를 위한 리시버
 *
 */
public class DynamicLinkReceiver extends BroadcastReceiver {
    /**
     * Store page address, used as both the web and the mobile-web target of each template's main
     * link.
     */
    public static final String WEB_URL = "https://play.google.com/store/apps/details?id=com.pelrivik.bravolor&hl=ko";

    /**
     * Reset from EXTRA_INTENT on every receive; when the broadcast carries none, non-Kakao shares
     * do nothing.
     */
    public Intent extraIntent;

    /**
     * Reset from EXTRA_SUBJECT on every receive; when null, sendKakaoLink builds no template.
     */
    public BravolorModel bravolorModel;

    /**
     * 수신된 action값에 따라 Share를 진행한다.
     * @param action
     * @param context
     * @param extraSubject
     * @param keyShareUrl
     * @param text
     */
    public final void dispatchShare(String action, Context context, String extraSubject, String keyShareUrl, String text) {
        try {
            // A null action makes equals throw, and the catch below swallows it, so nothing is
            // shared.
            if (action.equals("com.pelrivik.action.SHOWING_KAKAO_LINK")) {
                sendKakaoLink(context, text);
            } else {
                if (extraIntent != null) {
                    // Clearing the extras drops whatever the nested intent already carried,
                    // leaving only EXTRA_TEXT; e.g. text "Hello" and URL "U" give "Hello\n\nU".
                    extraIntent.replaceExtras(new Bundle());
                    extraIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + keyShareUrl);
                    context.startActivity(extraIntent);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 카카오 링크로 공유하기
     * @param context
     * @param text
     */
    public final void sendKakaoLink(Context context, String text) {

        try {
            // Stays null when bravolorModel is null and is passed to sendDefault as is.
            TemplateParams params = null;

            if (bravolorModel!=null){

                if(bravolorModel.isVideoContents()==false) {
                    params = TextTemplate.newBuilder(text,
                            LinkObject.newBuilder()
                                    .setWebUrl(WEB_URL)
                                    .setMobileWebUrl(WEB_URL)
                                    .build())
                            .build();

                } else {

                    // videoKey is the part after the first "v=", e.g. a URL ending "watch?v=abc"
                    // gives "abc". The feed card shows the model's title as its description, with
                    // one button opening the model's URL and one with an empty link.
                    String url = bravolorModel.getUrl();
                    int index = url.indexOf("v=");
                    String videoKey = url.substring(index + 2);
                    params = FeedTemplate
                        .newBuilder(ContentObject.newBuilder("", "https://api.appmaker.example/upload_resources/kakao_card_com.png",
                                LinkObject.newBuilder()
                                        .setWebUrl(WEB_URL)
                                        .setMobileWebUrl(WEB_URL)
                                        .build())
                                .setDescrption(bravolorModel.getTitle())
                                .build())
                        .addButton(new ButtonObject("웹에서 보기", LinkObject.newBuilder().setWebUrl(bravolorModel.getUrl()).setMobileWebUrl(bravolorModel.getUrl()).build()))
                .addButton(new ButtonObject("앱에서 보기", LinkObject.newBuilder().build()))
                .build();
                }

            }

            KakaoLinkService.getInstance().sendDefault(context, params, new ResponseCallback<KakaoLinkResponse>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    // Failures are only printed and onSuccess is empty, so no result flows back to
                    // the caller.
                    errorResult.getException().printStackTrace();
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * lifecycle function call
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Overwritten on every broadcast before dispatch, because dispatchShare and sendKakaoLink
        // read it and bravolorModel from the instance.
        this.extraIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);

        String extraTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        // The subject extra is read as a Parcelable and cast, so anything other than
        // BravolorModel throws ClassCastException here.
        Object extra = intent.getParcelableExtra(Intent.EXTRA_SUBJECT);

        this.bravolorModel = (BravolorModel)extra;
        // Comes from this app's resources and is only used as the link added to non-Kakao shares.
        String keyShareUrl =  context.getText(R.string.key_share_url).toString(); //공유용 URL
        // Any other context, such as an application context, leads to no share at all, and
        // startActivity from an activity context needs no new-task flag.
        if (context instanceof AppCompatActivity) {
            dispatchShare(action, context, extraTitle, keyShareUrl, text);
        }

    }


}
