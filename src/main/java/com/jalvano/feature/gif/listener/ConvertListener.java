/*
 * Callback for a conversion job: progress percentages, then a final result with a success flag, a
 * Uri and a description.
 */
package com.jalvano.feature.gif.listener;

import android.net.Uri;

public interface ConvertListener {
    void onConvertFinished(boolean success, Uri uri, String description);
    void onConvertUpdate(int percent);
}
