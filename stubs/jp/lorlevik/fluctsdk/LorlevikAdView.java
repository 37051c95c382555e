/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view. Ads are not rebuilt here: every load ends in onFailedToLoad(NO_ADS). */
public class LorlevikAdView extends FrameLayout {

    public interface Listener {
        void onLoaded();

        void onUnloaded();

        void onFailedToLoad(LorlevikErrorCode errorCode);

        void onLeftApplication();
    }

    private final Listener listener;
    private boolean loaded;

    public LorlevikAdView(Context context, String groupId, String unitId, LorlevikAdSize size,
                          LorlevikAdRequestTargeting targeting, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToLoad(LorlevikErrorCode.NO_ADS);
        });
    }

    public void unloadAd() {
        if (loaded && listener != null) listener.onUnloaded();
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
