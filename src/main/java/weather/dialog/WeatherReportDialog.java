/*
 * Shows a remote page in a WebView inside a non-cancelable dialog, then re-renders that page in
 * the app's current font. After the first page finishes loading, JavaScript passes the page HTML
 * to JsBridge on a background thread. JsBridge inserts an @font-face rule pointing at the font
 * file and hands the new HTML to the UI thread, which loads it as data and reveals the WebView
 * after 300 ms. The pageLoaded flag, shared between the UI thread and the bridge thread, makes the
 * rewrite happen only once. Link taps are routed either to unlockCallback, when locking is
 * enabled, or to an external ACTION_VIEW intent. dismiss tears the WebView down.
 */
package weather.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.LogUtil;

import app.util.LandingUrlHelper;

import request.AdActionHandler;

public class WeatherReportDialog extends WeatherBaseDialog {

    /**
     * Captured once at construction. It selects the content background and the WebView force-dark
     * mode in onCreate.
     */
    public final boolean darkTheme;
    public CloseListener closeListener;

    public Activity activity;
    public final String url;
    public FrameLayout containerLayout;
    public WebView webView;
    public ProgressBar progressBar;
    public String fontPath;
    public boolean pageLoaded;
    /**
     * When null, http, https and market links always open through an ACTION_VIEW intent.
     */
    public final AdActionHandler unlockCallback;

    public WeatherReportDialog(Context context, String url) {
        this(context, url, null);
    }

    public WeatherReportDialog(Context context, String url, AdActionHandler unlockCallback) {
        super(context, "WeatherTheme.LightMode", "WeatherTheme.DarkMode", unlockCallback == null);
        // Kept only so that JsBridge can post through runOnUiThread. Otherwise it falls back to a
        // main-looper Handler.
        if (context instanceof Activity) this.activity = (Activity) context;
        this.unlockCallback = unlockCallback;
        this.url = url;
        darkTheme = ThemeHelper.isDarkTheme();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The container is cleared first, so the WebView is detached before it is destroyed.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }

        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);

            // The bridge is removed and a blank page is loaded before pause and destroy. Setting
            // webView to null makes later bridge callbacks skip their work through their null
            // checks.
            webView.removeJavascriptInterface("Android");
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();

            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button: dismiss, then notify closeListener.
        dismiss();
        if (closeListener != null) {
            closeListener.onCloseButtonClick();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature", "AddJavascriptInterface", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_dialog_weather_report");
        setContentView(mainView);

        showBannerAd();

        // Font Load
        fontPath = FineFontManager.getInstance(getContext()).getFontFilePath(FineFontManager.getInstance(getContext()).getCurrentFont());

        // WebView
        containerLayout = (FrameLayout) resourceLoader.findViewById(mainView, "fl_web_container");

        // The WebView is built on themedContext and becomes the container's only child.
        webView = new WebView(themedContext);
        containerLayout.removeAllViews();
        containerLayout.addView(webView);

        progressBar = (ProgressBar) resourceLoader.findViewById(mainView, "progress");

        if (webView != null) {
            // The WebView stays hidden until the font-rewritten page is ready. The progress bar is
            // shown meanwhile.
            webView.setVisibility(View.INVISIBLE);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                // Returns true when the link has been handled outside this WebView. An http, https
                // or market link goes to unlockCallback when lockEnabled is set, and otherwise to
                // an ACTION_VIEW intent. old_window loads its scheme-specific part in this
                // WebView. Any other scheme returns false, so the WebView loads it itself.
                private boolean handleUrl(WebView webView, Uri uri) {
                    try {
                        String scheme = uri.getScheme();

                        if (!TextUtils.isEmpty(scheme)) {
                            try {
                                if ("market".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
                                    if (unlockCallback != null && lockEnabled) {
                                        // hide rather than dismiss, so the WebView and its page
                                        // survive the unlock flow.
                                        hide();
                                        unlockCallback.doUnlockClick(LandingUrlHelper.getLandingURLIntent(getContext(), uri.toString()), false);
                                        return true;
                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    getContext().startActivity(intent);
                                    return true;
                                } else if ("old_window".equals(scheme)) {
                                    webView.loadUrl(uri.getSchemeSpecificPart());
                                }
                            } catch (ActivityNotFoundException e) {
                                // When no app handles a market link, it is rebuilt as a web store
                                // address from its host and query and loaded here.
                                if ("market".equals(scheme)) {
                                    webView.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                                }
                                LogUtil.printStackTrace(e);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Hand the page HTML to the bridge once so it can be re-rendered with the current font
                    if (!pageLoaded) {
                        // The rewritten page fires onPageFinished too, but pageLoaded is true by
                        // then, so the HTML is sent only once. innerHTML leaves out the outer html
                        // element.
                        view.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return handleUrl(webView, Uri.parse(url));
                }
            });

            // JavaScript must be on for the window.Android.getHtml call above.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            try {
                // setForceDark can throw when the WebView lacks the force-dark feature, so the
                // theme step is wrapped in its own try.
                if (darkTheme) {
                    resourceLoader.findViewById(mainView, "dialog_contents").setBackgroundColor(Color.parseColor("#121212"));
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                } else {
                    resourceLoader.findViewById(mainView, "dialog_contents").setBackgroundColor(Color.WHITE);
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // The name "Android" must match both the window.Android call in onPageFinished and the
            // removal in dismiss.
            webView.addJavascriptInterface(new JsBridge(), "Android");

            webView.loadUrl(url);
        }

        // Close button
        TextView btnClose = (TextView) resourceLoader.findViewById(mainView, "btn_weather_report_close");
        if (btnClose != null) {
            btnClose.setOnClickListener(this::closeDialog);
        }

        // Only the close button or Back can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void closeDialog(View view) {
        dismiss();
        if (closeListener != null) {
            closeListener.onCloseButtonClick();
        }
    }

    public void setOnWeatherReportDialogListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onCloseButtonClick();
    }

    public class JsBridge {

        /**
         * Called from JavaScript on a background thread, so every view change goes through
         * runOnUi.
         */
        @JavascriptInterface
        public void getHtml(String html) {
            try {
                // Empty HTML, no font file, or a second call all just reveal whatever is already
                // loaded.
                if (TextUtils.isEmpty(html) || TextUtils.isEmpty(fontPath) || pageLoaded) {
                    runOnUi(JsBridge.this::showWebEmpty);
                    return;
                }

                // Inject the current font right after the opening <style> tag
                StringBuilder sb = new StringBuilder(html);
                // 7 is the length of "<style>", so the rule lands right after the tag. For
                // "<head><style>p{}" the index is 6, so the rule is inserted at 13.
                int headClosingTagIdx = sb.indexOf("<style>");
                sb.insert(headClosingTagIdx + 7, "@font-face {"
                        + "font-family: 'KBDFont';"
                        + "src: url('file://" + fontPath + "');"
                        + "}"
                        + "body {"
                        + "font-family: 'KBDFont';"
                        + "}");

                // innerHTML excludes the outer html element, so it is wrapped again here.
                String fullHtml = "<html>" + sb.toString() + "</html>";

                // Set before posting, so any further getHtml call is rejected at the guard above.
                pageLoaded = true;
                runOnUi(() -> loadHtml(fullHtml));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                runOnUi(JsBridge.this::showWebOnError);
            }
        }

        private void runOnUi(Runnable r) {
            if (activity != null) activity.runOnUiThread(r);
            else new Handler(Looper.getMainLooper()).post(r);
        }

        private void loadHtml(String html) {
            if (webView != null) {
                // fontPath is the base URL, and the history URL is empty.
                webView.loadDataWithBaseURL(fontPath, html, "text/html", "UTF-8", "");
                // Waits 300 ms after starting the load before revealing the WebView.
                webView.postDelayed(JsBridge.this::showWebContent, 300);
            }
        }

        /**
         * Success, empty and error all end the same way: the progress bar is hidden and the
         * WebView is shown.
         */
        private void showWebContent() {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (webView != null) webView.setVisibility(View.VISIBLE);
        }

        private void showWebEmpty() {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (webView != null) webView.setVisibility(View.VISIBLE);
        }

        private void showWebOnError() {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (webView != null) webView.setVisibility(View.VISIBLE);
        }

    }

}
