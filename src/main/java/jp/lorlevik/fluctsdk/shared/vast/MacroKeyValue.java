/*
 * The static merge helpers fill an insertion-ordered map of macro names and values, and apply then
 * substitutes each one into a tracking URL.
 */
package jp.lorlevik.fluctsdk.shared.vast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;

/**
 * Values for the VAST macros ([TIMESTAMP], [REASON], ...) that tracking URLs carry.
 */
public final class MacroKeyValue {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    /** Adds the macros every tracking call carries: the time and a cache buster. */
    public static void mergeBasic(MacroKeyValue macros) {
        // ISO 8601 with milliseconds and an offset; with UTC set, XXX prints Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        macros.values.put("TIMESTAMP", format.format(new Date()));
        // Always eight digits: Math.random() times 89999999 truncates to 0 through 89999998, so
        // the sum runs from 10000000 to 99999998.
        macros.values.put("CACHEBUSTING", String.valueOf(10000000 + (int) (Math.random() * 89999999)));
    }

    public static void mergeAdVerification(MacroKeyValue macros, AdVerificationErrorReason reason) {
        macros.values.put("REASON", String.valueOf(reason.code));
    }

    /** url with each [KEY] replaced by its value. */
    public String apply(String url) {
        String result = url;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // String.replace swaps every occurrence; entries go in insertion order, so text that
            // one value inserts can be replaced by a later entry's key.
            result = result.replace("[" + entry.getKey() + "]", entry.getValue());
        }
        return result;
    }
}
