/*
 * Keeps the data a fullscreen video needs in an immutable Container, stored in a map keyed by the
 * group and unit ids until it is fetched once. put builds the Container and stores it under the
 * joined key, replacing any earlier one for the same pair. getAndDelete returns it and drops the
 * entry, so a second read for the same pair yields null. A single shared instance comes from
 * getInstance, and the class is marked for main-thread use, which is what lets the lazy creation
 * and the plain HashMap go without locking.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk.IVideoOmsdkSession;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.PKV;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

// Store data for the fullscreen video activity
// FullscreenVideoAssetHolder holds data until it is taken out with getAndDelete
@MainThread
public class FullscreenVideoAssetHolder {
    /**
     * Keyed by generateKey's joined string; each value is the latest Container put for that pair.
     */
    final private Map<String, Container> map;

    /**
     * Immutable bundle of one ad's playback data; every field is final and set only in the
     * constructor.
     */
    public static class Container {
        @NonNull private final VastAd vastAd;
        /**
         * Holds the value put receives as videoFilePath.
         */
        @NonNull private final String cachedVideoUri;
        /**
         * The only field annotated nullable, so callers of getTargeting must handle null.
         */
        @Nullable private final LorlevikAdRequestTargeting targeting;
        @NonNull private final AdvertisingInfo adInfo;
        @NonNull private final VastMediaFile vastMediaFile;
        @NonNull private final PKV pkv;
        private final boolean isSkippable;
        @NonNull private final IVideoOmsdkSession omSession;
        @NonNull private final AdEventTracker adEventTracker;

        public Container(VastAd vastAd,
                         String cachedVideoUri,
                         LorlevikAdRequestTargeting targeting,
                         AdvertisingInfo adInfo,
                         VastMediaFile vastMediaFile,
                         PKV pkv,
                         boolean isSkippable,
                         @NonNull IVideoOmsdkSession omSession,
                         @NonNull AdEventTracker adEventTracker) {
            this.vastAd = vastAd;
            this.cachedVideoUri = cachedVideoUri;
            this.targeting = targeting;
            this.adInfo = adInfo;
            this.vastMediaFile = vastMediaFile;
            this.pkv = pkv;
            this.isSkippable = isSkippable;
            this.omSession = omSession;
            this.adEventTracker = adEventTracker;
        }

        @NonNull
        public AdEventTracker getAdEventTracker() {
            return adEventTracker;
        }

        public AdvertisingInfo getAdInfo() {
            return adInfo;
        }

        public String getCachedVideoUri() {
            return cachedVideoUri;
        }

        @NonNull
        public IVideoOmsdkSession getOmSession() {
            return omSession;
        }

        @NonNull
        public PKV getPkv() {
            return pkv;
        }

        public LorlevikAdRequestTargeting getTargeting() {
            return targeting;
        }

        public VastAd getVastAd() {
            return vastAd;
        }

        @NonNull
        public VastMediaFile getVastMediaFile() {
            return vastMediaFile;
        }

        public boolean isSkippable() {
            return isSkippable;
        }
    }

    public FullscreenVideoAssetHolder() {
        map = new HashMap<>();
    }

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static FullscreenVideoAssetHolder instance;

    /**
     * Not synchronized; it relies on calls coming from the main thread, as the class annotation
     * requires.
     */
    public static FullscreenVideoAssetHolder getInstance() {
        if (instance == null) {
            instance = new FullscreenVideoAssetHolder();
        }
        return instance;
    }

    @NonNull
    private String generateKey(@NonNull String groupId, @NonNull String unitId) {
        // Joins the ids with an underscore, e.g. group "g1" and unit "u2" give "g1_u2"; the event
        // bus builds its keys the same way.
        return groupId + "_" + unitId;
    }

    /**
     * Returns null when nothing was stored for the pair; the entry is removed either way, so the
     * holder keeps no reference after this call.
     */
    public Container getAndDelete(@NonNull String groupId, @NonNull String unitId) {
        String key = generateKey(groupId, unitId);
        Container c = map.get(key);
        map.remove(key);
        return c;
    }

    /**
     * Stores a fresh Container under the pair's key; a second put for the same pair overwrites the
     * first if it has not been read yet.
     */
    public void put(
        @NonNull String groupId,
        @NonNull String unitId,
        @NonNull VastAd vastAd,
        @NonNull String videoFilePath,
        @Nullable LorlevikAdRequestTargeting targeting,
        @NonNull AdvertisingInfo adInfo,
        @NonNull VastMediaFile vastMediaFile,
        @NonNull PKV pkv,
        boolean isSkippable,
        @NonNull IVideoOmsdkSession omSession,
        @NonNull AdEventTracker adEventTracker) {

        map.put(generateKey(groupId, unitId), new Container(
            vastAd,
            videoFilePath,
            targeting,
            adInfo,
            vastMediaFile,
            pkv,
            isSkippable,
            omSession,
            adEventTracker
        ));
    }
}
