/*
 * Shows an interstitial ad as an Android Dialog in one of three ways: it draws native layouts from
 * JSON ad data, loads a scripted ad page into a WebView, or hands off to a third-party adapter.
 * Callers set a unit id, type and listener, call loadAd to fetch data into a shared-preference
 * cache, then call show, which reads and clears that cache and picks renderAd, the WebView or
 * currentAdapter.show. Load results pass through FenneraDataCallback, MediationRunnable and
 * MediationCallback, which write back into this dialog's public fields. The flags
 * loadedCallbackSent and failureCallbackSent let each load report success at most once and failure
 * at most once; loadAd resets both.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;
import com.fennera.manager.AdapterObject;
import com.fennera.manager.BlurTransformation;
import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialDialog extends Dialog implements View.OnClickListener {
    public final Context context; // 광고가 실행될 context이다.
    /**
     * Sent as the "s" request parameter and used as the fallback sNo in impression URLs; loadAd
     * keeps retrying while it is empty.
     */
    public String unitId = null;
    /**
     * Set by MediationCallback from the appbacon adapter's unit id; loadBaconAdData fails early
     * when it is empty.
     */
    public String baconUnitId = null; // bacon 광고 목록 요청에 쓰이는 unitId
    /**
     * Holds the whole key in loadScriptHtml and only the part before the first underscore in
     * loadSplitScriptHtml; the console handler matches AdapterFailCallback_ followed by this
     * value.
     */
    public String templateKey = ""; // mbadapter 나 mixadapter 일 경우 template key 보관용
    /**
     * Read from preferences in the constructors and overwritten by setType; compared with the FULL
     * and SMALL type names to pick window size, close-button margins and the small layout.
     */
    public String popupType;
    /**
     * Set by MediationCallback.onAdAdapter when a third-party adapter loads and cleared when
     * cached JSON arrives; while it reports isAdLoad, show and isLoaded use the adapter instead of
     * the cache.
     */
    public AdapterObject currentAdapter;

    public iFenneraInterstitialAdCallback adCallback = null; // 사용자 customCallback 등록용
    /**
     * Set by showWebAd from the inflated layout and nulled after a script or load failure; the
     * handlers test it for null so a late callback after teardown returns early.
     */
    public WebView webView;
    /**
     * The container that renderAd, showSmallAd and showWebAd fill; it is emptied on close and on
     * web failures.
     */
    public LinearLayout contentLayout;
    /**
     * renderAd reads this before showing: when true it reapplies the non-full-screen window size
     * once, then clears it.
     */
    public boolean pendingRelayout = false;
    /**
     * Counts loadAd retries while unitId is empty; it scales the retry delay and goes back to zero
     * after the sixth retry.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Passed unchanged to CommonUtils.requestFenneraAdData; stays -1 until setImageSizeLimit is
     * called.
     */
    public int imageSizeLimit = -1;
    /**
     * The background of the native layouts; renderAd adds full-size images into it and attaches
     * the ad click handler to it.
     */
    public RelativeLayout fullImageLayout;
    /**
     * When non-empty, a tap on the ad-info mark opens it through Utils.getBrowserPackageName.
     */
    public String fenneraInfo;

    /**
     * Makes showWebAd set the empty cookie only on its first call for this dialog instance.
     */
    public boolean cookieSet = false;
    /**
     * Created by MediationRunnable. Each web failure path calls next() on it to try the following
     * mediation entry before reporting no fill, and show uses its current name to choose how to
     * display cached data.
     */
    public MediationManager mediationManager;
    /**
     * Guards the success report so one load sends it at most once; loadAd resets it.
     */
    public boolean loadedCallbackSent = false;
    /**
     * Guards the failure report so one load sends it at most once; loadAd resets it.
     */
    public boolean failureCallbackSent = false;

    /**
     * Cleared by requestAd and set by loadBaconAdData; isLoaded returns true while it is set.
     */
    public boolean adRequested;

    /**
     * Set only by setType(FULL); waitForSdkThenLoad uses it to choose the window size.
     */
    public boolean fullScreen;

    /**
     * Returns true when the saved link list is under 60 minutes old (1000 * 60 * 60 = 3,600,000
     * ms), so the caller can go on. Otherwise it starts an asynchronous download and returns
     * false. On a non-empty body it saves the list with a new timestamp and re-enters loadBaconAd
     * on the main thread, where the list now counts as fresh. For example, a list saved 61 minutes
     * ago triggers a fetch and one saved 59 minutes ago does not.
     */
    public final boolean fetchBaconListIfStale(){
        long saveTime = SpManager.getLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME");
        if (System.currentTimeMillis() > (saveTime + 1000 * 60 * 60)) { // 60 Min
            // The request path embeds baconUnitId, so the caller must have set it already.
            Call call = FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + "www.ads.example/servlet/API/ver2.0/JSON/sNo/" + baconUnitId + "/BACON?type=availableUrlList", null);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                    // OkHttp runs these callbacks off the main thread; postBaconFailure moves the
                    // listener call to the main looper.
                    postBaconFailure();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        try {
                            LogPrint.d("call API_FENNERA_BACON_URL_LIST");
                            // body().string() reads the whole body once; a read error lands in the
                            // catch below and reports no fill.
                            String listUrlData = response.body().string();
                            // An empty body saves nothing and posts nothing, so neither a success
                            // nor a failure follows from this fetch.
                            if(!TextUtils.isEmpty(listUrlData)) {
                                SpManager.setString(context, "Key.BACON_URL_LIST_DATA", listUrlData);
                                // The new timestamp makes the next loadBaconAdData call skip the
                                // fetch and use this list.
                                SpManager.setLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME", System.currentTimeMillis());
                                Handler mHandler = new Handler(Looper.getMainLooper());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBaconAd();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                            postBaconFailure();
                        }
                    } else {
                        LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + response.message());
                        postBaconFailure();
                    }

                }
            });
            return false;
        }
        return true;
    }

    /**
     * Reports "No fill" at most once per load, always on the main thread, for each failure of the
     * list fetch.
     */
    private void postBaconFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adCallback != null && !failureCallbackSent) {
                    failureCallbackSent = true;
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
            }
        });
    }

    /**
     * Builds ad data for the appbacon adapter and caches it for show. The adData argument is
     * replaced by CommonUtils.getBaconAdData before it is used. When the link list is stale the
     * method returns early and runs again through loadBaconAd once the download finishes.
     */
    public final void loadBaconAdData(String adData) {
        // isLoaded reads this flag, and it is set before any check below.
        adRequested = true;
        if(TextUtils.isEmpty(baconUnitId)){
            if(adCallback != null && !failureCallbackSent) {
                adCallback.onLoadedAdInfo(false, "Empty bacon UnitId");
                failureCallbackSent = true;
            }
            return;
        }
        // Bacon data is built only when this package is installed on the device; otherwise the
        // load reports "No fill".
        if(Utils.isPackageInstalled("com.nhn.android.search", context)) {
            // 유효 링크 목록이 1시간보다 오래되었으면 새로 받아오고, 받은 뒤 다시 호출된다.
            boolean fetchResult = fetchBaconListIfStale();
            // A false result means a download is in flight; the method runs again from its
            // callback, so nothing is reported here.
            if(!fetchResult) return;

            adData = CommonUtils.getBaconAdData(context);
            if (!TextUtils.isEmpty(adData)) {
                // Storing the data and its time puts it in the same cache that show reads; show
                // then renders it with isBacon true when the current mediation name is appbacon.
                SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", adData);
                SpManager.setLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
            }else{
                if(adCallback != null && !failureCallbackSent) {
                    adCallback.onLoadedAdInfo(false, "wrong bacon Unit or No fill");
                    failureCallbackSent = true;
                }
            }
        }else{
            if(adCallback != null && !failureCallbackSent) {
                adCallback.onLoadedAdInfo(false, "No fill");
                failureCallbackSent = true;
            }
        }
    }

    /**
     * Uses the dim theme with no title, reads the stored popup type and sizes the window at once,
     * full screen only when the stored type is FULL. The stored type must be non-null, since
     * equals is called on it.
     */
    public InterstitialDialog( Context context ) {
        super(context, R.style.ThemeDim);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupType = SpManager.getString(context, "Key.INTERSTITIAL_POPUP_TYPE");
        applyWindowLayout(popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * Same as the one-argument constructor, but the listener is registered before the window is
     * sized.
     */
    public InterstitialDialog(Context context, iFenneraInterstitialAdCallback listener) {
        super(context, R.style.ThemeDim);
        this.adCallback = listener;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupType = SpManager.getString(context, "Key.INTERSTITIAL_POPUP_TYPE");
        applyWindowLayout(popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * Polls once a second until FenneraSDK.get returns non-null. There is no limit, so it keeps
     * polling as long as the SDK stays uninitialised.
     */
    public void waitForSdkThenLoad() {
        if (FenneraSDK.get(context) == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForSdkThenLoad();
                }
            },1000);
        } else {
            // Once the SDK is ready the cached ad data is emptied, so a later show finds nothing
            // until a new load completes; the window is then resized with the fullScreen flag from
            // setType.
            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
            applyWindowLayout(fullScreen);
        }
    }

    /**
     * Public alias for applyWindowLayout.
     */
    public void relayoutWindow(boolean fullScreen) {
        applyWindowLayout(fullScreen);
    }

    /**
     * Loads from the preference cache when it holds fresh data; otherwise it requests new data.
     * onlyLoad becomes FenneraDataCallback.cacheOnly, which decides whether the result is cached
     * or rendered.
     */
    public void requestAd(boolean onlyLoad) {
        // Reset on each request; only loadBaconAdData sets it again.
        adRequested = false;
        // Cached data older than 6 minutes (1000 * 60 * 6 = 360,000 ms) is discarded. Data saved
        // at t and checked at t + 7 minutes is cleared; at t + 5 minutes it is kept.
        if (System.currentTimeMillis() > SpManager.getLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME") + 1000 * 60 * 6) { // 6 Min
            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
        }

        final String cachedData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
        if (!TextUtils.isEmpty(cachedData)) {
            // With cache and onlyLoad, success is reported at once and the dialog is dismissed;
            // show later reads the same cache.
            if (onlyLoad) {
                if (adCallback != null && !loadedCallbackSent) {
                    LogPrint.d("Interstitial loadAd onLoadedAdInfo");
                    loadedCallbackSent = true;
                    adCallback.onLoadedAdInfo(true, "");
                }
                dismiss();
            } else {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cache is cleared only after renderAd returns, so a JSON parse
                            // error leaves the cached text in place.
                            renderAd(new JSONObject(cachedData), false);
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }
        }else {
            // Without a network the listener gets "noConnectNetwork" once. When that was already
            // reported or no listener is set, a show request (onlyLoad false) also finishes the
            // host Activity, which needs context to be an Activity.
            if (!Utils.isConnectNetwork(context)) {
                if (adCallback != null && !failureCallbackSent) {
                    LogPrint.d("Interstitial loadAd noConnectNetwork");
                    adCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    failureCallbackSent = true;
                    dismiss();
                } else {
                    dismiss();
                    if (!onlyLoad) {
                        ((Activity) context).finish();
                    }
                }
            }
            // The request map carries the default parameters plus "s" set to unitId.
            Map<String, String> map = CommonUtils.getDefaultParams(context);
            map.put("s", unitId);
            CommonUtils.requestFenneraAdData(context, unitId, map, false, imageSizeLimit, false, new FenneraDataCallback(this, onlyLoad));
        }
    }

    /**
     * Loads the script ad for the given key into the WebView and schedules the success report 500
     * ms later. loadedCallbackSent is set at once, so only one timer is armed. The report is
     * skipped if a failure came in meanwhile, for example from the console handler seeing
     * AdapterFailCallback.
     */
    public final void loadScriptHtml(WebView webview , String scriptTemplate) {
        String scriptTag = SciptSource.getScriptTag(context, scriptTemplate, "320_480");

        templateKey = scriptTemplate;
        webview.loadDataWithBaseURL("https://ads.example",scriptTag, "text/html; charset=utf-8", "UTF-8", null);

        if (adCallback != null && !loadedCallbackSent) {
            loadedCallbackSent = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!failureCallbackSent) {
                        adCallback.onLoadedAdInfo(true, "");
                    }
                }
            },500);
        }
    }

    /**
     * Works like loadScriptHtml, but for a key made of parts joined by underscores. A key with
     * fewer than two parts counts as a failure: the next mediation entry is tried, and only when
     * none takes over is the content cleared, no fill reported and the dialog dismissed. For
     * "abc_def", templateKey becomes "abc", so the console handler matches
     * "AdapterFailCallback_abc".
     */
    public final void loadSplitScriptHtml(WebView webview , String scriptTemplate) {
        String[] keys = scriptTemplate.split("_");

        if(keys.length < 2) {
            boolean bMediation = false;
            if (mediationManager != null) {
                // next() returning true means another mediation entry has taken over, so nothing
                // is reported here.
                if (mediationManager.next()) {
                    bMediation = true;
                }
            }
            if (!bMediation) {
                contentLayout.removeAllViews();

                if (adCallback != null && !failureCallbackSent) {
                    failureCallbackSent = true;
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
                dismiss();
            }
            return;
        }

        String scriptTag = SciptSource.getSplitScriptTag(context, scriptTemplate, keys);

        templateKey = keys[0];
        webview.loadDataWithBaseURL("https://ads.example",scriptTag, "text/html; charset=utf-8", "UTF-8", null);

        if (adCallback != null && !loadedCallbackSent) {
            loadedCallbackSent = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!failureCallbackSent) {
                        adCallback.onLoadedAdInfo(true, "");
                    }
                }
            },500);
        }
    }

    /**
     * Sizes and dims the window. Full screen uses the raw display size, SMALL uses a fixed 300 by
     * 300 dp, and other types use 80% of the display with a floor of 320 dp wide and 560 dp tall.
     * Take a 1080 x 1920 px display where 320 dp is 960 px and 560 dp is 1680 px: 80% gives 864 x
     * 1536, both floors apply, and the window becomes 960 x 1680.
     */
    public final void applyWindowLayout(boolean fullscreen) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A stored dim below zero falls back to 0.6.
        float dim = SpManager.getFloat(context);

        // Does nothing when the dialog has no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
            if (fullscreen) {
                lpWindow.width = displayMetrics.widthPixels;
                lpWindow.height = displayMetrics.heightPixels;
            } else {
                if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                    lpWindow.width = Utils.convertDpToPx(context, 300);
                    lpWindow.height = Utils.convertDpToPx(context, 300);
                } else {
                    lpWindow.width = (int) (displayMetrics.widthPixels * 0.8f);
                    lpWindow.height = (int) (displayMetrics.heightPixels * 0.8f);

                    if (lpWindow.width < Utils.convertDpToPx(context, 320))
                        lpWindow.width = Utils.convertDpToPx(context, 320);

                    if (lpWindow.height < Utils.convertDpToPx(context, 560))
                        lpWindow.height = Utils.convertDpToPx(context, 560);
                }
            }

            float finalDim;
            if (dim < 0) {
                finalDim = 0.6f;
            } else {
                finalDim = dim;
            }
            lpWindow.dimAmount = finalDim;

            // addFlags only sets bits, so a flag added by an earlier call stays set when the mode
            // changes.
            getWindow().addFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lpWindow);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Displays the SMALL type: it shows the dialog and places a 300x250 RectBannerView, fed the
     * same JSON, in the container. Empty data reports no fill; an invisible Activity ends the call
     * with nothing reported.
     */
    public final void showSmallAd(JSONObject adData) {
        try {
            JSONArray jaData = adData.getJSONArray("client").getJSONObject(0).getJSONArray("data");
            int dataLength = jaData.length();
            if (dataLength == 0) {
                if (adCallback != null && !failureCallbackSent) {
                    failureCallbackSent = true;
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
                return;
            }

            if(!CommonUtils.isActivityVisible(context)) return; // activity 종료된 상태면 그냥 끝낸다.

            // super.show bypasses this class's show override, which would reread and clear the
            // cache.
            super.show();
            if (adCallback != null) {
                adCallback.onOpened();
            }

            setContentView(R.layout.interstitial_fennera_small_layout);

            contentLayout = (LinearLayout) findViewById(R.id.container);

            RelativeLayout btnLayout = findViewById(R.id.btn_layout);
            if(btnLayout != null) {
                btnLayout.bringToFront();
                btnLayout.setOnClickListener(this);
                if ( popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int size = Utils.convertDpToPx(context, 14);
                    lp.setMargins(0, size, size, 0);
                    btnLayout.setLayoutParams(lp);
                }
            }

            final RectBannerView banner = new RectBannerView(context, "BANNER_300x250")
                    .setBannerUnitId(unitId);

            // The banner is added and filled 10 ms later, after setContentView has set up the
            // container; it carries unitId as its own unit id.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run(){
                    contentLayout.addView(banner);

                    banner.setFenneraAdData(adData.toString(), false);
                    banner.showFenneraAdData(adData.toString(), false);
                }
            }, 10);
        }catch (Exception e) {
            // Exceptions are only printed; this method reports no failure for them.
            e.printStackTrace();
        }

    }

    /**
     * Draws a native ad from JSON and shows the dialog. Non-bacon data is client[0].data[0] of the
     * response, with fenneraInfo and target taken from client[0]; bacon data is the item itself.
     * It picks one of three background layouts, fills either the image scenario (no pcode) or the
     * product scenario (pcode present), sends an impression and wires the click handler. Any
     * exception reports no fill once and dismisses the dialog.
     */
    public final void renderAd(JSONObject adData, boolean isBacon) {
        try {
            LogPrint.d("Intersitial AdData : " + adData.toString());

            // SMALL hands off to showSmallAd, which expects the non-bacon data shape.
            if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                showSmallAd(adData);
                return;
            }

            JSONArray jaData = null;
            String target = "";

            if (!isBacon) {
                JSONObject adInfo = adData.getJSONArray("client").getJSONObject(0);
                fenneraInfo = adInfo.optString("fenneraInfo"); // 광고 정보 마크에 사용할 info
                jaData = adInfo.getJSONArray("data");
                target = adInfo.optString("target");
                if (jaData.length() == 0) {
                    if (adCallback != null && !failureCallbackSent) {
                        failureCallbackSent = true;
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    return;
                }
            }


            if (pendingRelayout) {
                applyWindowLayout(false);
            }

            pendingRelayout = false;
            // If the Activity is no longer visible, nothing is shown and nothing is reported.
            if (!CommonUtils.isActivityVisible(context)) {
                LogPrint.d("Intersitial isActivityVisible  false");
                return;
            }

            // super.show skips this class's show override. For bacon ads, later steps hide the
            // dialog again until the image passes the colour check.
            super.show();
            LogPrint.d("Intersitial updateUI !!!!!!");

            if (adCallback != null) {
                adCallback.onOpened();
            }

            JSONObject client;
            if (isBacon) {
                client = adData;
            } else {
                client = jaData.getJSONObject(0);
            }

            String purl = client.optString("pcode");

            // sNo falls back to unitId when the item has no "s"; it goes into the impression URL.
            String sNo = TextUtils.isEmpty(client.optString("s")) ? unitId : client.optString("s");

            String siteUrl = client.optString("site_url");
            String userId = client.optString("user_id");
            String campaignId = client.optString("drc_link", "");
            // Click target: bacon items use drc_link; other items use drcUrl when it is present,
            // else purl.
            String clickUrl = "";
            if (isBacon) {
                clickUrl = campaignId;
            } else {
                if (TextUtils.isEmpty(client.optString("drcUrl"))) {
                    clickUrl = client.optString("purl");
                } else {
                    clickUrl = client.optString("drcUrl");
                }
            }

            // A bacon link with an slink query parameter is replaced by that parameter's
            // URL-decoded value, so slink=a%2Fb gives a/b.
            if (isBacon) {
                Uri clickUri = Uri.parse(clickUrl);
                String siteLink = clickUri.getQueryParameter("slink");
                if (!TextUtils.isEmpty(siteLink))
                    clickUrl = URLDecoder.decode(siteLink, "UTF-8");
            }

            // Bacon text fields arrive URL-encoded and are decoded as UTF-8; other items are used
            // as they are.
            String siteName;
            if (isBacon)
                siteName = URLDecoder.decode(client.optString("site_title"), "UTF-8");
            else
                siteName = client.optString("site_name");

            String siteCode = "";
            // The non-bacon site code is the sc query parameter of the click URL.
            if (isBacon)
                siteCode = URLDecoder.decode(client.optString("site_code"), "UTF-8");
            else
                siteCode = CommonUtils.getParameter(clickUrl, "sc");

            String advCode = client.optString("advrtsReplcCode", "");

            String btnText = client.optString("cta_text", "");

            // A non-empty pcode selects the product scenario further down.
            boolean isPrdtScen = TextUtils.isEmpty(purl) ? false : true;

            int[] baseResArr = new int[] {
                    R.layout.fennera_interstitial_bg,
                    R.layout.fennera_interstitial_bg2,
                    R.layout.fennera_interstitial_bg3,
            };

            // Layout 0 is the default. Non-bacon, non-product items switch at random to layout 1
            // or 2 (nextInt(2) + 1) when both full-size image fields have their last dot before
            // index 30. An empty field gives lastIndexOf -1 and passes, so items without full-size
            // images qualify; a URL whose last dot sits at index 45 keeps layout 0.
            int baseKind = 0;
            if (!isBacon && (!isPrdtScen && client.optString("mimg_720_1230").lastIndexOf(".") < 30 && client.optString("mimg_800_1500").lastIndexOf(".") < 30)) {
                baseKind = new Random().nextInt(2) + 1; // 1~2  세팅한다.
            }

            // setContentView replaces any earlier content, so the lookups below refer to the
            // layout just chosen.
            setContentView(baseResArr[baseKind]);

            fullImageLayout = (RelativeLayout) findViewById(R.id.fullimg_layout);
            contentLayout = (LinearLayout) findViewById(R.id.t_layout);
            RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
            // btn_layout is the close button, handled by onClick through its id; for the FULL type
            // it sits 14 dp from the top and right edges.
            if (btnLayout != null) {
                btnLayout.setOnClickListener(this);
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int size = Utils.convertDpToPx(context, 14);
                    lp.setMargins(0, size, size, 0);
                    btnLayout.setLayoutParams(lp);
                }
            }

            // A click URL tagged adgubun=AT that has a site code records a frequency entry for
            // that site code before display.
            if (clickUrl.contains("adgubun=AT") && !TextUtils.isEmpty(siteCode)) {
                CommonUtils.setApFrequency(context, siteCode);
            }

            // An impression is sent only when the item carries increaseViewKey, built from sNo and
            // the target taken from client[0].
            String increaseViewKey = client.optString("increaseViewKey");
            if (!TextUtils.isEmpty(increaseViewKey)) {
                String baseUrl = "www.ads.example/servlet/API/ver3.0/JSON/sNo/" + sNo + "/VIEW";
                Utils.sendAdImpression(context, baseUrl, increaseViewKey, target, 1);
            }

            if (!isPrdtScen) {
                // Image scenario on layout 0: the title is pnm else siteName, the description is
                // desc else site_desc1, then the first usable image from the size list is shown.
                if (baseKind == 0) {
                    View mark = findViewById(R.id.fennera_light);
                    mark.setVisibility(View.INVISIBLE);

                    View.inflate(context, R.layout.interstitial_fennera_ad_layout2, contentLayout);
                    ImageView blurImage = contentLayout.findViewById(R.id.blur_img);
                    ImageView tImage = contentLayout.findViewById(R.id.t_img);
                    TextView tTitle = (TextView) contentLayout.findViewById(R.id.t_title);
                    LinearLayout fenneraLayout = (LinearLayout) contentLayout.findViewById(R.id.desc_fennera_layout);
                    TextView tDesc = (TextView) contentLayout.findViewById(R.id.t_desc);
                    if (fullImageLayout != null)
                        fullImageLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                    // 상품명 삽입 ( pnm --> site_name 순으로)

                    tTitle.setText(!TextUtils.isEmpty(client.optString("pnm")) ? client.optString("pnm") : siteName);

                    String description = "";
                    description = client.optString("desc");
                    if (TextUtils.isEmpty(description)) {
                        // Only the bacon fallback description is URL-decoded.
                        if (isBacon)
                            description = URLDecoder.decode(client.optString("site_desc1"));
                        else
                            description = client.optString("site_desc1");
                    }

                    tDesc.setText(description);

                    // Order is preference: the first two are full-size images, index 2 also
                    // reveals the description block, and the rest are smaller fallbacks.
                    String[] imgSizeList = new String[] { // 이미지 사이즈 세트
                            client.optString("mimg_720_1230"),
                            client.optString("mimg_800_1500"),
                            client.optString("mimg_640_350"),
                            client.optString("mimg_850_800"),
                            client.optString("mimg_250_250"),
                            client.optString("img")
                    };

                    // An entry counts only if the text after its last dot is jpg, png or gif. An
                    // empty entry gives lastIndexOf -1, substring(0) returns the empty string, and
                    // the entry is skipped. The loop stops at the first match.
                    for (int i = 0; i < imgSizeList.length; i++) {
                        String imgSize = imgSizeList[i].substring(imgSizeList[i].lastIndexOf(".") + 1);
                        if (imgSize.equals("jpg") || imgSize.equals("png") || imgSize.equals("gif")) {

                            RequestBuilder<Drawable> requestBuilder;

                            // Full-size case: a new ImageView filling fullImageLayout shows the
                            // image fitted to centre, and the close button is brought above it.
                            if (i < 2) { // 전면형 이미지가 있을 경우
                                if (fullImageLayout != null) fullImageLayout.bringToFront();
                                if (btnLayout != null) btnLayout.bringToFront();

                                blurImage = new ImageView(context);
                                blurImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                fullImageLayout.addView(blurImage);

                                String imgUrl = imgSizeList[i];
                                LogPrint.d("!!!!!!!!!!!!!! fullImage : " + blurImage.getWidth() + ":" + blurImage.getHeight());
                                Glide.with(context).load(imgUrl).fitCenter()
                                        .dontAnimate()
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                return false;
                                            }
                                        })
                                        .into(blurImage);
                                // Bacon ads hide the dialog and load the img field into the same
                                // view through IconImageListener, which shows the dialog again
                                // only after PaletteCheckRunnable's colour check; loading into the
                                // same view replaces Glide's earlier request for it.
                                if (isBacon) {
                                    super.hide();
                                    Glide.with(context).load(client.optString("img")).fitCenter().dontAnimate()
                                            .listener(new IconImageListener(this, isBacon, siteName, siteUrl, blurImage))
                                            .into(blurImage);
                                }
                                break;
                            } else if (i == 2) {
                                // Index 2 (640x350) also shows the fennera description block, then
                                // falls through to the blurred-background handling.
                                fenneraLayout.setVisibility(View.VISIBLE);
                            }

                            // blurImage is the layout's blur_img here; without it the loop ends
                            // with only the text filled in.
                            if(blurImage == null) break;

                            // Effectively final copies for use inside the listener below.
                            ImageView tmpBlur = blurImage;
                            ImageView tmpImage = tImage;
                            final int imgIndex = i;
                            // The image is first loaded plainly into t_img; the blur listener
                            // later reloads it centre-cropped.
                            RequestBuilder<Drawable> logoBuilder = Glide.with(context).load(imgSizeList[i]).fitCenter().dontAnimate();
                            logoBuilder.into(tImage);

                            // Bacon ads stay hidden until the blurred background has loaded and
                            // the colour check passes.
                            if (isBacon) super.hide();

                            // The blurred copy sits at half opacity behind the sharp image.
                            blurImage.setAlpha(0.5f);
                            // 블러 배경
                            requestBuilder = Glide.with(context).load(imgSizeList[i]);
                            BlurTransformation blurTransformation = new BlurTransformation(context, 5);
                            requestBuilder.transform(blurTransformation).fitCenter().dontAnimate().listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // For bacon ads the sharp image is checked. A palette
                                        // result equal to 0x00ffffff fails the ad with No Image;
                                        // otherwise the dialog is shown again if the Activity is
                                        // visible. A drawable that is not a BitmapDrawable throws
                                        // at the cast and ends in the catch, which also reports No
                                        // Image.
                                        if (isBacon) {
                                            // 흰색 이미지는 노출하지 않는다.
                                            if (tmpImage.getDrawable() != null && CommonUtils.setPalette(((BitmapDrawable) tmpImage.getDrawable()).getBitmap()) == 0x00ffffff) {
                                                if (adCallback != null && !failureCallbackSent) {
                                                    failureCallbackSent = true;
                                                    adCallback.onLoadedAdInfo(false, "No Image");
                                                }
                                                dismiss();
                                                return false;
                                            }
                                            if (!CommonUtils.isActivityVisible(context)) return false;
                                            // InterstitialDialog.super.show reaches Dialog.show
                                            // from inside the anonymous class and skips the cache
                                            // logic of this class's show.
                                            InterstitialDialog.super.show();
                                        }
                                        // Reloading with centerCrop replaces the fitCenter image
                                        // loaded earlier.
                                        RequestBuilder<Drawable> logoBuilder1 = Glide.with(context).load(imgSizeList[imgIndex]).fitCenter().centerCrop().dontAnimate();
                                        logoBuilder1.into(tmpImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (adCallback != null && !failureCallbackSent) {
                                            failureCallbackSent = true;
                                            adCallback.onLoadedAdInfo(false, "No Image");
                                        }
                                        dismiss();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // If the blur fails, the sharp image is widened to match its
                                    // parent and reloaded centre-cropped.
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tmpImage.getLayoutParams();
                                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    tmpImage.setLayoutParams(lp);
                                    Glide.with(context).load(imgSizeList[imgIndex]).fitCenter().centerCrop().dontAnimate().into(tmpImage);
                                    return false;
                                }
                            }).into(tmpBlur);

                            break;
                        }
                    }
                } else {
                    // Layouts 1 and 2 of the image scenario: a cropped main image from the first
                    // usable of mimg_850_800, mimg_250_250 and img, two optional logos, a click
                    // graphic matching the layout, desc else pnm as the title, and site_desc1 else
                    // site_desc2 as the second line.
                    int layoutId;
                    if (baseKind == 1) {
                        layoutId = R.layout.interstitial_fennera_ad_layout2;
                    } else {
                        layoutId = R.layout.interstitial_fennera_ad_layout3;
                    }
                    View.inflate(context, layoutId,
                            contentLayout);

                    ImageView logo1Img = (ImageView) contentLayout.findViewById(R.id.logo1_img);
                    ImageView logo2Img = (ImageView) contentLayout.findViewById(R.id.logo2_img);
                    ImageView tImage = (ImageView) contentLayout.findViewById(R.id.t_img);
                    ImageView button = (ImageView) contentLayout.findViewById(R.id.t_btn);
                    TextView tTitle = (TextView) contentLayout.findViewById(R.id.t_title);
                    TextView tDesc = (TextView) contentLayout.findViewById(R.id.t_desc);

                    String logoImg1 = client.optString("logo2");
                    String logoImg2 = client.optString("schon_logo");

                    String[] imgSizeList = new String[] { // 이미지 사이즈 세트
                            client.optString("mimg_850_800"),
                            client.optString("mimg_250_250"),
                            client.optString("img")
                    };

                    for (int i = 0; i < imgSizeList.length; i++) {
                        String imgSize = imgSizeList[i].substring(imgSizeList[i].lastIndexOf(".") + 1);
                        if (imgSize.equals("jpg") || imgSize.equals("png") || imgSize.equals("gif")) {
                            Glide.with(context).load(imgSizeList[i]).fitCenter().centerCrop().dontAnimate().into(tImage);
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(logoImg1)) {
                        Glide.with(context).load(logoImg1).into(logo1Img);
                    }
                    if (!TextUtils.isEmpty(logoImg2)) {
                        Glide.with(context).load(logoImg2).into(logo2Img);
                    }
                    Glide.with(context).load(baseKind == 1 ? R.drawable.interstitial_click_2 : R.drawable.interstitial_click_3).fitCenter().into(button);

                    // 설명 삽입
                    String description = "";
                    description = client.optString("desc");
                    if (TextUtils.isEmpty(description))
                        description = client.optString("pnm");

                    String price = client.optString("site_desc1");

                    if (TextUtils.isEmpty(price))
                        price = client.optString("site_desc2");

                    tTitle.setText(description);
                    tDesc.setText(price);
                }
            } else {
                // Product scenario: bacon_bg is hidden, fennera_light is shown and
                // interstitial_sr_layout is filled with logo2, the product name (pnm else
                // site_desc1), the advertiser name and description, and either a price or a
                // call-to-action button.
                RelativeLayout bacon_bg = (RelativeLayout) findViewById(R.id.bacon_bg);
                if (bacon_bg != null) bacon_bg.setVisibility(View.GONE);

                ImageView iv = (ImageView) findViewById(R.id.fennera_light);
                if (iv != null) iv.setVisibility(View.VISIBLE);

                View.inflate(context, R.layout.interstitial_sr_layout,
                        contentLayout);

                fullImageLayout.setBackgroundColor(Color.parseColor("#eaeaea"));

                ImageView logo = (ImageView) contentLayout.findViewById(R.id.t_logo);
                final ImageView tImage = (ImageView) contentLayout.findViewById(R.id.t_img);

                TextView tTitle1 = (TextView) contentLayout.findViewById(R.id.t_title);
                TextView price = (TextView) contentLayout.findViewById(R.id.t_price);

                TextView title1 = (TextView) contentLayout.findViewById(R.id.t_title1);
                TextView title2 = (TextView) contentLayout.findViewById(R.id.t_title2);
                ImageView blurImage = (ImageView) contentLayout.findViewById(R.id.blur_img);
                RelativeLayout rl_image = (RelativeLayout) contentLayout.findViewById(R.id.image_layout);

                // 로고, 상품명, 이미지 삽입
                String logoLink = client.optString("logo2");

                if (!TextUtils.isEmpty(logoLink)) {
                    Glide.with(context).load(logoLink).into(logo);
                }

                String prdtNm = client.optString("pnm");
                String prdtPrice = client.optString("price");

                if (TextUtils.isEmpty(prdtNm)) {
                    prdtNm = client.optString("site_desc1");
                }

                // 광고주명, 광고주 설명 set
                title1.setText(client.optString("site_name"));
                title2.setText(client.optString("site_desc"));

                // The FULL type allows two title lines.
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()))
                    tTitle1.setMaxLines(2);

                tTitle1.setText(prdtNm);
                // An advrtsReplcCode of "02" or "2" turns the price text into a button showing
                // cta_text; otherwise a non-empty price is formatted by
                // CommonUtils.getCommaNumeric and followed by the currency string from resources.
                if(advCode.equals("02") || advCode.equals("2")){
                    // 가격 대신 CTA 버튼 형태로 표시한다.
                    ViewGroup.LayoutParams params = price.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.height = Utils.convertDpToPx(context, 42);
                    price.setLayoutParams(params);
                    price.setGravity(Gravity.CENTER);
                    price.setMinWidth(Utils.convertDpToPx(context, 200));
                    price.setTextColor(Color.WHITE);

                    price.setText(btnText);
                    price.setTextSize(Utils.convertDpToPx(context,6));
                    price.setBackground(context.getResources().getDrawable(R.drawable.round_banner_text));
                } else {
                    if (!TextUtils.isEmpty(prdtPrice)) {
                        if(price != null) price.setText(CommonUtils.getCommaNumeric(prdtPrice) + context.getResources().getString(R.string.fennera_won));
                    }
                }

                final String imgLink = client.optString("img");

                // The image box is made square, each side equal to the window width minus its
                // horizontal margins; a 960 px window with 30 px margins on each side gives 900 x
                // 900. When the layout has blur_img, the sharp image loads only after the blurred
                // one finishes or fails.
                if (!TextUtils.isEmpty(imgLink)) {
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_image.getLayoutParams();
                    int adjustWidth = getWindow().getAttributes().width - params.leftMargin - params.rightMargin;
                    params.height = adjustWidth;
                    params.width = adjustWidth;
                    rl_image.setLayoutParams(params);
                    if (blurImage == null) {
                        Glide.with(context).load(imgLink).fitCenter().centerCrop().dontAnimate().into(tImage);
                    } else {
                        Glide.with(context).load(imgLink).transform(new BlurTransformation(context, 5))
                                .dontAnimate()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Glide.with(context).load(imgLink).fitCenter().centerCrop().dontAnimate().into(tImage);
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Glide.with(context).load(imgLink).fitCenter().centerCrop().dontAnimate().into(tImage);
                                        return false;
                                    }
                                })
                                .into(blurImage);
                    }
                }
            }

            final ImageView mark = (ImageView) findViewById(R.id.fennera_mark);

            // The info mark is brought to the front and opens fenneraInfo only when it is
            // non-empty.
            if (mark != null) {
                mark.bringToFront();

                if (!TextUtils.isEmpty(fenneraInfo)) {
                    mark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String adInfo = fenneraInfo;
                            Utils.getBrowserPackageName(context, adInfo, false);
                        }
                    });
                }
            }

            // linkUrl holds the final click URL for the listener.
            final String linkUrl = clickUrl;
            // A tap anywhere on the background reports ADCLICK and opens the click URL. For bacon
            // ads it first creates a shortcut with the chosen icon and records the site in
            // BaconDB.
            fullImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 배경 / 로고  광고 클릭 시 이벤트
                    if (adCallback != null) {
                        adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                    }

                    if (isBacon) {
                        try {
                            // Icon choice: site_icon if it contains ".png", else mimg_250_250,
                            // else img.
                            String icon = client.optString("site_icon");
                            if (!icon.contains(".png")) {
                                icon = client.optString("mimg_250_250");

                                if (TextUtils.isEmpty(icon))
                                    icon = client.optString("img");
                            }

                            Utils.makeShortCutAndShow(context, siteName, icon, campaignId);

                            BaconDB baconDB = new BaconDB(context);
                            baconDB.insertInstallIcon(siteName, siteUrl);
                            Utils.getBrowserPackageName(context, linkUrl, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.getBrowserPackageName(context, linkUrl, false);
                    }
                }
            });

        } catch (Exception e) {
            // Any parse or view error ends here: no fill is reported once, the dialog is dismissed
            // and a garbage collection is requested.
            e.printStackTrace();
            if (adCallback != null && !failureCallbackSent) {
                failureCallbackSent = true;
                adCallback.onLoadedAdInfo(false, "No fill");
            }
            dismiss();
            System.gc();
        }
    }

    /**
     * Shows a script-driven ad for the mbadapter and mbmixadapter adapters in a WebView. It sets
     * the web layout, then on the main looper configures the WebView and loads the script. If the
     * stored cookie already contains the AUID it loads the script at once; otherwise it loads the
     * auid page first and loads the script from onPageFinished. Each failure path tries
     * mediationManager.next() before reporting no fill. The dialog itself is shown later by show
     * for these adapter names.
     */
    public final void showWebAd(String sdkName, final String webAdKey) {
        try {
            setContentView(R.layout.fennera_interstitial_web);

            contentLayout = (LinearLayout) findViewById(R.id.t_layout);
            webView = findViewById(R.id.webview);

            RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
            if (btnLayout != null) {
                btnLayout.setOnClickListener(this);
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
                    int size = Utils.convertDpToPx(context, 14);
                    lp.setMargins(0, size, size, 0);
                    btnLayout.setLayoutParams(lp);
                }
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The empty cookie is set once per dialog; cookieSet stays true afterwards.
            if (!cookieSet)
                cookieManager.setCookie("https://ads.example", "");
            cookieSet = true;

            Handler mHandler = new Handler(Looper.getMainLooper());
            // Setup runs in a posted task, so it happens on the main thread after setContentView.
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    // A layout without a webview counts as a load failure.
                    if (webView == null) {
                        boolean bMediation = false;
                        if (mediationManager != null) {
                            if (mediationManager.next()) {
                                bMediation = true;
                            }
                        }
                        if (!bMediation) {
                            contentLayout.removeAllViews();

                            if (adCallback != null && !failureCallbackSent) {
                                failureCallbackSent = true;
                                adCallback.onLoadedAdInfo(false, "No fill");
                            }
                            dismiss();
                        }
                        return;
                    }
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setBuiltInZoomControls(false);
                    // Multiple windows are enabled so that window.open from the page reaches
                    // onCreateWindow below.
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setSupportMultipleWindows(true);
                    String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
                    settings.setDatabaseEnabled(true);
                    settings.setDatabasePath(databasePath);
                    settings.setDomStorageEnabled(true);
                    settings.setBlockNetworkLoads(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                    if (context instanceof Activity) {
                        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    }

                    webView.setVerticalScrollBarEnabled(false);
                    webView.setBackgroundColor(Color.WHITE);

                    // Returning true for ACTION_MOVE consumes drags, so the page cannot be
                    // scrolled; taps still pass through.
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });

                    webView.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public void onConsoleMessage(String message, int lineNumber, String sourceID)
                        {
                            // Script errors, and the AdapterFailCallback messages the page can
                            // log, trigger the fallback; messages containing wp_json are ignored.
                            // With templateKey "abc", a log of "AdapterFailCallback_abc" counts
                            // and "AdapterFailCallback_xyz" does not.
                            if ((message.contains("Uncaught SyntaxError:") || message.contains("Uncaught ReferenceError:") || message.equals("AdapterFailCallback_" + templateKey) || message.equals("AdapterFailCallback")) && !message.contains("wp_json")) {
                                // webView is nulled on the first failure, so later error messages
                                // return here.
                                if (webView == null) return;
                                webView.onPause();
                                webView = null;
                                // contentLayout View 제거
                                contentLayout.removeAllViews();

                                boolean bMediation = false;
                                if (mediationManager != null) {
                                    if (mediationManager.next()) {
                                        bMediation = true;
                                    }
                                }
                                if (!bMediation) {
                                    if (adCallback != null && !failureCallbackSent) {
                                        failureCallbackSent = true;
                                        adCallback.onLoadedAdInfo(false, "No fill");
                                    }
                                }
                            }
                        }

                        // Popups from the page get a child WebView; each navigation in it goes to
                        // an external ACTION_VIEW intent and is reported as a click.
                        @Override
                        public boolean onCreateWindow(WebView paramAnonymousWebView, boolean isDialog,
                                                      boolean isUserGesture, Message resultMsg) {
                            WebView childView = new WebView(context);
                            paramAnonymousWebView.addView(childView);
                            ((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);
                            resultMsg.sendToTarget();
                            childView.setWebViewClient( new WebViewClient()
                            {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // Links on the ad domain get the stored AUID appended as
                                    // au_id; it is joined with &, so the URL is expected to carry
                                    // a query string already.
                                    if (url.contains("ads.example"))
                                        url = url + "&au_id=" + SpManager.getString(context, "Key.AUID");

                                    intent.setData(Uri.parse(url));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        context.startActivity(intent);
                                        if (adCallback != null) {
                                            adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                        }
                                    } catch (android.content.ActivityNotFoundException ex) {
                                        // With no handler for the intent a chooser is started
                                        // instead, and no click is reported.
                                        context.startActivity(Intent.createChooser(intent, "Title"));
                                    }

                                    // 웹뷰에서 linfo.php 를 열었을 경우 webview goBack() 처리
                                    if (url.contains("//img.ads.example/ad/linfo.php")) {
                                        webView.goBack();
                                    }

                                    return true;
                                }
                            } );
                            return true;
                        }

                    });
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // After the auid page loads, the script ad is loaded; a later finished
                            // page whose URL lacks that path makes the content visible again.
                            if (url.contains("/servlet/auid")) {
                                // Only the name mbadapter takes the single-key script; any other
                                // name, mbmixadapter included, takes the split form.
                                if (sdkName.equals("mbadapter")) {
                                    loadScriptHtml(webView, webAdKey);
                                } else { // mixadapter
                                    loadSplitScriptHtml(webView, webAdKey);
                                }
                            } else {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError : " + error.getDescription());
                            LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError url : " + request.getUrl());

                            // 에러코드 -1 은 에러로 처리하지 않는다.
                            if (error.getErrorCode() == -1) {
                                return;
                            }
                            // Errors from subresources are ignored; only a main-frame failure
                            // tears the WebView down.
                            if (!request.isForMainFrame()) return;

                            // contentLayout View 제거
                            contentLayout.removeAllViews();

                            // webview stop Loading
                            view.loadUrl("about:blank");
                            // If an earlier failure already destroyed webView, nothing more
                            // happens.
                            if (webView == null) return;

                            webView.onPause();
                            webView.destroy();
                            webView = null;

                            boolean bMediation = false;
                            if (mediationManager != null) {
                                if (mediationManager.next()) {
                                    bMediation = true;
                                }
                            }
                            if (!bMediation) {
                                if (adCallback != null && !failureCallbackSent) {
                                    failureCallbackSent = true;
                                    adCallback.onLoadedAdInfo(false, "No fill");
                                }
                                dismiss();
                            }
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // The SSL request is cancelled and then handled like a main-frame load
                            // error.
                            handler.cancel();
                            LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedSslError : " );
                            // webview stop Loading
                            if (webView == null) return;
                            webView.onPause();
                            webView.destroy();
                            webView = null;
                            // contentLayout View 제거
                            contentLayout.removeAllViews();

                            boolean bMediation = false;
                            if (mediationManager != null) {
                                if (mediationManager.next()) {
                                    bMediation = true;
                                }
                            }
                            if (!bMediation) {
                                if (adCallback != null && !failureCallbackSent) {
                                    failureCallbackSent = true;
                                    adCallback.onLoadedAdInfo(false, "No fill");
                                }
                                dismiss();
                            }
                        }

                        // Links in the main page open externally under the same AUID rule. If no
                        // app handles them a chooser is shown and the WebView's default handling
                        // is returned.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            if (url.contains("ads.example"))
                                url = url + "&au_id=" + SpManager.getString(context, "Key.AUID");

                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(intent);
                                if (adCallback != null) {
                                    adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                }
                            } catch (android.content.ActivityNotFoundException ex) {
                                context.startActivity(Intent.createChooser(intent, "title"));
                                return super.shouldOverrideUrlLoading(view, url);
                            }

                            return true;
                        }
                    });

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                    }

                    // 쿠키에 auid 가 이미 있으면 바로 스크립트를 로드하고, 없으면 auid 페이지를 먼저 로드한다.
                    String mbCookie = cookieManager.getCookie("https://ads.example");
                    String authId = SpManager.getString(context, "Key.AUID");
                    // The script loads directly only when the cookie and the stored AUID are both
                    // non-empty and the cookie text contains the AUID. Otherwise the content is
                    // hidden, the auid page is loaded with the stored ADID, and onPageFinished
                    // continues from there.
                    if (!TextUtils.isEmpty(mbCookie) && !TextUtils.isEmpty(authId) && (mbCookie == null || mbCookie.contains(authId))) {
                        if (sdkName.equals("mbadapter")) {
                            loadScriptHtml(webView, webAdKey);
                        } else {
                            loadSplitScriptHtml(webView, webAdKey);
                        }
                     } else {
                        contentLayout.setVisibility(View.INVISIBLE);
                        String loadingAuidUrl = Url.DOMAIN_PROTOCOL + "www.ads.example/servlet/auid?adid=" + SpManager.getString(context, "Key.ADID");
                        webView.loadUrl(loadingAuidUrl);
                    }
                }
            });

        } catch (Exception e) {
            // Setup errors fall back to the next mediation entry; if none takes over, no fill is
            // reported and the dialog is dismissed.
            e.printStackTrace();
            LogPrint.d("ERROR", "error => " + e.toString());
            boolean bMediation = false;
            if (mediationManager != null) {
                if (mediationManager.next()) {
                    bMediation = true;
                }
            }
            if (!bMediation) {
                if (adCallback != null && !failureCallbackSent) {
                    failureCallbackSent = true;
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
                dismiss();
            }
        }
    }

    /**
     * Starts waitForSdkThenLoad and returns this for chaining; the window is resized once the SDK
     * is available.
     */
    public InterstitialDialog build() {
        waitForSdkThenLoad();
        return this;
    }


    /**
     * close current Interstitial view
     */
    public void close() {
        // onClosed is reported only when the dialog was showing.
        if (isShowing()) {
            dismiss();

            if (adCallback != null) {
                adCallback.onClosed();
            }
        }
    }


    /**
     * 광고가 로드되었는지 여부
     * @return 로드되었으면 true, 아니면 false.
     */
    public boolean isLoaded(){
        // True when a bacon load has been requested, when cached ad data exists, or when the
        // current adapter reports loaded.
        if (adRequested || !TextUtils.isEmpty(SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA"))
                || (currentAdapter!= null && currentAdapter.isAdLoad())) return true;
        else return false;
    }


    /**
     * unitId 를 넘긴다.
     * @param unitId 서버에서 발급 광고 고유 키
     * @return InterstitialDialog
     */
    public InterstitialDialog setUnitId(String unitId) {
        // loadAd keeps retrying until this has been set.
        this.unitId = unitId;
        return this;
    }

    /**
     * Starts a load that ends in onLoadedAdInfo. With the kids-age setting it reports no fill at
     * once, without the once-only guard. Both once-only flags are reset before anything else, so
     * each call can report again. With a unit id, requestAd(true) runs 10 ms later and only caches
     * the data.
     */
    public void loadAd() {
        if(SpManager.getBoolean(context, "Key.AGE_LEVEL_KIDS")) {
            if (adCallback != null) adCallback.onLoadedAdInfo(false, "No fill");
            return;
        }

        // load ad 호출시 callback을 초기화한다.
        failureCallbackSent = false;
        loadedCallbackSent = false;

        // Without a unit id, retries wait retryCount * 300 ms: 300, 600, 900, 1200, 1500 and 1800
        // ms, 6.3 s in all. The seventh call sees a count of 6, which is above 5, so it resets the
        // count and reports Empty UnitId.
        if (retryCount.get() > 5) {
            retryCount.getAndSet(0);
            if (adCallback != null && !failureCallbackSent) {
                adCallback.onLoadedAdInfo(false, "Empty UnitId");
                failureCallbackSent = true;
            }
            return;
        }

        if (!TextUtils.isEmpty(unitId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(true);
                }
            }, 10);
        } else {
            // unitId 가 설정될 때까지 재시도한다.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, retryCount.incrementAndGet()*300);
        }
    }

    public void loadBaconAd() {
        // loadBaconAdData replaces the empty argument before it is used.
        loadBaconAdData("");
    }

    @Override
    public void onBackPressed() {
        // Unlike close, this reports onClosed even when the dialog was not showing; exceptions are
        // printed and swallowed.
        try {
            if (isShowing())
                dismiss();

            if (adCallback != null) {
                adCallback.onClosed();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdListener(iFenneraInterstitialAdCallback listener) {
        adCallback = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * FULL sets fullScreen for this instance only; SHORTCUT is also saved to preferences, so later
     * dialogs read it in their constructors. Any type becomes popupType for this instance.
     */
    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE type) {
        if ( type == Key.INTERSTITIAL_TYPE.FULL ) {
            fullScreen = true;
        } else if (type == Key.INTERSTITIAL_TYPE.SHORTCUT) {
            SpManager.setString(context, "Key.INTERSTITIAL_POPUP_TYPE", type.toString());
        }
        popupType = type.toString();
        return this;
    }

    public InterstitialDialog setImageSizeLimit(int sizeLimit) {
        imageSizeLimit = sizeLimit;
        return this;
    }

    /**
     * Handles only the close button: it reports CLOSE and onClosed, empties both containers and
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_layout) {

            if (adCallback != null) {
                adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                adCallback.onClosed();
            }

            if ( contentLayout != null)
                contentLayout.removeAllViews();

            if ( fullImageLayout != null)
                fullImageLayout.removeAllViews();

            dismiss();
        }
    }


    /**
     * Overrides Dialog.show to choose a display path. A loaded adapter is shown 10 ms later while
     * onOpened fires right away; if the adapter's show returns false, no fill is reported.
     * Otherwise the cached data is read and cleared before display, so each load backs one show.
     * The mbadapter names only show the already loaded WebView, appbacon renders as bacon, and any
     * other name renders normally.
     */
    @Override
    public void show() {
        LogPrint.d("Intersitial show");

        if(currentAdapter != null && currentAdapter.isAdLoad()) { // adapter 일반상황
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!currentAdapter.show()){
                        if(adCallback != null && !failureCallbackSent) {
                            failureCallbackSent = true;
                            LogPrint.d("Intersitial onLoadedAdInfo no fill");
                            adCallback.onLoadedAdInfo(false, "No fill");
                        }
                    }
                }
            }, 10);

            if(adCallback != null)
                adCallback.onOpened();

        } else {

            // Cancelability comes from preferences on each show that does not use an adapter.
            setCancelable(SpManager.getBoolean(context, "Key.INTERSTITIAL_CANCELABLE"));

            // Ad data exists
            final String cashData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
            if (!TextUtils.isEmpty(cashData)) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The cache is cleared before rendering, so a parse error still uses
                            // it up.
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                            if (mediationManager != null) {
                                String adapterName = mediationManager.getCurMediationName();
                                if(TextUtils.equals(adapterName,"mbadapter") || TextUtils.equals(adapterName,"mbmixadapter")){
                                    LogPrint.d("mbadapter call");
                                    if(CommonUtils.isActivityVisible(context)) {
                                        InterstitialDialog.super.show();
                                        // 2.5 s after showing, if the dialog is still showing, the
                                        // page gets focus and its body background is set to white.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if ( webView != null && InterstitialDialog.super.isShowing()) {
                                                    webView.setFocusable(true);
                                                    webView.loadUrl("javascript:(function() { " +
                                                            "document.body.style.background='#fff'; " +
                                                            "})();", null);
                                                }
                                            }
                                        }, 2500);
                                    }
                                } else {
                                    if (TextUtils.equals(adapterName, "appbacon")) {
                                        LogPrint.d("appbacon call");
                                        renderAd(new JSONObject(cashData), true);
                                    } else {
                                        LogPrint.d("mediationManager not null call");
                                        renderAd(new JSONObject(cashData), false);
                                    }
                                }
                            } else {
                                LogPrint.d("mediationManager null call");
                                renderAd(new JSONObject(cashData), false);
                            }

                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            } else {
                // With neither a loaded adapter nor cached data, the caller is told to load first.
                LogPrint.d("Intersitial cashData Null");
                if (adCallback != null && !failureCallbackSent) {
                    LogPrint.d("Interstitial onLoadedAdInfo Empty Ad data.. please load() first");
                    failureCallbackSent = true;
                    adCallback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }
            }
        }
    }

    // 캐시 데이터를 다시 읽지 않고 Dialog 만 띄운다.
    void showDialog() {
        super.show();
    }
}
