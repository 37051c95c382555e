/*
 * Stand-in for the Taboola SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taboola.android.globalNotifications.GlobalNotificationReceiver;
import com.taboola.android.listeners.TaboolaEventListener;

public class TaboolaWidget extends FrameLayout {
    private String publisher;
    private String mode;
    private String placement;
    private String pageType;
    private String pageUrl;
    private String targetType;
    private TaboolaEventListener eventListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) { this.publisher = publisher; return this; }

    public TaboolaWidget setMode(String mode) { this.mode = mode; return this; }

    public TaboolaWidget setPlacement(String placement) { this.placement = placement; return this; }

    public TaboolaWidget setPageType(String pageType) { this.pageType = pageType; return this; }

    public TaboolaWidget setPageUrl(String pageUrl) { this.pageUrl = pageUrl; return this; }

    public TaboolaWidget setTargetType(String targetType) { this.targetType = targetType; return this; }

    public TaboolaWidget setTaboolaEventListener(TaboolaEventListener listener) { this.eventListener = listener; return this; }

    /** Asks for content; the registered notifications listener hears that no ad came. */
    public void fetchContent() {
        // Nothing is requested in this stub, unlike Taboola: after the call returns, on the main
        // thread, only the listener made current by registerReceiver hears "no fill"; with none,
        // nothing happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GlobalNotificationReceiver.OnGlobalNotificationsListener listener = GlobalNotificationReceiver.getRegisteredListener();
                if (listener != null) listener.taboolaDidFailAd(TaboolaWidget.this, "no fill");
            }
        });
    }

    public void onDestroy() { eventListener = null; }

    public void onPause() { }

    public void onResume() { }
}
