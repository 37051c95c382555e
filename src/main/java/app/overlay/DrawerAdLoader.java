/*
 * Builds a FineAD request for the "cpi" placement, with the drawer's "adview" view as the
 * container and an optional styled title. It loads the request and, once data arrives, shows the
 * ad and makes the "ll_bottom_border" view visible. The listener-based entry point ties this to
 * the drawer. Each opening starts a fresh load, and each closing hides the border again. Clicking
 * a shown ad closes the drawers. Exceptions at every step are caught and only logged, so a missing
 * view or failed request leaves the drawer without an ad instead of crashing.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCPIStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import database.SettingsDatabase;

public class DrawerAdLoader {
    /**
     * Plain pass-through to loadFineCPIAd, called from the drawer-opened callback.
     */
    public static void loadFineCPIAdView(final Context context, final DrawerLayout drawerLayout, final boolean showTitle) {
        loadFineCPIAd(context, drawerLayout, showTitle);
    }

    /**
     * Overload that registers the drawer listener without an ad title.
     */
    public static void addFineCPIViewOnDrawerLayout(final Context context, final DrawerLayout drawerLayout) {
        addFineCPIViewOnDrawerLayout(context, drawerLayout, false);
    }

    /**
     * Loads the CPI ad into the drawer's ad view and shows the bottom border once it is loaded.
     */
    public static void loadFineCPIAd(final Context context, final DrawerLayout drawerLayout, final boolean showTitle) {
        try {
            // Looks views and colors up by resource name; kept final so the load callback can
            // reuse it for the border view.
            final ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
            FineADRequest.Builder adRequestBuilder = new FineADRequest.Builder();
            // The view named "adview" must be a FineADView; any other type throws
            // ClassCastException here, which the outer catch logs, and no load is made.
            adRequestBuilder.setADPlacement("cpi")
                    .setADContainer((FineADView) resourceLoader.findViewById(drawerLayout, "adview"))
                    .setADFormat(7);
            // The extra value is passed as the string "true".
            adRequestBuilder.addExtraData("KEY_CPI_ANIMATION", Boolean.toString(true));
            FineADCPIStyle.Builder fineADCPIStyleBuilder = new FineADCPIStyle.Builder(context);
            // A title style, 16dp text in the side-menu text color, is added only when showTitle
            // is set.
            if (showTitle) {
                fineADCPIStyleBuilder.setADTitle(new FineADTextStyle.Builder()
                        .setTextSize(GraphicsUtil.dpToPixel(context, 16.0))
                        .setTextColor(resourceLoader.getColor(context, "fassdk_screen_side_menu_text"))
                        .build());
            }
            // Dark mode follows the stored theme setting, read again on every load.
            fineADCPIStyleBuilder.setSupportDarkMode(SettingsDatabase.getDatabase(context).isDarkTheme());
            adRequestBuilder.setFineADStyle(fineADCPIStyleBuilder.build());
            // Final so the anonymous load listener can call show on this same instance.
            final FineAD fineAD = new FineAD.Builder(context)
                    .setADRequest(adRequestBuilder.build())
                    .build();
            fineAD.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData adData) {
                    // The ad is shown only from the loaded callback; no other load outcome is
                    // handled here.
                    fineAD.show(context, new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADClicked() {
                            drawerLayout.closeDrawers();
                        }
                    });

                    // A separate catch keeps a missing border view from escaping the load
                    // callback; the ad is already shown at this point.
                    try {
                        View bottomBorderView = resourceLoader.findViewById(drawerLayout, "ll_bottom_border");
                        bottomBorderView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Loads the ad each time the drawer opens and hides the bottom border when it closes.
     */
    public static void addFineCPIViewOnDrawerLayout(final Context context, final DrawerLayout drawerLayout, final boolean showTitle) {
        // With no drawer, nothing is registered and no ad is ever loaded.
        if (drawerLayout == null)
            return;
        try {
            // Each call adds one more listener and none are removed here, so two calls on one
            // drawer mean two loads per opening.
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    try {
                        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
                        View bottomBorderView = resourceLoader.findViewById(drawerLayout, "ll_bottom_border");
                        bottomBorderView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    // The ad is reloaded on every opening, using the showTitle captured at
                    // registration.
                    loadFineCPIAdView(context, drawerLayout, showTitle);
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
