/*
 * Drives a floating icon ad from placeholder animation to display and close. A constructor stores
 * the context, view or activity and the placement data, then setupViews finds the Lottie view, ad
 * layout and close button, starts a randomly chosen looping animation and wires the close button.
 * initFineAD initializes the SDK and, once configuration succeeds, builds a FineADManager whose
 * listener does one of three things: shows the ad when it loads, closes the icon when the ad
 * closes, or records a failure that closes the icon at the next animation repeat. Load success and
 * close are announced through local broadcasts, while subclasses add UI work in doLoadFinishedAD
 * and cleanup in doFinish.
 */
package com.lantatix.finead.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class IconADUtils {
    /**
     * All three actions are sent only through LocalBroadcastManager, so receivers must register
     * there and not with the global context.
     */
    public static final String ICON_AD_CLOSED = "com.lantatix.finead.ICON_AD_CLOSED";         // 보여지던 광고가 닫힐 경우 - 자동, 클릭 등 (즉, 화면에서 없어져야 하는 경우
    public static final String ICON_AD_LOAD_FAILED = "com.lantatix.finead.ICON_AD_LOAD_FAILED"; // 광고가 로딩 실패일 경우
    public static final String ICON_AD_LOAD_SUCCESS = "com.lantatix.finead.ICON_AD_LOAD_SUCCESS";// 광고가 로딩 성공일 경우

    public LottieAnimationView lottieView;
    public RelativeLayout adLayout;
    public ImageView closeButton;
    /**
     * Read from the loaded ad's "adFormat" setting; it stays 0 unless parsing succeeds, and 0 is
     * the only value for which showLoadedAd makes adLayout visible.
     */
    public int adFormat;

    public String placement;
    /**
     * May be null or empty, because getAnimationFileNames always appends the five bundled files
     * and the random pick never sees an empty list.
     */
    public String[] animationNames; // name & file name
    public String platformCode;

    public FineADManager adManager;
    public ResourceLoader resourceLoader;
    public Activity activity;
    public Context context;
    /**
     * Makes close run its broadcast, listener removal and doFinish once, even when the close
     * button, the ad's close event and a load failure all fire.
     */
    public boolean closed = false;
    public View view;
    // 로드된 광고를 화면에 출력하는데 사용된다.
    public boolean mIsLoadedAd = false;
    // 광고 로딩 실패 처리를 위한 변수
    public boolean mIsLoadFailed = false;

    /**
     * Sets only placement; context, activity and view stay null and setupViews is not called,
     * unlike the other constructors, which fill these in and then call setupViews.
     */
    public IconADUtils() {
        this.placement = "icon";

    }

    /**
     * Starts the SDK with context and builds the ad manager only when the config callback reports
     * success. An exception while building closes the icon instead of propagating. A failed config
     * does nothing here, so the placeholder animation keeps running.
     */
    public void initFineAD(){
        FineAD.initialize(context, new ConfigDataReceiveListener() {
            @Override
            public void onReceive(boolean success) {
                if(success) {
                    try {
                        loadIconAD2(IconADUtils.this);
                    }catch (Exception e){
                        e.printStackTrace();
                        closeIconAD(IconADUtils.this);
                    }
                }
            }
        });
    }

    /**
     * Static forwarders that call the matching instance method; the anonymous listeners use them
     * with IconADUtils.this.
     */
    public static void loadIconAD2(IconADUtils iconADUtils) {
        iconADUtils.createAdManager();
    }

    public static void closeIconAD(IconADUtils iconADUtils) {
        iconADUtils.close();
    }

    public static void onAdLoadSuccess(IconADUtils iconADUtils) {
        iconADUtils.showLoadedAd();
    }

    /**
     * Copies the caller's names into an ArrayList, because the list from Arrays.asList is
     * fixed-size and would reject add, then appends the five bundled files. The result always has
     * at least five entries; for example {"a"} yields six names.
     */
    public static List<String> getAnimationFileNames(String[] animationFileNames) {
        List<String> files = null;
        if(animationFileNames != null && animationFileNames.length>0){
            files = new ArrayList<String>(Arrays.asList(animationFileNames));
        }else{
            files = new ArrayList<>();
        }
        files.add("finead_ad_001.json");
        files.add("finead_ad_002.json");
        files.add("finead_ad_003.json");
        files.add("finead_ad_004.json");
        files.add("finead_ad_005.json");
        return files;
    }

    // 아이콘 광고 매니저 생성
    public final void createAdManager() {
        // Links manager events to this instance. A failure sets mIsLoadFailed and closes at once
        // only if an ad was already shown; otherwise the animation repeat handler in loadAnimation
        // closes it later.
        FineADListener.SimpleFineADListener iconADListener = new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError error) {
                mIsLoadFailed = true;
                if(mIsLoadedAd) {
                    closeIconAD(IconADUtils.this);
                }
            }

            @Override
            public void onADLoaded(FineADData fineADData) {
                super.onADLoaded(fineADData);
                try{
                    // The setting arrives as text; a missing or non-numeric value is swallowed,
                    // and adFormat keeps its previous value.
                    adFormat = Integer.parseInt(fineADData.getFineADLoader().getSettingValue("adFormat"));
                }catch(Exception e){}
                // Set before showing, so that a later onADFailed closes the icon immediately
                // instead of waiting for an animation repeat.
                mIsLoadedAd = true;
                adManager.showIconAD();
                onAdLoadSuccess(IconADUtils.this);
            }

            @Override
            public void onAdClosed() {
                closeIconAD(IconADUtils.this);
            }
        };
        // The builder depends on what was supplied: activity and view, activity only, or view
        // only. With neither, adManager stays null.
        if(activity != null && view != null) {
            adManager = new FineADManager.Builder(activity, view)
                    .loadIconAD(true)                           // 아이콘 광고 로드 설정
                    .setIconADListener(iconADListener)          // 아이콘 광고 리스너 설정
                    .setIconADPlatformCode(platformCode)        // 아이콘 플랫폼 설정
                    .setIconADPlacemenet(placement)             // 아이콘 광고 배치 키 설정
                    .build();
        } else if(activity != null){
            adManager = new FineADManager.Builder(activity)
                    .loadIconAD(true)                           // 아이콘 광고 로드 설정
                    .setIconADListener(iconADListener)          // 아이콘 광고 리스너 설정
                    .setIconADPlatformCode(platformCode)        // 아이콘 플랫폼 설정
                    .setIconADPlacemenet(placement)             // 아이콘 광고 배치 키 설정
                    .build();
        }else if(view != null) {
            adManager = new FineADManager.Builder(view)
                    .loadIconAD(true)                           // 아이콘 광고 로드 설정
                    .setIconADListener(iconADListener)          // 아이콘 광고 리스너 설정
                    .setIconADPlatformCode(platformCode)        // 아이콘 플랫폼 설정
                    .setIconADPlacemenet(placement)             // 아이콘 광고 배치 키 설정
                    .build();
        }
    }

    public final void showLoadedAd() {
        // Only format 0 reveals adLayout. Other formats leave it GONE, as loadAnimation set it,
        // and rely on doLoadFinishedAD.
        if (adFormat == 0){
            adLayout.setVisibility(View.VISIBLE);
        }
        // Hides the placeholder animation; INVISIBLE keeps its layout space, unlike GONE.
        lottieView.setVisibility(View.INVISIBLE);

        // 로드가 완료되었을 경우 추가로 처리할 작업이 존재한다면 여기서 처리합니다.(UI 선처리 작업)
        doLoadFinishedAD(adFormat);
        // 로드가 완료되면 브로드 캐스트로 로드 완료를 알린다.(UI가 아닌 처리)
        notifyADLoadSuccess();
    }

    /**
     * Called after the default visibility changes and before the success broadcast, with the
     * parsed format.
     */
    public abstract void doLoadFinishedAD(int adFormat);

    /**
     * Needs closeButton from findViews; setupViews calls this after findViews.
     */
    public final void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeIconAD(IconADUtils.this);
            }
        });
    }

    /**
     * Hides the ad layout, picks one file at random from the combined list, adds .json to bare
     * names and sets the Lottie animation to repeat indefinitely. Any exception closes the icon.
     */
    public final void loadAnimation() {
        try {
            String fileName = null;
            adLayout.setVisibility(View.GONE);
            List<String> animationFileNames = getAnimationFileNames(animationNames);
            if (animationFileNames.size() > 0) {
                fileName = animationFileNames.get(new Random().nextInt(animationFileNames.size()));
            }else{
                return;
            }

            // Stops on an empty string supplied in animationNames.
            if (TextUtils.isEmpty(fileName)) {
                return;
            }

            // 파일명만 넘기는 경우 .json을 붙여서 분석한다.
            if (fileName != null && !fileName.endsWith(".json")) {
                fileName += ".json";
            }

            // .json 파일이면 로딩
            if (fileName != null && fileName.endsWith(".json")) {
                lottieView.setAnimation(fileName);
                lottieView.setRepeatCount(ValueAnimator.INFINITE);
                lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Each loop checks mIsLoadFailed, so a load failure that arrives before
                        // any ad was shown closes the icon at the next repeat.
                        if (mIsLoadFailed){
                            closeIconAD(IconADUtils.this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    public abstract void doFinish();

    /**
     * The broadcast goes out first, then the animator listeners are removed so repeat callbacks
     * stop reaching closeIconAD, then the subclass cleans up.
     */
    public final void close(){
        if(!closed) {
            closed = true;

            // 모든 종료 작업이 완료된 후 브로드 캐스트로 종료를 알린다.
            notifyADClosed();

            lottieView.removeAllAnimatorListeners();

            doFinish();
        }
    }

    public void notifyADClosed() {
        // Any exception while broadcasting is printed and swallowed, so close still removes
        // listeners and calls doFinish.
        try{
            Logger.e(IconADUtils.class.getSimpleName(), "notifyADClosed");
            Intent intent = new Intent(ICON_AD_CLOSED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void notifyADLoadFailed() {
        try{
            Logger.e(IconADUtils.class.getSimpleName(), "notifyADLoadFailed");
            Intent intent = new Intent(ICON_AD_LOAD_FAILED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void notifyADLoadSuccess() {
        try{
            Logger.e(IconADUtils.class.getSimpleName(), "notifyADLoadSuccess");
            Intent intent = new Intent(ICON_AD_LOAD_SUCCESS);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setView(View view){
        this.view = view;
    }
    /**
     * Searches the supplied view first and falls back to the activity; returns null if neither is
     * set or the id is absent. The cast is unchecked, so a wrong target type throws
     * ClassCastException at the caller's assignment.
     */
    public final <T extends View> T findView(@IdRes int id){
        View view = null;
        if(this.view != null){
            view = this.view.findViewById(id);
        }else if(activity != null){
            view = activity.findViewById(id);
        }
        return (T) view;
    }

    public final void setupViews() {
        // The ResourceLoader must exist before findViews, which resolves the id names through it.
        resourceLoader = ResourceLoader.createInstance(context);
        findViews();
        loadAnimation();
        bindCloseButton();
    }

    @SuppressLint("CutPasteId")
    public final void findViews() {
        // Ids are looked up by resource name at runtime rather than through generated constants.
        lottieView = findView(resourceLoader.id.get("lav_ad"));
        adLayout = findView(resourceLoader.id.get("rl_ad"));
        closeButton = findView(resourceLoader.id.get("iv_ad_close"));
    }

    /**
     * Context comes from the view and activity stays null, so createAdManager uses the view-only
     * builder.
     */
    public IconADUtils(View view, String[] animationNames, String platformCode, String placement) {
        this.view = view;
        this.context = view.getContext();
        this.animationNames = animationNames;
        this.platformCode = platformCode;
        this.placement = placement;
        this.setupViews();
    }

    public IconADUtils(Activity activity, String[] animationNames, String platformCode, String placement) {
        this.activity = activity;
        this.context = activity;
        this.animationNames = animationNames;
        this.platformCode = platformCode;
        this.placement = placement;
        this.setupViews();
    }

    /**
     * With both supplied, findView searches the view, context is the activity, and createAdManager
     * uses the activity-and-view builder.
     */
    public IconADUtils(Activity activity, View view, String[] animationNames, String platformCode, String placement) {
        this.activity = activity;
        this.view = view;
        this.context = activity;
        this.animationNames = animationNames;
        this.platformCode = platformCode;
        this.placement = placement;
        this.setupViews();
    }
}
