/*
 * Hosts an HTML ad in a WebView and reports one outcome per load to a FineADListener. loadAD
 * rewrites the markup, applies settings through initSettings, loads the page and arms a 500 ms
 * timeout. Success is reported after onPageStarted. Failure comes from a passback URL, a passback
 * or syntax-error console message, or the timeout, all through finishLoading. isStopLoading is
 * guarded by the static syncLock shared by every instance, so finishLoading reports at most once
 * until initSettings clears it, and clicked links go to an optional
 * ShouldOverrideUrlLoadingListener or else to CommonUtil.goLandingURL.
 */
package com.lantatix.finead.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.loader.FineADLoader;

public class FineADWebview extends WebView {
    /**
     * Static, so this one lock serializes loading, destroying and finishLoading across every
     * instance of the class, not per view.
     */
    public static Object syncLock = new Object();
    /**
     * Compared case-insensitively with navigated URLs in isLandingUrl; a match ends the load as a
     * failure with error code 1 and the URL is not opened.
     */
    public String passBackUrl = "fineapp://no-ad";
    /**
     * Substring searched for in JavaScript console messages; a message containing it ends the load
     * with error code 1.
     */
    public String passBackConsoleMessage = "ad_failed";

    public FineADLoader loader;
    public FineADListener listener;
    /**
     * Once true, finishLoading ignores further results; it is set by finishLoading itself, by
     * destroy and by detaching, and cleared only in initSettings.
     */
    public boolean isStopLoading = false;
    /**
     * Bound to the main looper, so the timeout and success runnables run on the UI thread
     * alongside the WebView callbacks.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the timeout armed by startTimeout may still report; onPageStarted clears it
     * through resetPending.
     */
    public boolean adLoadPending = false;
    public ShouldOverrideUrlLoadingListener overrideUrlListener;

    public static final String NO_AD_PASSBACK = "fineapp://no-ad";
    public static final String AD_FAILED = "ad_failed";

    /**
     * Lets the host take over link handling; the two overloads mirror the request-based and
     * string-based WebViewClient callbacks, and returning true stops the WebView from loading the
     * URL itself.
     */
    public interface ShouldOverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request);

        boolean shouldOverrideUrlLoading(WebView webview, String url);
    }


    public FineADWebview(Context context) {
        super(context);
    }

    public FineADWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FineADWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        // Marking the load stopped on detach means any later success or timeout runnable finds
        // isStopLoading set and reports nothing.
        super.onDetachedFromWindow();
        isStopLoading = true;
    }

    @Override
    public void destroy() {
        // Removing the view from a parent that is not a ViewGroup throws ClassCastException, which
        // is logged so destruction still continues; isStopLoading is set before super.destroy so
        // pending handler runnables report nothing afterwards.
        synchronized (syncLock) {
            onPause();
            try {
                ViewParent vp = getParent();
                if (vp != null) ((ViewGroup) vp).removeView(this);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }

            removeAllViews();
            isStopLoading = true;
            super.destroy();
            Logger.e("FineADWebview > destroy");
        }
    }

    public void setPassBackUrl(String passBackUrl) {
        this.passBackUrl = passBackUrl;
        Logger.e("FineADWebview > setPassBackUrl : " + this.passBackUrl);
    }

    public void setPassBackConsolMessage(String passBackConsoleMessage) {
        this.passBackConsoleMessage = passBackConsoleMessage;
        Logger.e("FineADWebview > setPassBackConsolMessage : " + this.passBackConsoleMessage);
    }

    /**
     * 광고 로드
     */
    public void loadAD(FineADLoader loader, String html, FineADListener listener) {
        // loader is kept so failure reports can carry it in the FineADError; listener receives the
        // single outcome of this load.
        this.loader = loader;
        this.listener = listener;

        synchronized (syncLock) {
            initSettings();

            Logger.e("FineADWebview > loadAD");

            // Drops the fixed 320px width and absolute positioning and centers the content so the
            // creative fits this view; each replace matches an exact substring, so differently
            // written CSS is left untouched. A null html throws here, which is caught and logged
            // before loading continues.
            try {
                html = html.replace("position:absolute;", "");
                html = html.replace("width:320px;", "");
                html = html.replace("margin:0px;", "margin:0px;text-align:center;");
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }

            setWebViewClient(new CustomWebViewClient());
            loadDataWithBaseURL("https://localhost/", html, "text/html", "utf-8", null);

            // If onPageStarted has not cleared adLoadPending within 500 ms, the timeout reports
            // error code 2.
            startTimeout(500);
        }
    }

    @Deprecated
    public void loadWebview(String html, FineADListener listener) {
        this.listener = listener;
        synchronized (syncLock) {
            initSettings();

            setWebViewClient(new CustomWebViewClient());
            Logger.e("FineADWebview > loadAD");
            loadDataWithBaseURL("https://localhost/", html, "text/html", "utf-8", null);

            startTimeout(500);
        }
    }

    /**
     * URL Listener 설정
     *
     * @param listener
     */
    public void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener listener) {
        overrideUrlListener = listener;
    }

    public final void startTimeout(long timeoutMS) {
        // No posted runnable is ever removed; each one reports only if adLoadPending is still true
        // when it fires, and finishLoading filters again by isStopLoading. Example: with 500 ms
        // and onPageStarted at 200 ms, the flag is false at 500 ms and nothing happens.
        adLoadPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adLoadPending) {
                    Logger.e("FineADWebview > loading banner : expired");
                    finishLoading(2);
                }
            }
        }, timeoutMS);
    }

    /**
     * Must run before every load because it is the only place isStopLoading is reset; it also
     * installs the chrome client that watches console messages.
     */
    public final void initSettings() {
        setBackgroundColor(Color.TRANSPARENT);

        // Hardware layers from Lollipop on, software layers from Honeycomb through KitKat, and the
        // default below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");

        // The page cannot read local files or content providers; mixed content is allowed so plain
        // http assets still load in the page with its https base.
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getSettings().setDomStorageEnabled(true);
        // The app cache is switched on only when the app cache directory path is non-empty.
        String cachePath = getContext().getCacheDir().getAbsolutePath();
        if (!TextUtils.isEmpty(cachePath)) {
            getSettings().setAppCacheEnabled(true);
            getSettings().setAppCachePath(cachePath);
        }
        setWebChromeClient(new CustomWebChromeClient());

        isStopLoading = false;
        Logger.e("FineADWebview > init");
    }

    public final void finishLoading(int errorCode) {
        // Codes seen in this class are 200 for success, where the listener gets null data, 1 for a
        // passback, 2 for the timeout and 9 for a script syntax error. Only the first call after
        // initSettings reaches the listener; listener exceptions are caught and logged.
        try {
            synchronized (syncLock) {
                if (!isStopLoading) {
                    adLoadPending = false;
                    isStopLoading = true;
                    if (listener != null) {
                        if (errorCode == 200) {
                            listener.onADLoaded((FineADData) null);
                        } else {
                            listener.onADFailed(new FineADError.Builder().setFineADLoader(loader).setErrorCode(errorCode).build());
                        }
                    }

                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    public final void resetPending() {
        adLoadPending = false;
    }

    /**
     * Turns page start into a delayed success and navigations into passback failures or
     * landing-page launches, and destroys the view when its renderer dies.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.e("FineADWebview > setWebViewClient > onPageStarted : " + url);
            // Success is reported 500 ms after the page starts, not at onPageFinished, so a
            // passback URL or console message arriving in that window can report failure first;
            // whichever reaches finishLoading first wins.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoading(200);
                }
            }, 500);

            // The page starting counts as a timely response, so the load timeout is disarmed here.
            resetPending();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.e("FineADWebview > setWebViewClient > onPageFinished : " + url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The passback URL ends the load as a failure; otherwise the host listener decides, or
            // the URL opens through CommonUtil.goLandingURL and the WebView stays on the ad.
            if (isLandingUrl(request.getUrl().toString())) {
                finishLoading(1);
                return true;
            }
            if (overrideUrlListener != null) {
                return overrideUrlListener.shouldOverrideUrlLoading(view, request);
            } else {
                Logger.e("FineADWebview > setWebViewClient > request.getUrl() : " + request.getUrl());
                CommonUtil.goLandingURL(getContext(), request.getUrl());
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // String-based counterpart, used where the request-based callback is not called, with
            // the same order of checks.
            if (isLandingUrl(url)) {
                finishLoading(1);
                return true;
            }
            if (overrideUrlListener != null) {
                return overrideUrlListener.shouldOverrideUrlLoading(view, url);
            } else {
                Logger.e("FineADWebview > setWebViewClient > url : " + url);
                CommonUtil.goLandingURL(getContext(), Uri.parse(url));
                return true;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The view is destroyed whether the renderer was killed for memory or crashed, and
            // returning true keeps the app process running; on versions before O the detail is not
            // read.
            Logger.e("FineADWebview", "onRenderProcessGone!");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!detail.didCrash()) {
                    Logger.e("FineADWebview", "System killed the WebView rendering process " +
                            "to reclaim memory. Recreating...");
                    destroy();
                    return true; // The app continues executing.
                }
                Logger.e("FineADWebview", "The WebView rendering process crashed!");
            }else{
                Logger.e("FineADWebview", "The WebView rendering process crashed!");
            }

            destroy();
            return true;
        }

        public final boolean isLandingUrl(String url) {
            Logger.e("FineADWebview > url : " + url);
            // Only a whole-string, case-insensitive match counts, so the passback URL with added
            // query parameters or a trailing slash is not recognised.
            return passBackUrl.equalsIgnoreCase(url);
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            try {
                String msg = consoleMessage.message();
                Logger.e("FineADWebview > onConsoleMessage : " + consoleMessage.message());
                // The syntax-error check comes first, so a message containing both strings reports
                // 9, not 1; the superclass result is returned in every case.
                if (msg.contains("Uncaught SyntaxError")) {
                    finishLoading(9);
                } else if (msg.contains(passBackConsoleMessage)) {
                    finishLoading(1);
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
