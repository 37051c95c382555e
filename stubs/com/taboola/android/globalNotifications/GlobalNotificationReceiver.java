/*
 * Stand-in for the Taboola SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.taboola.android.globalNotifications;

import android.content.Context;

import com.taboola.android.TaboolaWidget;

/** Tells its listener what widgets report; fetchContent reports that no ad came. */
public class GlobalNotificationReceiver {
    public interface OnGlobalNotificationsListener {
        void taboolaDidFailAd(TaboolaWidget widget, String reason);

        void taboolaDidReceiveAd(TaboolaWidget widget);

        void taboolaItemDidClick(TaboolaWidget widget);

        void taboolaViewResized(TaboolaWidget widget, int height);
    }

    static OnGlobalNotificationsListener current;

    private OnGlobalNotificationsListener listener;

    public void registerNotificationsListener(OnGlobalNotificationsListener listener) { this.listener = listener; }

    public void unregisterNotificationsListener() { listener = null; }

    public void registerReceiver(Context context) { current = listener; }

    public void unregisterReceiver(Context context) {
        if (current == listener) current = null;
    }

    public static OnGlobalNotificationsListener getRegisteredListener() { return current; }
}
