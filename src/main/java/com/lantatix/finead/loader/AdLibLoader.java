/*
 * Adapts the AdlibManager library to the FineADLoader lifecycle. The constructor creates and
 * configures the manager and one main-thread Handler, and every load method hands that handler to
 * the library. The library's event messages then come back through a single switch that turns them
 * into success, failure, click, close and show notifications. Banner and wide loads bind a fresh
 * view container that showBanner later places into the ad view, so loadBanner or loadWide must run
 * before showBanner. The close-dialog path tracks dialogShown so that onPause can report a
 * dismissal if the host pauses while the dialog is up.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.google.gson.JsonObject;
import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibManager;
import com.mocoplex.adlib.dlg.AdlibDialogAdListener;

public class AdLibLoader extends FineADLoader {

    public AdlibManager adlibManager = null;
    public Handler handler = null;
    public AdlibAdViewContainer bannerContainer;
    /**
     * Set true right after showAdDialog and cleared by either dialog button or by onPause, so an
     * open dialog produces exactly one dismiss notification.
     */
    public boolean dialogShown = false;

    public AdLibLoader(Context context, JsonObject settingJsonObject, String unitKey) {
        super(context, settingJsonObject, unitKey);

        // The manager is keyed by the "apiKey" setting, and onCreate is called before test mode is
        // set or any request is made.
        adlibManager = new AdlibManager(getSettingValue("apiKey"));
        adlibManager.onCreate(getContext());
        // 광고테스트 모드 설정 (테스트용 광고만 수신)
        boolean testAd = FineAD.isADTesterProject(getContext());
        adlibManager.setAdlibTestMode(testAd);

        // 광고이벤트 수신 핸들러 설정
        // 광고 호출 실패/성공, 클릭, 닫음, 노출 이벤트 수신
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    log("showBanner handleMessage " + msg.what);
                    log("showBanner message.obj " + msg.obj);
                    switch (msg.what) {
                        case 1:
                            // 광고데이터 수신 성공
                            notifyResultSuccess();
                            break;
                        case -1:
                            // 광고 수신 오류
                            notifyResultFailed(1, (String) msg.obj);
                            break;
                        // Code 8526 is handled exactly like -1: failure reason 1 with the message
                        // object as text. The cast expects obj to be a String or null.
                        case 8526:
                            notifyResultFailed(1, (String) msg.obj);
                            break;
                        case 2:
                            // 광고 클릭
                            notifyADClick();
                            break;
                        case 8527:
                            // 광고 닫음
                            notifyAdClosed();
                            break;
                        case 8528:
                            // 광고 노출
                            notifyADShow();
                            break;
                        // Any code not listed counts as failure reason 0.
                        default:
                            notifyResultFailed(0);
                            break;
                    }
                }catch (Exception e){
                    // Any exception while dispatching, including a failed cast of msg.obj, becomes
                    // failure reason 6; the callback returns true in every case.
                    Logger.printStackTrace(e);
                    notifyResultFailed(6);
                }

                return true;
            }
        });
    }

    @Override
    public void loadBanner() {
        // A new container is created on each call, replacing any earlier one, and the handler is
        // registered before the container is bound.
        bannerContainer = new AdlibAdViewContainer(getContext());
        adlibManager.setAdsHandler(handler);
        adlibManager.bindAdsContainer(bannerContainer);
    }

    @Override
    public void loadClose() {
        // Requests a dialog ad with the shared handler; showClose later checks isAvailableAdDialog
        // instead of waiting for a particular result message.
        adlibManager.requestAdDialog(handler);
    }

    @Override
    public void loadWide() {
        // 와이드 배너 사이즈
        adlibManager.setBannerSize(2);
        loadBanner();

    }

    @Override
    public void onDestroy() {
        if( adlibManager != null )
            adlibManager.onDestroy(getContext());
    }

    @Override
    public void onPause() {
        if( adlibManager != null ) {
            // A dialog still open at pause time is reported as dismissed with false, the same as
            // the left button, and the flag is cleared so a later pause does not report it again.
            if( dialogShown ) {
                notifyADDismiss(false);
                dialogShown = false;
            }

            adlibManager.onPause(getContext());
        }
    }

    @Override
    public void onResume() {
        if( adlibManager != null )
            adlibManager.onResume(getContext());
    }

    @Override
    public void showBanner() {
        // bannerContainer stays null until loadBanner or loadWide has run; the container is
        // attached before the base class shows the view.
        fineADView.setAdView(bannerContainer);
        super.showBanner();
    }

    @Override
    public void showClose() {
        // Availability is checked at show time; when no dialog is ready, the request fails with
        // reason 1.
        if( adlibManager.isAvailableAdDialog() ){
            FineADStyle style = fineADRequest.getFineADStyle();
            String left = "";
            String center = "";
            // Both labels default to empty strings and only a FineADCloseStyle supplies them:
            // close-button text goes to left and cancel-button text to center. An exception while
            // reading keeps whatever was read before it.
            if( style != null && style instanceof FineADCloseStyle ){
                try {
                    FineADCloseStyle closeStyle = (FineADCloseStyle)style;

                    FineADTextStyle closeStyle1 = closeStyle.getCloseBtnStyle();
                    left = null != closeStyle1 ? closeStyle1.getText() : "";
                    FineADTextStyle cancelStyle = closeStyle.getCancelBtnStyle();
                    center = null != cancelStyle ? cancelStyle.getText() : "";

                }catch (Exception e){
                    Logger.printStackTrace(e);
                }
            }

            // Center text is passed first and left second. The left button reports dismiss(false)
            // and immediately requests a new dialog so the next showClose has one ready; the right
            // button reports dismiss(true) without reloading.
            adlibManager.showAdDialog(center, left, null, null, new AdlibDialogAdListener(){
                @Override
                public void onLeftClicked() {
                    dialogShown = false;
                    notifyADDismiss(false);
                    loadClose();
                }

                @Override
                public void onRightClicked() {
                    dialogShown = false;
                    notifyADDismiss(true);
                }
            });
            // The flag is set only after showAdDialog returns, and the dialog timeout starts after
            // that.
            dialogShown = true;

            setTimeoutForDialog();

        }else{
            notifyResultFailed(1);
        }
    }

    @Override
    public void loadInterstitial() {
        log("loadInterstitial");
        adlibManager.requestInterstitial(handler);
    }

    @Override
    public void showInterstitial() {
        log("showInterstitial");
        // Shows only when the library reports a loaded interstitial; otherwise it fails with
        // reason 1 and requests nothing new.
        if( adlibManager.isLoadedInterstitial() ){
            adlibManager.showInterstitial(handler);
        }else{
            notifyResultFailed(1);
        }
    }
}
