/*
 * Checks the full-version purchase path of the settings screen and the restore that runs when the
 * configurator starts. In the first test, tapping the purchase row changes nothing: ScreenAPI
 * still reports not full and the same row view stays. The restore test puts StoreWithHistory into
 * BillingManager's private mBillingClient by reflection before FineScreenConfigurator starts, so
 * BillingManager's queries are answered by it. The store's history holds the SKU made of the
 * package name plus .full. The finally block clears the flag and BillingManager's singletone field
 * so that later tests build their own.
 */
package com.lantatix.finebillingsdk;

import static org.junit.Assert.assertEquals;
import static testsupport.SettingsRows.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.api.PAPI;
import com.lantatix.fineadscreensdk.api.ScreenAPI;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;


/** The settings screen offers the full version; with no store to pay in, buying and restoring leave the app unpaid, its offer shown; a store's history holding the bought SKU restores it. */
@RunWith(RobolectricTestRunner.class)
public class FullVersionTest {

    /**
     * Leaves the billing client as the environment gives it, so a tap on the purchase row cannot
     * complete.
     */
    @Test
    public void withNoStoreTheAppStaysUnpaid() {
        // Drops the held ScreenAPI so isFullVersion reads this test's state.
        ScreenAPI.instance = null;
        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        // Runs the screen's posted setup so its rows exist before the purchase row is looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup rows = settings.findViewById(R.id.ll_setting_list);
        View buy = row(rows, settings.getString(R.string.fassdk_str_purchase_fullversion));
        buy.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse("not paid", ScreenAPI.getInstance(settings).isFullVersion());
        // Compares the View object itself, so a rebuilt row would fail even with the same label.
        assertEquals("the offer stays", buy, row(rows, settings.getString(R.string.fassdk_str_purchase_fullversion)));
    }

    @Test
    public void aHistoryRecordOfTheBoughtSkuRestoresTheFullVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so that they are built again and read the restored state.
        PAPI.instance = null;
        ScreenAPI.instance = null;
        Field client = BillingManager.class.getDeclaredField("mBillingClient");
        client.setAccessible(true);
        // createInstance runs first so the field is set on the held instance, and the store is
        // given the package name plus .full as its SKU.
        client.set(BillingManager.createInstance(context), new StoreWithHistory(context.getPackageName() + ".full"));
        try {
            FineScreenConfigurator.getConfigurator(context);
            // Runs the billing callbacks and the restore they lead to before the check.
            ShadowLooper.idleMainLooper();
            assertTrue("restored", ScreenAPI.getInstance(context).isFullVersion());
        } finally {
            // The full-version flag outlasts the test, so it is turned off again.
            PAPI.getInstance(context).setFullVersion(false);
            Field instance = BillingManager.class.getDeclaredField("singletone");
            instance.setAccessible(true);
            // A static field, so null is the target, and setting it to null clears the held
            // BillingManager.
            instance.set(null, null);
        }
    }

    /** A store that is connected and whose purchase history holds one in-app SKU. */
    static class StoreWithHistory extends BillingClient {
        /**
         * Product id written into every history record this store returns.
         */
        private final String sku;

        StoreWithHistory(String sku) {
            this.sku = sku;
        }

        /**
         * A result with response code OK, used by every answer that succeeds.
         */
        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        /**
         * Finishes setup at once on the caller's thread, so queries need no wait.
         */
        @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(ok()); }
        @Override public void endConnection() { }
        /**
         * No product details are returned, so only the history decides the outcome.
         */
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { listener.onSkuDetailsResponse(ok(), Collections.emptyList()); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
            try {
                // The smallest record JSON the test needs: product id, token and a purchase time
                // of 1.
                String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token\",\"purchaseTime\":1}";
                // The signature is empty; the record is built from the JSON alone.
                listener.onPurchaseHistoryResponse(ok(), Collections.singletonList(new PurchaseHistoryRecord(json, "")));
            } catch (org.json.JSONException e) {
                // The record's constructor declares JSONException; wrapping it keeps the
                // override's signature unchanged.
                throw new IllegalStateException(e);
            }
        }
        /**
         * Current purchases are empty, so the full version can only come from the history.
         */
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { listener.onQueryPurchasesResponse(ok(), Collections.emptyList()); }
        /**
         * The methods that throw UnsupportedOperationException end the test with an error if the
         * restore calls them.
         */
        @Override public Purchase.PurchasesResult queryPurchases(String type) { throw new UnsupportedOperationException(); }
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { throw new UnsupportedOperationException(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { throw new UnsupportedOperationException(); }
    }
}
