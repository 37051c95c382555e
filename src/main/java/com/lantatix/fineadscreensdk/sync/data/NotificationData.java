package com.lantatix.fineadscreensdk.sync.data;

import com.lantatix.fineadscreensdk.data.GSONData;

/** The notification content an app hands the SDK (ScreenAPI.doSetNotificationData); kept as its JSON. */
public class NotificationData extends GSONData {
}
