/*
 * Static names built fresh on each call, so a changed locale yields new topics.
 */
package com.lantatix.push.data;

import java.util.Locale;

/**
 * The push topics a device subscribes to, so a notice can target devices by system, language or
 * country: "os_android", "lang_<language>" and "country_<country>" from the device's locale.
 */
public final class FCMTopics {

    private FCMTopics() {
    }

    public static String getOSTopic() {
        return "os_android";
    }

    public static String getLanguageTopic() {
        // Lowercasing with Locale.ROOT keeps the result the same under any default locale.
        // Example: ko_KR gives "lang_ko" and "country_kr", and a locale without a country gives
        // just "country_".
        return "lang_" + Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
    }

    public static String getCountryTopic() {
        return "country_" + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }
}
