/*
 * Its single callback passes the WebView, not the URL that loaded.
 */
package listener;

import android.webkit.WebView;

/** A web view finished loading its page. */
public interface LinkItem {
    void onPageFinished(WebView view);
}
