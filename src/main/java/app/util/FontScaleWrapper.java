/*
 * Static helpers grouped on one class. One caps the system font scale with an OS-dependent limit.
 * Others refresh ad configuration and read or write the news category lists through NewsRepository
 * and NewsDatabase. The rest colour the status bar and set up a WebView whose pop-up windows are
 * sent to an external app. The category calls deliver results through listeners, and the other
 * calls return immediately.
 */
package app.util;

import app.util.NewsDatabase;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.util.GraphicsUtil;

import java.util.ArrayList;

import app.hub.AdConfigManager;
import model.CategoryInfo;
import app.listener.CategoryListener;
import app.listener.CategoryNewsListener;
import app.listener.ConfigListener;
import ads.network.ConfigConnectionManager;
import ads.network.NewsRepository;

public class FontScaleWrapper extends GraphicsUtil {
    /**
     * Returns the context to use: on API 25 and up, a clamped scale comes back as a new
     * configuration context while the original stays unchanged. Below that, the shared Resources
     * are updated in place. The scale is only ever lowered; for example, a system scale of 1.5 on
     * Android P becomes 1.3, while 1.2 is left alone.
     */
    public static Context fontScaleWrap(Context context) {
        // OS 버젼별로 font Scale 이 최대값을 넘지 않도록 함.
        try {
            // OS 버젼별로 font Scale 처리.
            Resources resources = context.getResources();
            final Configuration config;
            final DisplayMetrics metrics;
            float fontScale;
            boolean bChange;
            bChange = false;
            metrics = resources.getDisplayMetrics();
            // The configuration is copied so that the live Resources configuration is not changed
            // until a clamp is actually applied.
            config = new Configuration(resources.getConfiguration());
            // Caps by version: below M the limit is 1.15, from M up to but not including P it is
            // 1.1, and from P on it is 1.3.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                fontScale = 1.15f;
                if (resources.getConfiguration().fontScale > fontScale) {
                    bChange = true;
                }
                if (bChange) {
                    config.fontScale = fontScale;
                    resources.updateConfiguration(config, metrics);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                fontScale = 1.1f;
                if (resources.getConfiguration().fontScale > fontScale) {
                    bChange = true;
                }

                if (bChange) {
                    config.fontScale = fontScale;
                    // Greater than N means API 25 or later, where createConfigurationContext is
                    // used; API 23 and 24 fall back to updateConfiguration.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        context = context.createConfigurationContext(config);
                    } else {
                        resources.updateConfiguration(config, metrics);
                    }
                }
            } else {
                fontScale = 1.3f;
                if (resources.getConfiguration().fontScale > fontScale) {
                    bChange = true;
                }
                if (bChange) {
                    config.fontScale = fontScale;
                    context = context.createConfigurationContext(config);
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        // On an exception this returns whatever context was held at that point, usually the
        // original.
        return context;
    }
    /**
     * Requests the configuration over HTTP only when getConfigUpdateTime returns true or isForce
     * is set. Otherwise onSuccess is called right away on the caller's thread. A null listener is
     * allowed in every path.
     */
    public static void checkContentsHubConfig(Context context, boolean isForce, ConfigListener listener) {
        try {
            AdConfigManager adConfigManager = AdConfigManager.createInstance(context);
            boolean isUpdateTime = adConfigManager.getConfigUpdateTime();
            if (isUpdateTime || isForce) {
                ConfigConnectionManager manager = new ConfigConnectionManager(context);
                if (null != listener) {
                    manager.setOnConfigListener(listener);
                }
                manager.requestHttpConfig();
            } else {
                if (null != listener) {
                    listener.onSuccess();
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            if (null != listener) {
                listener.onFailure();
            }
        }
    }
    /**
     * Success and failure both answer from NewsDatabase, so a failed request still delivers the
     * stored list. The listener is skipped when the store returns null.
     */
    public static void getAllCategoryList(Context context, CategoryListener listener) {
        // Requests the "home" category list. The answer then comes from the local store, as the
        // comment above describes.
        NewsRepository newsRepository = new NewsRepository(context);
        CategoryNewsListener categoryListener = new CategoryNewsListener() {
            @Override
            public void onFailure() {
                ArrayList<CategoryInfo> categroyList = NewsDatabase.createInstance(context).getAllCategoryList();
                if (null != listener && null != categroyList) {
                    listener.onCategory(categroyList);
                }
            }

            @Override
            public void onSuccess() {
                ArrayList<CategoryInfo> categroyList = NewsDatabase.createInstance(context).getAllCategoryList();
                if (null != listener && null != categroyList) {
                    listener.onCategory(categroyList);
                }
            }
        };
        // The listener is attached before the request is made, so no response can arrive without
        // it.
        newsRepository.setOnCHubResponseListener(categoryListener);
        newsRepository.requestCategory("home");
    }

    /**
     * Get enable category list
     */
    public static ArrayList<CategoryInfo> getEnableCategoryList(Context context) {
        // Returns null when the database lookup throws, so callers have to handle null as well as
        // an empty list.
        ArrayList<CategoryInfo> categoryList = null;
        try {
            categoryList = NewsDatabase.createInstance(context).getEnableCategory();
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return categoryList;
    }

    /**
     * Set enable category list
     */
    public static void setEnableCategoryList(Context context, ArrayList<String> list) {
        try {
            NewsDatabase.createInstance(context).setEnableCategory(list);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * colorID is passed as the colour value itself, an ARGB int. The translucent-status flag is
     * cleared first because the status bar colour is not shown while that flag is set. Below
     * Lollipop the call does nothing.
     */
    public static void setStatusBarColor(Activity activityRef, int colorID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = activityRef.getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(colorID);
            } catch (Exception error) {
                ErrorLogger.printStackTrace(error);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void settingWebView(final Context context, final WebView web) {
        // WebView setting
        WebSettings setting = web.getSettings();
        // Pop-ups only reach onCreateWindow below because setSupportMultipleWindows is true and
        // scripts may open windows.
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources instead of
            // blocking all of them.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A throwaway WebView is handed to the transport and the message is sent, so the
                // pop-up loads into it. This view is never attached to a layout. Its client
                // catches the first URL and opens it with ACTION_VIEW, so pop-up links leave the
                // app, and returning true tells WebView that a window was supplied.
                WebView newWebView = new WebView(context);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        try {
                            context.startActivity(browserIntent);
                        } catch (Exception e) {
                            ErrorLogger.printStackTrace(e);
                        }
                        // Returns true even when startActivity failed, so the hidden pop-up
                        // WebView never loads the page itself.
                        return true;
                    }
                });
                return true;
            }
        });
    }
}
