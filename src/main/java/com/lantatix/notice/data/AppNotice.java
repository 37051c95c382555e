/*
 * Holds one app notice as parsed through the GSONData base: a display type, a template id, the
 * scheduled time as text, the enabled and forced-wakeup flags, and an AppNoticeValue with its
 * content and targeting conditions. getNotificationTime turns the stored time text into epoch
 * milliseconds.
 */
package com.lantatix.notice.data;

import com.lantatix.core.data.GSONData;
import com.lantatix.core.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppNotice extends GSONData {
    public static final int APP_NOTICE_TYPE_NOTIBAR = 0;
    public static final int APP_NOTICE_TYPE_POPUP = 1;

    public static final String NOTIFICATION_TEMPLATE_ID_NOTIBAR = "NOTIBAR_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_POPUP = "POPUP_DEFAULT";
    public static final String NOTIFICATION_TEMPLATE_ID_THEME = "THEME_UPDATE";

    public int notificationId = -1;//noti index
    private boolean isEnabled = true;
    private boolean isForcedWakeup = false;
    public String notificationTime;
    public String notificationTemplateId;// NOTIFICATION_TEMPLATE_ID_*
    public AppNoticeValue values;
    /**
     * Parses notificationTime as twelve digits, year through minute, in the device's default time
     * zone; null or unparseable text is logged and yields 0.
     */
    public long getNotificationTime() {
        long timeMillis = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            Date date = simpleDateFormat.parse(notificationTime);
            timeMillis = date.getTime();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return timeMillis;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isForcedWakeup() {
        return isForcedWakeup;
    }
}
