/*
 * Wraps a Taboola content widget as a FineAD ad source. The constructor starts the Taboola SDK
 * with the configured publisher id and registers a global notification receiver, so the SDK's
 * fail, receive and click events arrive at this loader. Each load call builds a fresh widget
 * inside a white FrameLayout, configures it from settings and starts fetching. The show methods
 * then hand that container to the banner view or to the close dialog. Setting getters fall back to
 * fixed defaults only when the setting is empty and the app is an ad tester project.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonObject;
import com.taboola.android.PublisherInfo;
import com.taboola.android.Taboola;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.globalNotifications.GlobalNotificationReceiver;
import com.taboola.android.listeners.TaboolaEventListener;

public class TaboolaLoader extends FineADLoader implements GlobalNotificationReceiver.OnGlobalNotificationsListener {


    public TaboolaLoader(Context context, JsonObject jsonObject, String keyName) {
        super(context, jsonObject, keyName);

        // The SDK is initialised in the constructor, before any widget exists, so the publisher id
        // must already be in the settings when the loader is created.
        Taboola.init(new PublisherInfo(getPublisherId()));

        // The receiver is created and registered here and is never replaced, so onDestroy can
        // always unregister it; onDestroy must be called or the registration stays live.
        notificationReceiver = new GlobalNotificationReceiver();
        notificationReceiver.registerNotificationsListener(this);
        notificationReceiver.registerReceiver(mContext);
    }


    /**
     * The configured value always wins; tester defaults exist only for size 0 and 1, and any other
     * size returns the empty setting unchanged.
     */
    public final String getPlacementID() {
        String ret = getSettingValue("placement_id");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            if(mADSize == 0)
                ret = "Above Menu Thumbnails";
            else if(mADSize == 1)
                ret = "Photo Middle Thumbnails";
        }

        return ret;
    }

    @Override
    public void loadBanner() {
        loadWidget();
    }

    @Override
    public void loadClose() {
        loadWidget();
    }

    @Override
    public void loadWide() {
        loadWidget();
    }

    /**
     * Size 0 reads the "size" setting without regard to case: "large_banner" gives 100dp in pixels
     * and "large_banner_70" gives 70dp. Any other value uses a keyboard-top or normal banner
     * dimension. Size 1 is a fixed 250dp, and any other size keeps WRAP_CONTENT.
     */
    public int getAdHeight() {
        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        if(mADSize == 0) {
            String adSize = getSettingValue("size");
            if ("large_banner".equalsIgnoreCase(adSize))
                adHeight = GraphicsUtil.dpToPixel(mContext, 100.0);
            else if ("large_banner_70".equalsIgnoreCase(adSize))
                adHeight = GraphicsUtil.dpToPixel(mContext, 70.0);
            else if(isKeyboardTop)
                adHeight = NR.getDimension("finead_banner_keyboard_top_height");
            else
                adHeight = NR.getDimension("finead_banner_height");
        } else if(mADSize == 1) {
            adHeight = GraphicsUtil.dpToPixel(mContext, 250.0);
        }

        return adHeight;
    }


    public final String getMode() {
        String ret = getSettingValue("mode");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            if(mADSize == 0)
                ret = "thumbnails-stream-menu";
            else if(mADSize == 1)
                ret = "thumbnails-a";
        }

        return ret;
    }

    public final String getPageType() {
        String ret = getSettingValue("page_type");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            ret = "category";
        }

        return ret;
    }

    public final String getPublisherId() {
        String ret = getSettingValue("publisher_id");
        if (TextUtils.isEmpty(ret) && FineAD.isADTesterProject(getContext())) {
            ret = "YOUR_TABOOLA_PUBLISHER_ID";
        }

        return ret;
    }

    public TaboolaWidget widget;
    public FrameLayout container;
    public GlobalNotificationReceiver notificationReceiver;

    @Override
    public void onDestroy() {
        // Nulling the widget makes later onPause or onResume calls skip it.
        if(widget != null) {
            widget.onDestroy();
            widget = null;
        }

        notificationReceiver.unregisterNotificationsListener();
        notificationReceiver.unregisterReceiver(mContext);
    }

    @Override
    public void onPause() {
        if(widget != null)
            widget.onPause();
    }

    @Override
    public void onResume() {
        if(widget != null)
            widget.onResume();
    }

    /**
     * Each call creates a new widget and container and replaces both fields. The same height goes
     * on the widget and on its container so the two match.
     */
    public final TaboolaWidget loadWidget() {
        widget = new TaboolaWidget(mContext);
        int adHeight = getAdHeight();

        widget.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, adHeight));

        container = new FrameLayout(mContext);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
        container.addView(widget);

        // All widget settings are applied before fetchContent below starts the request.
        widget.setPublisher(getPublisherId());
        widget.setMode(getMode());
        widget.setPlacement(getPlacementID());
        widget.setPageType(getPageType());
        widget.setPageUrl("<public-web-url-which-reflects-the-current-content>");
        widget.setTargetType("mix");

        widget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public boolean taboolaViewItemClickHandler(String s, boolean b) {
                notifyADClick();
                return false;
            }

            @Override
            public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int i) {

            }
        });
        // Fetching is asynchronous; success or failure comes back through the global notification
        // callbacks at the end of this class.
        widget.fetchContent();
        return widget;
    }

    @Override
    public void showBanner() {
        // Shows only if a load has built the container and it still holds the widget; otherwise
        // failure code 12 is reported.
        if(container != null && container.getChildCount() > 0 && widget != null) {
            fineADView.setAdView(container);
        } else {
            notifyResultFailed(12);
        }
    }

    @Override
    public void showClose() {
        // Only the container is checked here, and the show is reported right after the dialog is
        // opened.
        if(container != null){
            showCloseDialog(container);
            notifyADShow();
        } else {
            notifyResultFailed(12);
        }
    }


    /**
     * The widget argument is not compared with this loader's widget, so every notification
     * delivered through the receiver is reported.
     */
    @Override
    public void taboolaDidFailAd(TaboolaWidget taboolaWidget, String message) {
        notifyResultFailed(1, message);
    }

    @Override
    public void taboolaDidReceiveAd(TaboolaWidget taboolaWidget) {
        notifyResultSuccess();
        log("taboolaDidReceiveAd");
    }

    @Override
    public void taboolaItemDidClick(TaboolaWidget taboolaWidget) {
        notifyADClick();
        log("taboolaViewResized");
    }

    @Override
    public void taboolaViewResized(TaboolaWidget taboolaWidget, int i) {
        log("taboolaViewResized");
    }
}
