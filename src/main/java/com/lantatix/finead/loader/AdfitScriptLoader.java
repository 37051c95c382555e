/*
 * Loads an AdFit banner without the SDK by writing an HTML page with the ad tag into a
 * FineADWebview taken from the chosen layout, then reports through the base loader's notify
 * methods. loadBanner picks a layout and pixel size from mADSize and the large-banner setting,
 * fills the unit id, width and height into the page, and passes it to loadAD. On load it runs the
 * static checkBannedKeyword, which AdfitLoader also uses and which reads the page body through
 * JavaScript. The bannedKeywordFound flag, reset on each load, keeps the delayed success from
 * firing after a match. Close and wide requests reuse the banner path, and the show methods
 * display adView.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADWebview;
import com.google.gson.JsonObject;

public class AdfitScriptLoader extends FineADLoader {

    /**
     * Root of the layout inflated on each load; it contains webView and is the view handed to the
     * display methods.
     */
    public View adView;
    /**
     * Looked up by the id wv_ad inside adView; if that view is not a FineADWebview, the cast
     * throws and loadBanner reports error 9.
     */
    public FineADWebview webView;

    /**
     * Set when the keyword check reports a match, and reset on each load once a unit id is found.
     */
    public boolean bannedKeywordFound = false;

    public AdfitScriptLoader(Context context, JsonObject adInfo, String adConfig)
    {
        super(context, adInfo, adConfig);
    }

    /**
     * Reads the page body through JavaScript and calls listener.onADFailed with error code 1 if
     * the HTML contains the keyword, else listener.onADLoaded; it does nothing for a null WebView,
     * an empty keyword, a null listener or an API level below KitKat, where evaluateJavascript is
     * unavailable.
     */
    public static final void checkBannedKeyword(final WebView webView, final String keyword, final FineADListener listener)
    {
        if(webView == null)
            return;

        if(TextUtils.isEmpty(keyword))
            return;

        if(listener == null)
            return;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        // The script returns the whole body element's HTML, so the keyword is searched in the ad
        // markup; the callback runs later, after this method has returned.
        webView.evaluateJavascript("(function(){return window.document.body.outerHTML})();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html)
            {
                try {
                    // The value is the JSON-encoded string returned by the script, so the keyword
                    // is matched against quoted and escaped HTML; a null value counts as clean.
                    if (html != null && html.contains(keyword)) {
                        // Code 1 marks a banned keyword, and the loaders either forward this error
                        // or report their own code 1.
                        listener.onADFailed(new FineADError.Builder().setErrorCode(1).build());
                    } else {
                        listener.onADLoaded((FineADData) null);
                    }
                } catch(Exception e) {
                    // An exception thrown inside the listener is only logged here, so in that case
                    // neither result may be reported.
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Same lookup as the SDK loader: the unit_id setting, or, for the AD tester project with no
     * setting, a fixed test unit chosen by mADSize; if no branch matches, the empty value is
     * returned and loadBanner reports error 11.
     */
    public final String getUnitId()
    {
        String unitID = getSettingValue("unit_id");

        // test unit ids for the AD tester project
        if(TextUtils.isEmpty(unitID) && FineAD.isADTesterProject(getContext())) {
            if (mADSize == 1)
                unitID = "DAN-sl65e0i7p8ae";
            else if (mADSize == 0 && isLargeSizeBanner())
                unitID = "DAN-JhbR2o9G1DP43e67";
        }

        return unitID;
    }

    @Override
    public void loadBanner()
    {
        try {
            boolean isLargeSize = isLargeSizeBanner();
            String unitID;
            // Any non-zero size uses the wide layout; both branches read the same unit id and
            // differ only in the layout.
            if (mADSize != 0) {
                adView = NR.inflateLayout("finead_wide_banner_layout");
                unitID = getUnitId();
            } else {
                adView = NR.inflateLayout((isLargeSize) ? "finead_banner_100_layout" : "finead_banner_layout");
                unitID = getUnitId();
            }
            webView = (FineADWebview) NR.findViewById(adView, "wv_ad");

            // The layout is inflated and webView found before this check, so a missing unit still
            // leaves adView and webView set.
            if (TextUtils.isEmpty(unitID)) {
                notifyResultFailed(11);
                return;
            }
            bannedKeywordFound = false;

            // 320 x 50px 가로, 세로 길이
            int width = (mADSize == 0) ? 320 : 300;
            int height = (mADSize == 0) ? isLargeSize ? 100 : 50 : 250;
            // The placeholders %1, %2 and %3 are replaced in turn with the unit id, width and
            // height; for example, a large size-0 banner yields data-ad-width 320 and
            // data-ad-height 100.
            final String html = "<html>\n<head>\n<script async src=\"https://pagead2.googlesyndication.com/pagead/js/adsbygoogle.js\"></script> \n<script type=\"text/javascript\">\nfunction callBackFunc(elm) {  \n   \tconsole.log(\"ad_failed\");\n}  \n</script>\n</head>\n<body style=\"margin:0\">\n    <ins class=\"kakao_ad_area\" style=\"display:none;width:100%;\"  \n            data-ad-unit=\"%1\"  //AdFit에서 발급 받은 광고단위코드 값  \n            data-ad-width=\"%2\"  // 광고단위 가로 사이즈\n            data-ad-height=\"%3\"  // 광고단위 세로 사이즈\n            data-ad-onfail=\"callBackFunc\"</ins>\n    <script async type=\"text/javascript\" src=\"https://t1.daumcdn.net/kas/static/ba.min.js\">\n    </script>\n</body>\n</html>"
                    .replace("%1", unitID)
                    .replace("%2", String.valueOf(width))
                    .replace("%3", String.valueOf(height));
            log("html : "+html);
            // This loader and the page go to loadAD, whose listener chooses between the keyword
            // check and the failure path.
            webView.loadAD(this, html, new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData fineADData)
                {
                    // Read on every successful load, so a changed setting applies to the next ad.
                    String bannedKeyword = getSettingValue("banned_keyword");
                    log("onAdLoaded banned_keyword : "+bannedKeyword);
                    // check banned keyword
                    checkBannedKeyword(webView, bannedKeyword, new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADFailed(FineADError error)
                        {
                            log("has banned keyword("+bannedKeyword+") ::: return ::: "+html);
                            bannedKeywordFound = true;
                            // The check's error, code 1, is forwarded unchanged.
                            notifyResultFailed(error);
                        }

                        @Override
                        public void onADLoaded(FineADData fineADData)
                        {
                            notifyResultSuccess();
                        }
                    });

                    // With a banned keyword set, success waits for the keyword check's answer;
                    // without one it is reported after 100 ms, the same as the SDK loader.
                    if (!TextUtils.isEmpty(bannedKeyword)) return;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Skips the success if a keyword match was recorded before the delay
                            // ran.
                            if(!bannedKeywordFound)
                                notifyResultSuccess();
                        }
                    }, 100);
                }

                @Override
                public void onADFailed(FineADError error)
                {
                    notifyResultFailed(error);
                }
            });
        } catch (Exception e) {
            // Any exception while building the view or page, such as a failed cast, is reported as
            // error 9.
            log("showScriptBanner > Exception e : "+e.toString());
            notifyResultFailed(9);
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void loadClose()
    {
        loadBanner();
    }

    @Override
    public void loadWide()
    {
        loadBanner();
    }

    /**
     * Resume and pause do nothing for the web view in this loader.
     */
    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onDestroy()
    {
        // Destroys the web view from the latest load; it is null before any load.
        if(webView != null)
            webView.destroy();
    }

    @Override
    public void showBanner()
    {
        // adView, the inflated layout containing the web view, is what gets displayed.
        fineADView.setAdView(adView);
        super.showBanner();
    }

    @Override
    public void showClose()
    {
        showCloseDialog(adView);
        notifyADShow();
    }
}
