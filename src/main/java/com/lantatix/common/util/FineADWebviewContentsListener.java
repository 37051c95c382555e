/*
 * Receives the page HTML that CommonUtil.loadWebViewContents reads from a WebView.
 */
package com.lantatix.common.util;

public interface FineADWebviewContentsListener {
    void onReceiveValue(String html);
}
