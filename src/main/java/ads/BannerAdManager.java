package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.lib.adhelperfs.view.AdContainer;

/** The banner of the home-key lock overlay: loaded into its container, both containers hidden when none comes. */
public class BannerAdManager {
    private static BannerAdManager instance;
    private final Activity activity;
    private FineADManager adManager;

    private BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    /** Null without an activity to host the banner. */
    public static synchronized BannerAdManager getInstance(Activity activity) {
        if (activity == null) return null;
        if (instance == null || instance.activity != activity) instance = new BannerAdManager(activity);
        return instance;
    }

    public void showBanner(Activity activity, final AdContainer adContainer, final LinearLayout owlContainer) {
        if (adContainer == null) return;
        adContainer.setVisibility(View.VISIBLE);
        adManager = new FineADManager.Builder(activity, adContainer)
                .showAd(!ScreenAPI.getInstance(activity).isFullVersion())
                .loadBannerAd(true, "banner_screen")
                .setBannerListener(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADFailed(FineADError error) {
                        hideBanner(adContainer, owlContainer);
                    }
                }).build();
    }

    public void hideBanner(AdContainer adContainer, LinearLayout owlContainer) {
        if (adContainer != null) adContainer.setVisibility(View.GONE);
        if (owlContainer != null) owlContainer.setVisibility(View.GONE);
    }

    public void onDestroy() {
        if (adManager != null) adManager.onDestroy();
        adManager = null;
        instance = null;
    }
}
