/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.nativeads;

import android.view.View;

import java.util.Map;

public final class NativeRendererHelper {
    private NativeRendererHelper() {
    }

    /** Sets, in view, the text of each view named in viewIds to the ad's extra of the same key. */
    public static void updateExtras(View view, Map<String, Integer> viewIds, Map<String, Object> extras) {
        for (Map.Entry<String, Integer> entry : viewIds.entrySet()) {
            View target = view.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            // Only text views are filled here; MoPub also loads image URLs into image views.
            if (target instanceof android.widget.TextView && value != null) {
                ((android.widget.TextView) target).setText(value.toString());
            }
        }
    }
}
