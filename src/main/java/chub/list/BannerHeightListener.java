/*
 * Runs on the first global layout after a banner loads: when its row was at adapter position 0,
 * the ad view's measured height is copied onto the row's CHubAdContainer, then the listener
 * unregisters itself so later layouts do nothing.
 */
package chub.list;

import android.view.ViewTreeObserver;

import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.view.CHubAdContainer;

public class BannerHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FineADView adView;
    public final BannerAdListener listener;

    public BannerHeightListener(BannerAdListener listener, FineADView adView) {
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onGlobalLayout() {
        BannerAdListener listener = this.listener;
        if (listener.position == 0) {
            ((CHubAdContainer) listener.holder.itemView).setHeight(adView.getHeight());
        }
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
