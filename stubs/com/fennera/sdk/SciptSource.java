/*
 * Stand-in for the Fennera ad SDK's script-ad source (not served by any registry): the page that
 * hosts a script ad, built from the template the ad server sent.
 */
package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;

public class SciptSource {

    /** An HTML page with template in its body; "{size}" in the template becomes size. */
    public static String getScriptTag(Context context, String template, String size) {
        String body = TextUtils.isEmpty(template) ? "" : template.replace("{size}", size);
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                + "<body style=\"margin:0;padding:0\">" + body + "</body></html>";
    }

    /** The same page, with "{0}", "{1}", ... in the template replaced by keys. */
    public static String getSplitScriptTag(Context context, String template, String[] keys) {
        String body = TextUtils.isEmpty(template) ? "" : template;
        for (int i = 0; keys != null && i < keys.length; i++) {
            body = body.replace("{" + i + "}", keys[i]);
        }
        return getScriptTag(context, body, "");
    }
}
