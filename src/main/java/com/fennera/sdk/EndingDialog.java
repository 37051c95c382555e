/*
 * Shows an end-of-session popup dialog that loads one ad, renders it, and reports progress through
 * an iFenneraEndingPopupCallback. Callers configure it with setUnitId, setType and
 * setImageSizeLimit, then call build(), whose setupViews lays out the window. loadAd() waits for a
 * unit id and calls requestAd(true), which fetches the ad and caches the JSON in SpManager or
 * picks a mediation adapter. show() then hands off to that adapter, or renders the cached or
 * "bacon" shortcut JSON through showAd. The fetch and show steps share state only through
 * SpManager keys (ENDING_CACHE_DATA and its timestamp, the BACON_* flags, ENDING_POPUP_TYPE) and
 * the adapter field.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennera.manager.AdapterObject;
import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.sdk.callback.iFenneraEndingPopupCallback;
import com.fennera.sdk.callback.iFenneraMediationCallback;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for its own okBtn, closeBtn and btn_layout views. Several
 * paths cast context to Activity and finish it when no callback is set, so context must be an
 * Activity there.
 */
public class EndingDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    public iFenneraEndingPopupCallback callback = null;
    /**
     * baconVisible is set only by updateBaconVisible. fullType selects the full-screen layouts in
     * both setupViews and showAd. hasImage is set once a product image URL is present.
     */
    public boolean baconVisible, fullType, hasImage;
    public String unitId = null, fenneraInfo;
    /**
     * -1 means no limit was set; the value is passed unchanged to CommonUtils.requestFenneraAd.
     */
    public int imageSizeLimit = -1;
    public LinearLayout container;
    public ImageView imageView;
    /**
     * Counts the delayed loadAd retries made while unitId is still empty.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Non-null when mediation chose an adapter; isLoaded treats that as loaded, and show() may
     * delegate to it.
     */
    public AdapterObject adapter;
    /**
     * Created on the first mediated load and reused afterwards through init() with each new
     * response.
     */
    public MediationManager mediationManager;
    public iFenneraMediationCallback mediationCallback;

    public EndingDialog(Context context) {
        super(context, R.style.ThemeDim);
        this.context = context;
    }

    public EndingDialog(Context context, iFenneraEndingPopupCallback callback) {
        super(context, R.style.ThemeDim);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Call before show(): showAd needs the container that setupViews finds. If the SDK is not
     * ready yet, setupViews defers itself, so the container stays null until it runs.
     */
    public EndingDialog build() {
        setupViews();
        return this;
    }

    /**
     * Notifies onClosed only when the dialog was actually showing, so repeated calls report once.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
            if (callback != null) {
                callback.onClosed();
            }
        }
    }

    /**
     * Reports loaded if any one of three sources exists: shortcut data is enabled, a cached
     * response is stored, or a mediation adapter was chosen.
     */
    public boolean isLoaded() {
        return baconVisible || !TextUtils.isEmpty(SpManager.getString(context, "Key.ENDING_CACHE_DATA")) || (adapter != null);
    }

    public void loadAd() {

        // Kids-age users never get an ad; the load is answered at once with a "No fill" failure.
        if (SpManager.getBoolean(context, "Key.AGE_LEVEL_KIDS")) {
            if (null != callback) {
                callback.onLoadedAdInfo(false, "No fill");
            }
            return;
        }

        // Gives up after six delayed retries of 300, 600, 900, 1200, 1500 and 1800 ms, about 6.3 s
        // in all. The call that sees a count of 6 resets it to 0 and reports "Empty UnitId".
        if (retryCount.get() > 5) {
            retryCount.getAndSet(0);
            if (null != callback) {
                callback.onLoadedAdInfo(false, "Empty UnitId");
            }
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            // new Handler() binds to the calling thread's Looper, so loadAd must be called on a
            // thread that has one. Each retry waits 300 ms times the new count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 300 * retryCount.incrementAndGet());
        } else {
            // With a unit id set, the actual request is posted to the same looper after 10 ms
            // rather than run inline.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(true);
                }
            }, 10);
        }
    }

    /**
     * The back key counts as a cancel: the callback gets CANCEL and then onClosed.
     */
    @Override
    public void onBackPressed() {
        this.dismiss();
        if (null != callback) {
            callback.onClickEvent(Key.ENDING_KEYCODE.CANCEL);
            callback.onClosed();
        }
    }

    @Override
    public void onClick(View view) {

        // okBtn exists only in the windowed layout. It reports CLOSE, or finishes the host
        // Activity when there is no callback.
        if (view.getId() == R.id.okBtn) {
            this.dismiss();
            if (null != callback) {
                callback.onClickEvent(Key.ENDING_KEYCODE.CLOSE);
                callback.onClosed();
            } else {
                ((Activity) context).finish();
            }

        } else if (view.getId() == R.id.closeBtn) {
            // closeBtn reports CANCEL. The ad views are removed only when a callback is present.
            this.dismiss();
            if (null != callback) {
                callback.onClickEvent(Key.ENDING_KEYCODE.CANCEL);
                callback.onClosed();
                container.removeAllViews();
            }

        } else if (view.getId() == R.id.btn_layout) {

            // btn_layout belongs to the full-screen layout. Dismissal is delayed 200 ms, while the
            // callback is notified at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);

            if (null != callback) {
                callback.onClickEvent(Key.ENDING_KEYCODE.CLOSE);
                callback.onClosed();
                return;
            }
            // Without a callback the dialog is dismissed immediately and the host Activity is
            // finished.
            this.dismiss();
            ((Activity) context).finish();
        }
    }

    /* 팝업 화면 구성 (SDK 준비 전이면 1초 후 재시도) */
    public final void setupViews() {

        if (FenneraSDK.get(context) == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupViews();
                }
            }, 1000);
            return;
        }

        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (fullType) {
            setContentView(R.layout.fennera_fullending_popup);
            findViewById(R.id.btn_layout).setOnClickListener(this);
        } else {
            setContentView(R.layout.fennera_ending_popup);
            findViewById(R.id.okBtn).setOnClickListener(this);
            findViewById(R.id.closeBtn).setOnClickListener(this);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            if (getWindow() != null) {
                WindowManager.LayoutParams params = getWindow().getAttributes();

                // The window is the screen width minus 80 dp, with a height of 1.9 times that
                // width. For example, a 1080 px screen at density 3 gives 1080 - 240 = 840 px wide
                // and 1596 px tall.
                params.width = dm.widthPixels - Utils.convertDpToPx(context, 80);
                params.height = (int) (params.width * 1.9f);

                // A negative stored dim amount means no preference, so 0.6 is used instead.
                float dim = SpManager.getFloat(context);
                params.dimAmount = (dim < 0) ? (float) 0.6 : dim;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        }

        container = findViewById(R.id.t_layout);
        // Clears any cached response, so data fetched before build() is dropped; loadAd should
        // follow build().
        SpManager.setString(context, "Key.ENDING_CACHE_DATA", "");
        updateBaconVisible();
    }

    /**
     * When load is true, it prefetches and reports through onLoadedAdInfo without showing. When
     * load is false, it fetches and shows at once through showAd.
     */
    public void requestAd(final boolean load) {
        if (baconVisible && SpManager.getBoolean(context, "Key.BACON_ENDING_VISIBLE")) {
            String dataUrl = SpManager.getString(context, "Key.BACON_URL_LIST_DATA");
            if (load) {
                // In prefetch mode, at least one shortcut entry makes the load succeed without a
                // network request. Otherwise shortcut display is switched off, both in memory and
                // in preferences, and the normal ad path runs.
                if (Utils.getBaconCount(dataUrl) >= 1) {
                    if (null != callback) {
                        callback.onLoadedAdInfo(true, "");
                    }
                    return;
                } else {
                    baconVisible = false;
                    SpManager.setBoolean(context, "Key.BACON_ENDING_VISIBLE", false);
                }

            } else if (!TextUtils.isEmpty(dataUrl)) {
                // In show mode, a random shortcut entry is rendered directly. An empty pick falls
                // through to the cached or network ad.
                String value = Utils.getRandomBacon(dataUrl);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        showAd(new JSONObject(value), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

        // 1시간이 지난 캐시 데이터는 비운다
        if (System.currentTimeMillis() > SpManager.getLong(context, "Key.ENDING_CACHE_DATA_TIME") + (3600 * 1000)) {
            // Cached data older than 3600 * 1000 ms, one hour past its stored timestamp, is
            // discarded before use.
            SpManager.setString(context, "Key.ENDING_CACHE_DATA", "");
        }

        String adData = SpManager.getString(context, "Key.ENDING_CACHE_DATA");
        if (!TextUtils.isEmpty(adData)) {
            if (load) {
                // When prefetching while a fresh cache already exists, the dialog is dismissed and
                // no callback is made; show() will use that cache.
                dismiss();
                return;
            }
            try {
                showAd(new JSONObject(adData), false);
                // The cache is cleared after rendering so the same response is not shown twice.
                SpManager.setString(context, "Key.ENDING_CACHE_DATA", "");
            } catch (JSONException e) {
                e.toString();
            }
            return;
        }

        // With no network, a callback gets "noConnectNetwork". Without one, the host Activity is
        // finished, but only in show mode.
        if (!Utils.isConnectNetwork(context)) {
            if (null != callback) {
                callback.onLoadedAdInfo(false, "noConnectNetwork");
                dismiss();
            } else {
                dismiss();
                if (!load) {
                    ((Activity) context).finish();
                }
            }
            return;
        }

        Map<String, String> params = CommonUtils.getDefaultParams(context);
        // The unit id is sent as the "s" request parameter.
        params.put("s", unitId);

        CommonUtils.requestFenneraAd(context, unitId, params, false, imageSizeLimit, false, new iFenneraCommonAdCallback() {
            @Override
            public void onLoadedFenneraAdData(boolean isSucceed, JSONObject fenneraData, String errorReason) {
                if (isSucceed) {
                    if (!load) {
                        // In show mode, a successful response is rendered straight away and never
                        // cached.
                        showAd(fenneraData, false);
                        return;
                    } else {
                        // With mediation on, the manager decides between a fennera payload
                        // (onLoadedAdData) and a third-party adapter (onAdAdapter). The callback
                        // object is built once, together with the manager, and reused.
                        if(Key.useMediation){
                            if(mediationManager == null) {
                                mediationManager = new MediationManager(context, fenneraData, "ENDING");
                                mediationCallback = new iFenneraMediationCallback() {
                                    @Override
                                    public void onLoadedAdData(String fenneraData, AdapterObject adapterObject) {
                                        if (TextUtils.isEmpty(fenneraData)) {
                                            if (callback != null) {
                                                callback.onLoadedAdInfo(false, "No fill");
                                            }
                                        } else {
                                            try {
                                                JSONObject adData = new JSONObject(fenneraData);
                                                // A payload whose client[0].length is 0 is treated
                                                // as no fill. Parse errors are only logged, and the
                                                // payload is then cached anyway.
                                                JSONObject clientObject = adData.getJSONArray("client").getJSONObject(0);
                                                int dataLength = clientObject.optInt("length");
                                                if (dataLength == 0) {
                                                    if (callback != null) {
                                                        callback.onLoadedAdInfo(false, "No fill");
                                                    }
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The cache timestamp drives the one-hour expiry check
                                            // in requestAd.
                                            SpManager.setString(context, "Key.ENDING_CACHE_DATA", fenneraData);
                                            SpManager.setLong(context, "Key.ENDING_CACHE_DATA_TIME", System.currentTimeMillis());

                                            // A fennera payload clears any adapter, so show()
                                            // renders the cached data instead.
                                            adapter = null;
                                            if (callback != null) callback.onLoadedAdInfo(true, "");
                                        }
                                    }

                                    @Override
                                    public void onAdAdapter(AdapterObject adapterObject) {
                                        // Choosing an adapter clears the cached payload, so show()
                                        // delegates to the adapter instead of rendering stale
                                        // data.
                                        SpManager.setString(context, "Key.ENDING_CACHE_DATA", "");

                                        adapter = adapterObject;
                                        if (callback != null) callback.onLoadedAdInfo(true, "");
                                    }

                                    @Override
                                    public void onAdImpression() {}

                                    @Override
                                    public void onAdClicked() {
                                        if (callback != null) callback.onClickEvent(Key.ENDING_KEYCODE.ADCLICK);
                                    }

                                    @Override
                                    public void onAdCancel() { if (callback != null) callback.onClickEvent(Key.ENDING_KEYCODE.BACKKEY_CLOSE); }

                                    @Override
                                    public void onAdFailedToLoad(String s) {
                                        if (callback != null) {
                                            callback.onLoadedAdInfo(false, "No fill");
                                        }
                                        // Clearing the adapter makes isLoaded and show() fall back
                                        // to cached or shortcut data.
                                        adapter = null;
                                    }

                                    @Override
                                    public void onAdClosed() { if (callback != null) callback.onClickEvent(Key.ENDING_KEYCODE.CANCEL); }

                                    @Override
                                    public void onAppFinish() { if (callback != null) callback.onClickEvent(Key.ENDING_KEYCODE.CLOSE); }
                                };
                            } else {
                                mediationManager.init(fenneraData);
                            }

                            mediationManager.LoadMediation(mediationCallback);
                        } else {
                            // Without mediation, the whole response JSON is cached as a string
                            // along with its timestamp.
                            if (TextUtils.isEmpty(fenneraData.toString())) {
                                if (null != callback) {
                                    callback.onLoadedAdInfo(false, "No fill");
                                }
                            } else {
                                SpManager.setString(context, "Key.ENDING_CACHE_DATA", fenneraData.toString());
                                SpManager.setLong(context, "Key.ENDING_CACHE_DATA_TIME", System.currentTimeMillis());

                                adapter = null;
                                if (null != callback) {
                                    callback.onLoadedAdInfo(true, "");
                                }
                            }
                        }
                    }
                } else {
                    // On failure, a callback gets the error reason. Without one, the dialog closes
                    // and, in show mode only, the host Activity finishes.
                    if (null != callback) {
                        callback.onLoadedAdInfo(false, errorReason);
                    } else {
                        dismiss();
                        if (!load) {
                            ((Activity) context).finish();
                        }
                        return;
                    }
                }
                // Reached after a prefetch success or a failure reported to a callback; dismissing
                // keeps the dialog hidden until show().
                dismiss();
            }
        });
    }

    /**
     * Shortcut ("bacon") display is enabled only when the stored popup type is SHORTCUT, and then
     * it follows the BACON_ENDING_CHECKABLE preference.
     */
    public final void updateBaconVisible() {
        baconVisible = false;
        String ENDING_POPUP_TYPE = SpManager.getString(context, "Key.ENDING_POPUP_TYPE");
        if (!TextUtils.isEmpty(ENDING_POPUP_TYPE) && ENDING_POPUP_TYPE.equals(Key.ENDING_TYPE.SHORTCUT.toString())) {
            baconVisible = SpManager.getBoolean(context, "Key.BACON_ENDING_CHECKABLE");
        }
    }

    public void setAdListener(iFenneraEndingPopupCallback callback) {
        this.callback = callback;
    }

    public EndingDialog setImageSizeLimit(int limit) {
        imageSizeLimit = limit;
        return this;
    }

    /**
     * FULL only sets the in-memory flag, which setupViews reads, so it must be set before build().
     * SHORTCUT is persisted and not cleared by later FULL calls. Other types change nothing.
     */
    public EndingDialog setType(Key.ENDING_TYPE eType) {
        if (eType == Key.ENDING_TYPE.FULL) {
            fullType = true;
        } else if (eType == Key.ENDING_TYPE.SHORTCUT) {
            SpManager.setString(context, "Key.ENDING_POPUP_TYPE", eType.toString());
        }
        return this;
    }

    public EndingDialog setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    @Override
    public void show() {
        // Adapters whose name lacks "fennera" show their own UI. Fennera data is rendered by this
        // dialog.
        if(adapter != null && !adapter.getName().contains("fennera")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.show();
                }
            }, 10);
        } else {
            // Whether back or outside touches cancel comes from a stored preference.
            setCancelable(SpManager.getBoolean(context, "Key.ENDING_POPUP_CANCELABLE"));

            // Shortcut data takes priority over the cached ad whenever both the in-memory flag and
            // the stored flag are on.
            if (baconVisible && SpManager.getBoolean(context, "Key.BACON_ENDING_VISIBLE")) {
                String baconData = SpManager.getString(context, "Key.BACON_URL_LIST_DATA");
                if (!TextUtils.isEmpty(baconData)) {
                    String value = Utils.getRandomBacon(baconData);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            showAd(new JSONObject(value), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (callback != null) {
                    callback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }

            } else {
                // Rendering is posted to the main looper. The cache is cleared before parsing, so
                // even unparsable data is discarded.
                final String cache = SpManager.getString(context, "Key.ENDING_CACHE_DATA");
                if (!TextUtils.isEmpty(cache)) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                SpManager.setString(context, "Key.ENDING_CACHE_DATA", "");
                                showAd(new JSONObject(cache), false);
                            } catch (JSONException e) {
                                e.toString();
                            }
                        }
                    });
                } else if (callback != null) {
                    callback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }
            }
        }
    }

    /**
     * When bShortcut is true, jo is a single shortcut object. Otherwise it is the full response,
     * whose client[0] holds fenneraInfo, target and a data array, and only the first entry of that
     * array is shown.
     */
    public final void showAd(JSONObject jo, boolean bShortcut) {
        try {
            LogPrint.d("ending data : " + jo.toString());

            if (container != null) {
                container.removeAllViews();
            }

            if (baconVisible) {
                // Flips the stored flag on every display: a shortcut sets it to false and a normal
                // ad sets it to true. The next show therefore picks the other kind.
                SpManager.setBoolean(context, "Key.BACON_ENDING_VISIBLE", !bShortcut);
            }

            JSONArray dataList = null;
            if (null == context) {
                LogPrint.d("ending popup context error!!!");
                dismiss();
                if (null != callback) {
                    callback.onLoadedAdInfo(false, "Activity finish or context error");
                } else {
                    ((Activity) context).finish();
                }
                return;
            } else {
                LogPrint.d("ending popup updatUI show!!!");
            }
            String target = "";

            if (!bShortcut) {
                JSONObject data = jo.getJSONArray("client").getJSONObject(0);
                fenneraInfo = data.optString("fenneraInfo");
                dataList = data.getJSONArray("data");
                target = data.optString("target");
            }

            // 숏컷 데이터는 목록 없이 단일 객체로 전달된다
            if (!bShortcut && dataList.length() == 0) {
                if (null != callback) {
                    callback.onLoadedAdInfo(false, "No fill");
                }
                return;
            }

            // Calls Dialog.show directly so the adapter and cache logic in this class's show() is
            // not re-entered.
            super.show();

            if (null != callback) {
                callback.onOpened();
            }

            jo = bShortcut ? jo : dataList.getJSONObject(0);

            final String pcode = jo.optString("pcode");

            // Falls back to the configured unitId when the entry has no "s" value.
            String sNo = TextUtils.isEmpty(jo.optString("s")) ? unitId : jo.optString("s");
            final String siteUrl = jo.optString("site_url");
            String userId = jo.optString("user_id");
            // Shortcut links get the stored AUID and bacon_drc=Y appended, while normal ads use
            // "purl" as given. Shortcut titles and codes arrive URL-encoded and are decoded as
            // UTF-8.
            final String landingUrl = bShortcut ? jo.optString("drc_link") + "&au_id=" + SpManager.getString(context, "Key.AUID") + "&bacon_drc=Y" : jo.optString("purl");
            String siteName = bShortcut ? URLDecoder.decode(jo.optString("site_title"), "UTF-8") : jo.optString("site_name");
            final String cc;
            if(bShortcut){
                cc = URLDecoder.decode(jo.optString("site_code"), "UTF-8");
            } else {
                // For normal ads, the site code is the "sc" query parameter of the landing URL.
                cc = CommonUtils.getParameter(landingUrl, "sc");
            }

            final String viewKey = jo.optString("increaseViewKey");
            final String advrtsReplcCode = jo.optString("advrtsReplcCode", "");
            final String cta_text = jo.optString("cta_text", "");

            // Frequency is recorded only for landing URLs containing adgubun=AT that have a
            // non-empty site code.
            if(landingUrl.contains("adgubun=AT")) {
                if (!TextUtils.isEmpty(cc)) {
                    CommonUtils.setApFrequency(context, cc);
                }
            }

            // An impression is sent only when the entry carries increaseViewKey, to a path that
            // includes sNo and with the response's target.
            if (!TextUtils.isEmpty(viewKey)) {
                Utils.sendAdImpression(context, "www.ads.example/servlet/API/ver3.0/JSON/sNo/" + sNo + "/VIEW", viewKey, target, 1);
            }

            final JSONObject info = jo;

            // View work is posted to the main looper, because showAd can run from the network
            // callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);

                    // An empty pcode selects the image-and-text card. Otherwise the product layout
                    // with logo, price and a square image is used.
                    if (TextUtils.isEmpty(pcode)) {
                        View.inflate(context, fullType ? R.layout.full_ending_ad_layout : R.layout.ending_ad_layout, container);

                        imageView = container.findViewById(R.id.t_img);
                        TextView title = container.findViewById(R.id.t_title);
                        TextView desc = container.findViewById(R.id.t_desc);

                        title.setText(!TextUtils.isEmpty(info.optString("pnm")) ? info.optString("pnm") : siteName);

                        String desc1 = info.optString("desc");
                        // The description falls back to site_desc1, which is URL-decoded only for
                        // shortcut data.
                        desc.setText(TextUtils.isEmpty(desc1) ? (bShortcut ? URLDecoder.decode(info.optString("site_desc1")) : info.optString("site_desc1")) : desc1);

                        String[] keys;

                        // Image keys are tried in priority order, and the full layout skips
                        // mimg_250_250.
                        if (fullType) {
                            keys = new String[]{"mimg_850_800", "mimg_640_350", "mimg_300_250", "img"};
                        } else {
                            keys = new String[]{"mimg_850_800", "mimg_300_250", "mimg_250_250", "mimg_640_350", "img"};
                        }

                        for (int i=0;i<keys.length;i++) {
                            String url = info.optString(keys[i]);
                            // The extension is the text after the last dot; a missing key yields
                            // "" and is skipped. For example, ".../a.png" gives "png" and is
                            // loaded, ending the loop. If no key matches, no image is set.
                            String ext = url.substring(url.lastIndexOf(".") + 1);
                            if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
                                Glide.with(context).load(url).centerInside().dontAnimate().into(imageView);
                                break;
                            }
                        }
                    } else {

                        // The shortcut background is hidden for product ads.
                        final RelativeLayout bacon_bg = findViewById(R.id.bacon_bg);
                        if (bacon_bg != null) {
                            bacon_bg.setVisibility(View.GONE);
                        }

                        View.inflate(context, fullType ? R.layout.full_ending_sr_layout : R.layout.ending_sr_layout, container);

                        ImageView logo = container.findViewById(R.id.t_logo);
                        imageView = container.findViewById(R.id.t_img);
                        TextView title = container.findViewById(R.id.t_title);
                        TextView price = container.findViewById(R.id.t_price);

                        String logo2 = info.optString("logo2");
                        if (!TextUtils.isEmpty(logo2)) {
                            Glide.with(context).load(logo2).dontAnimate().into(logo);
                        }

                        String pnm = info.optString("pnm");
                        String mall_price = info.optString("price");

                        title.setText(TextUtils.isEmpty(pnm) ? info.optString("site_desc1") : pnm);

                        // Replacement code "02" or "2" turns the price view into a button-like
                        // label that shows cta_text. Otherwise a non-empty price is
                        // comma-formatted and the currency string appended.
                        if (TextUtils.equals(advrtsReplcCode, "02") || TextUtils.equals(advrtsReplcCode, "2")) {
                            ViewGroup.LayoutParams lp = price.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = Utils.convertDpToPx(context, 42);
                            price.setLayoutParams(lp);
                            price.setGravity(Gravity.CENTER);
                            price.setMinWidth(Utils.convertDpToPx(context, 200));
                            price.setTextColor(Color.WHITE);
                            price.setText(cta_text);
                            price.setTextSize(Utils.convertDpToPx(context, 6));
                            price.setBackground(context.getResources().getDrawable(R.drawable.round_banner_text));
                        } else if (!TextUtils.isEmpty(mall_price) && price != null) {
                            price.setText(CommonUtils.getCommaNumeric(mall_price) + context.getResources().getString(R.string.fennera_won));
                        }

                        String img = info.optString("img");
                        if (!TextUtils.isEmpty(img)) {
                            hasImage = true;

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                            int w = context.getResources().getDisplayMetrics().widthPixels;
                            // Makes the product image square, filling the screen width minus its
                            // margins. For example, 1080 px with 16 px margins on each side gives
                            // 1048 x 1048.
                            params.width = w - params.leftMargin - params.rightMargin;
                            params.height = params.width;

                            imageView.setLayoutParams(params);

                            Glide.with(context).load(img).centerInside().dontAnimate().into(imageView);
                        }
                    }

                    // The info mark links to fenneraInfo only when both the view and the URL exist.
                    ImageView fenneraMark = findViewById(R.id.fennera_mark);
                    if (fenneraMark != null && !TextUtils.isEmpty(fenneraInfo)) {
                        fenneraMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.getBrowserPackageName(context, fenneraInfo, false);
                            }
                        });
                    }

                    // Tapping anywhere on the ad opens landingUrl through
                    // Utils.getBrowserPackageName and reports ADCLICK.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                            LogPrint.d("landing url : " + landingUrl);
                            linkIntent.setData(Uri.parse(landingUrl));

                            Utils.getBrowserPackageName(context, landingUrl, false);

                            if (null != callback) {
                                callback.onClickEvent(Key.ENDING_KEYCODE.ADCLICK);
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception, including JSON and URL-decoding errors, ends rendering silently. The
            // dialog may already be visible at that point.
            e.toString();
        }
    }
}
