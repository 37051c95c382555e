/*
 * Reads the device's advertising ID and limit-ad-tracking flag from Google Play services and
 * returns them as an AdvertisingInfo, or null. fetchAdvertisingInfo first checks availability
 * through getPlayServicesAvailability. It then makes a blocking AdvertisingIdClient call, so it
 * must run off the main thread.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;

public class AdvertisingIdFetcher {

    @WorkerThread
    @Nullable
    public AdvertisingInfo fetchAdvertisingInfo(Context context) {
        // Any result other than SUCCESS, such as services missing, outdated or disabled, returns
        // null before the blocking client call is made.
        if (getPlayServicesAvailability(context) != ConnectionResult.SUCCESS) {
            return null;
        }

        AdvertisingIdClient.Info advertisingInfo;
        try {
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            return null;
        }

        if (advertisingInfo == null) {
            return null;
        }

        return new AdvertisingInfo(advertisingInfo.getId(), advertisingInfo.isLimitAdTrackingEnabled());
    }

    /**
     * Returns the raw ConnectionResult code; SUCCESS is the only value that fetchAdvertisingInfo
     * accepts.
     */
    public int getPlayServicesAvailability(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
