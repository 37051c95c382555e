/*
 * Keeps one process-wide NewsClickListener in a static field that each registerApp call
 * overwrites.
 */
package app.util;

public class ChubSdk {
    public static NewsClickListener chubSDKListener;

    public interface NewsClickListener {
        void onClickNews();
    }

    public static void registerApp(NewsClickListener listener) {
        chubSDKListener = listener;
    }
}
