package com.lantatix.finead.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineADGameEventListener;
import com.lantatix.finead.config.FineADGameClient;
import com.lantatix.finead.data.FineADGame;

public class FineADGameWebview extends WebView implements LifecycleObserver {

    public static final String TAG = FineADGameWebview.class.getSimpleName();
    /**
     * Play time is the sum of resume-to-pause spans in milliseconds; for example, a resume at 1000
     * and a pause at 4000 add 3000.
     */
    public long mResumeTime = 0;
    public long mPauseTime = 0;
    public long mGamePlayTime = 0;
    /**
     * Changed only by addADCount and sent with the play data on destroy.
     */
    public int mAdCount = 0;

    public FineADGameEventListener mEventListener;
    public String mUserId;
    public FineADGame game;

    public FineADGameWebview(Context context) {
        super(context);
        // Every constructor runs initWebView, so settings, clients and the lifecycle observer are
        // set however the view is created.
        initWebView();
    }

    public void addADCount(){
        mAdCount++;
    }

    public FineADGameWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public FineADGameWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }




    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(){
        // JavaScript, automatic window opening and multiple-window support together let
        // window.open reach onCreateWindow below.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode is available only from API 21.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The new WebView is never added to a layout. It only receives the pop-up's
                // navigation, which its client hands to an external ACTION_VIEW activity.
                WebView newWebView = new WebView(getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // sendToTarget completes the hand-off of the new WebView; returning true reports
                // that a window was created.
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(browserIntent);
                        return true;
                    }
                });
                return true;
            }
        });

        setWebViewClient(new WebViewClient(){
            // Compares the whole URL case-insensitively with two fixed fineminigame addresses, and
            // only when a listener is set. Returning false lets the WebView load every other URL
            // itself; for example, an https link stays in this view.
            public final boolean handleUrl(Uri uri){
                try {

                    Logger.e(TAG, "handle " + uri.toString());
                    String url = uri.toString();

                    if (mEventListener != null) {
                        if ("fineminigame://endGame".equalsIgnoreCase(url)) {
                            mEventListener.endGame();
                            return true;
                        } else if ("fineminigame://openAD".equalsIgnoreCase(url)) {
                            mEventListener.openAD();
                            return true;
                        }
                    }
                }catch (Exception e){
                    Logger.printStackTrace(e);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e(TAG, "onPageStarted");
            }

            @Override
            public boolean onRenderProcessGone(WebView view,
                                               RenderProcessGoneDetail detail) {
                Logger.e(TAG, "onRenderProcessGone!");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !detail.didCrash()) {
                    // The system killed the WebView rendering process in order to reclaim memory.
                    Logger.e(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");
                    destroy();
                    return true; // The app continues to run.
                }
                Logger.e(TAG, "The WebView rendering process crashed!");
                // Only a real crash, or any render loss below API 26, falls through to the default
                // WebViewClient handling.
                return super.onRenderProcessGone(view, detail);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads route the request-based callback and the older string callback
                // into handleUrl.
                return handleUrl(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }
        });

        ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
    }

    /**
     * Called through the observer that initWebView registers on the context's lifecycle, which
     * requires the context to be an AppCompatActivity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        Logger.e(TAG, "onDestroy");

        try {
            // Play data is sent first, while game, user id and counters are still set; a failure
            // is logged and cleanup continues.
            FineADGameClient fineADGameClient = new FineADGameClient(getContext());
            fineADGameClient.setUserID(mUserId);
            fineADGameClient.sendPlayData(game, mGamePlayTime, mAdCount);
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        try {
            // Removes the view from its parent so the layout no longer holds it.
            ViewParent parent = getParent();
            if (parent != null){
                ((ViewGroup)parent).removeView(this);
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }



        // Clears history and cache, loads a blank page and pauses; an exception skips the
        // remaining steps of this block only.
        try {
            clearHistory();
            clearCache(true);
            loadUrl("about:blank");
            onPause();
            removeAllViews();
            destroyDrawingCache();
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause(){
        onPause();
        Logger.e(TAG, "onPause");

        mPauseTime = System.currentTimeMillis();
        mGamePlayTime += mPauseTime - mResumeTime;
        Logger.e(TAG, "mGamePlayTime : " + mGamePlayTime);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume(){
        onResume();
        Logger.e(TAG, "onResume");
        mResumeTime = System.currentTimeMillis();
    }

    /**
     * 게임 API 연동 시 넘겨야 하는 파라미터
     * @param userId : 사용자의 고유한 값(종료 시 플레이 정보와 함께 전달됩니다.)
     * @param game : 지급할 재화 정보
     * @param listener : 이벤트 핸들러
     */
    public void setOnADEventListener(String userId, FineADGame game, FineADGameEventListener listener){
        // Call before the page uses fineminigame URLs, so they are handled, and before destroy, so
        // sendPlayData carries this user and game.
        mUserId = userId;
        this.game = game;
        mEventListener = listener;
    }
}
