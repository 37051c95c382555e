/*
 * Content pages call these methods and the host decides what unlocking, ad loading and layout
 * changes mean, so pages never need the host's own type. The two banner loaders return a boolean
 * so a page can tell at once that nothing will load, while the result of a load that did start
 * arrives through the listener.
 */
package request;

import android.content.Intent;
import android.view.View;

import com.lantatix.finead.FineADListener;

/**
 * What a lock-screen content page asks of the screen that hosts it: unlocking towards an intent,
 * showing or hiding the banner, loading native banners, and small layout changes.
 * ScreenActivity implements it and hands itself to the content loaders.
 */
public interface AdActionHandler {

    /**
     * Unlocks the screen and then starts the intent; withAD asks for an ad on the way.
     */
    void doUnlockClick(Intent intent, boolean withAD);

    void doShowBannerAD();

    void doHideBannerAD();

    void doActivityFinish();

    void doUnlockForAD();

    /**
     * Loads a native banner into the container; false when none can be loaded now.
     */
    boolean doLoadNativeBanner(View container, FineADListener.SimpleFineADListener listener);

    boolean doLoadSubNativeBanner(View container, FineADListener.SimpleFineADListener listener);

    void doSetRightTopView(View view);

    void setVisibleTopAndBottom(int visibility);

    void setTypeface(View view);

    void updateScreenOrientation(int orientation);
}
