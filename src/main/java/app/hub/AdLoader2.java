/*
 * Loads one ad for the given ad type by picking among configured platforms at random, weighted by
 * each platform's ratio, and moving on to another platform when one fails. loadAdData starts a
 * round with an empty skip list, chooseAndLoad picks an index, and loadPlatform runs the Dable,
 * Tenping or Finewords request for it. Each failure path adds the platform id to skippedPlatforms
 * and calls chooseAndLoad again, which drops a skipped platform from platforms the next time it is
 * picked. Results reach the listener through onSuccess or onFailure.
 */
package app.hub;

import ads.network.FinewordsAdRequester;
import ads.network.TenpingLoader;
import app.util.ErrorLogger;
import app.util.ReflectProxy;
import model.AdConfig2;
import model.FinewordsData;
import model.DableItem;

import android.content.Context;
import android.text.TextUtils;

import com.ralvarel.english.ad.AdViewLoader;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdLoader2 {
    public final Context context;
    public final String adType;
    public final int adSize;
    /**
     * Loaded once at construction; chooseAndLoad removes entries from this same list, so platforms
     * dropped in one round stay gone for later loadAdData calls on this instance.
     */
    public final ArrayList<AdConfig2> platforms;
    public AdLoadListener listener;
    /**
     * Ids that failed in the current round; null until loadAdData runs, so chooseAndLoad and
     * loadPlatform must not be called before it.
     */
    public ArrayList<String> skippedPlatforms;

    public AdLoader2(Context context, String adType, int adSize) {
        this.context = context;
        this.adType = adType;
        this.adSize = adSize;
        this.platforms = AdConfigManager.createInstance(context).getAdConfigData(adType);
    }

    public synchronized void loadAdData() {
        // Returns with no callback at all when no listener is set or there are no platforms, so
        // setOnLoaderAdListener must be called first.
        if (listener == null || platforms == null || platforms.isEmpty()) {
            return;
        }

        // A fresh skip list per round, discarding ids from any earlier round.
        skippedPlatforms = new ArrayList<>();
        chooseAndLoad();
    }

    // Picks a platform at random, weighted by its ratio. A pick that was already skipped is dropped and the choice is made again.
    public final void chooseAndLoad() {
        final int size = platforms.size();
        // Reached once the skip logic below has removed every platform, which is how a run of
        // failures ends in onFailure.
        if (platforms.isEmpty()) {
            listener.onFailure();
            return;
        }

        try {
            boolean isSkipped = true;
            int selectedIndex = 0;
            int totalNumber = 0;
            int[] numbers = new int[size];
            double[] ratios = new double[size];

            for (int i = 0; i < size; i++) {
                numbers[i] = platforms.get(i).getRatio();
                totalNumber += numbers[i];
            }

            // With every ratio zero no platform can be picked, so the round fails.
            if (totalNumber > 0) {
                for (int i = 0; i < size; i++) {
                    // Normalises each ratio to a share of the total, e.g. ratios 2, 3 and 5 give
                    // 0.2, 0.3 and 0.5.
                    ratios[i] = (numbers[i] / (double) totalNumber);
                }

                final double rnd = Math.random();
                double sum = 0;

                // Picks the first index whose cumulative share exceeds rnd: with the shares above,
                // rnd 0.42 passes 0.2, stops at 0.5 and selects index 1. A zero-ratio platform is
                // never picked because its own share must be positive.
                for (int i = 0; i < size; i++) {
                    sum = 0;
                    for (int j = 0; j <= i; j++) {
                        sum += ratios[j];
                    }

                    if (ratios[i] > 0 && rnd < (sum * 1)) {

                        selectedIndex = i;
                        isSkipped = false;

                        // A pick found in the skip list is removed together with that skip entry
                        // and isSkipped stays true, so the recursive call below recomputes shares
                        // over the shorter list and chooses again.
                        if (!skippedPlatforms.isEmpty()) {
                            AdConfig2 selectedPlatform = platforms.get(selectedIndex);
                            for (String skippedPlatform : skippedPlatforms) {
                                if (skippedPlatform.equalsIgnoreCase(selectedPlatform.getPlatformId())) {
                                    platforms.remove(selectedIndex);
                                    skippedPlatforms.remove(skippedPlatform);
                                    isSkipped = true;
                                    break;
                                }
                            }
                        }

                        break;
                    } else if (i == size - 1) {
                        listener.onFailure();
                        return;
                    }
                }

                if (!isSkipped) {
                    loadPlatform(selectedIndex);
                } else {
                    chooseAndLoad();
                }
            } else {
                listener.onFailure();
            }

        } catch (Exception e) {
            listener.onFailure();
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Dispatches on the platform id, ignoring case; failure paths mark the id skipped and call
     * chooseAndLoad, and successes pass the id and result to the listener.
     */
    public final void loadPlatform(final int index) {
        final AdConfig2 platform = platforms.get(index);

        // Dable
        if (platform.getPlatformId().equalsIgnoreCase("dable")) {
            try {
                Class<?> adViewClass;
                String listenerClassName = null;

                boolean isContentsHub = false;
                try {
                    adViewClass = AdViewLoader.class;
                } catch (Throwable e) {
                    // AdViewLoader is missing at runtime: fall back to the keyboard loader
                    adViewClass = Class.forName("com.designkeyboard.keyboard.api.CashAdViewLoader");
                }

                // The resolved loader class decides both the listener interface the proxy
                // implements and the call shape used below; any other class name leaves
                // listenerClassName null and nothing is requested.
                if (adViewClass.getName().equalsIgnoreCase("com.ralvarel.english.ad.AdViewLoader")) {
                    listenerClassName = "com.ralvarel.english.ad.DableAdLoaderListener";
                    isContentsHub = true;
                } else if (adViewClass.getName().equalsIgnoreCase("com.designkeyboard.keyboard.api.CashAdViewLoader")) { // CashAdViewLoader
                    listenerClassName = "com.designkeyboard.keyboard.api.DableAdLoaderListener";
                }

                if (!TextUtils.isEmpty(listenerClassName)) {
                    Object objAdViewLoader = adViewClass.getConstructor(Context.class).newInstance(context);

                    // The anonymous object's onLoad is given to ReflectProxy.implement with the
                    // listener interface name; the resulting type and object are what the
                    // reflective load call receives.
                    final ReflectProxy listenerEx = ReflectProxy.implement(listenerClassName, new Object() {
                        public void onLoad(Boolean result, String json) {
                            // A true result with non-empty JSON becomes a DableItem tagged with
                            // adSize and sub-type 3; an empty body, a parse error or a false
                            // result moves on to another platform.
                            if (result) {
                                if (TextUtils.isEmpty(json)) {
                                    skippedPlatforms.add(platform.getPlatformId());
                                    chooseAndLoad();
                                } else {
                                    try {
                                        Gson gson = new Gson();
                                        DableItem dableItem = gson.fromJson(json, DableItem.class);
                                        dableItem.setType(adSize);
                                        dableItem.setSubType(3);
                                        listener.onSuccess(platform.getPlatformId(), dableItem);
                                    } catch (Exception e) {
                                        skippedPlatforms.add(platform.getPlatformId());
                                        chooseAndLoad();
                                        ErrorLogger.printStackTrace(e);
                                    }
                                }
                            } else {
                                skippedPlatforms.add(platform.getPlatformId());
                                chooseAndLoad();
                            }
                        }
                    });

                    Method loadMethod = null;
                    if (isContentsHub) {
                        // The AdViewLoader variant takes the platform's service id and public key
                        // before the listener.
                        loadMethod = adViewClass.getMethod("loadDableWideBanner", String.class, String.class, listenerEx.type);
                        loadMethod.invoke(objAdViewLoader, platform.getServiceId(), platform.getPublicKey(), listenerEx.object);
                        return;
                    }

                    // The other loader takes only the listener, calling loadDableWideBanner for
                    // the banner type and loadDableBanner otherwise.
                    String methodName = "loadDableBanner";
                    if (adType.equalsIgnoreCase("banner")) {
                        methodName = "loadDableWideBanner";
                    }

                    loadMethod = adViewClass.getMethod(methodName, listenerEx.type);
                    loadMethod.invoke(objAdViewLoader, listenerEx.object);
                }
            } catch (Exception e) {
                skippedPlatforms.add(platform.getPlatformId());
                chooseAndLoad();
                ErrorLogger.printStackTrace(e);
            } catch (Throwable e) {
                skippedPlatforms.add(platform.getPlatformId());
                chooseAndLoad();
                ErrorLogger.printStackTrace(e);
            }
        } else if (platform.getPlatformId().equalsIgnoreCase("tenping")) {
            // Tenping
            try {
                TenpingLoader tenpingAdLoader = new TenpingLoader();
                tenpingAdLoader.setOnContentsDataListener(new TenpingLoader.TenpingListener() {
                    @Override
                    public void onFailure() {
                        skippedPlatforms.add(platform.getPlatformId());
                        chooseAndLoad();
                    }

                    @Override
                    public void onSuccess(Object objectData) {
                        // The loader's object is passed through unchanged.
                        listener.onSuccess(platform.getPlatformId(), objectData);
                    }
                });

                if (!TextUtils.isEmpty(platform.getUrl())) {
                    tenpingAdLoader.requestHttpTenping(platform.getUrl(), adType, adSize, 30);
                }
            } catch (Exception e) {
                skippedPlatforms.add(platform.getPlatformId());
                chooseAndLoad();
                ErrorLogger.printStackTrace(e);
            }
        } else if (platform.getPlatformId().equalsIgnoreCase("finewords")) {
            // finewords
            try {
                FinewordsAdRequester requester = new FinewordsAdRequester(new FinewordsAdRequester.FinewordsListener() {
                    @Override
                    public void onFailure() {
                        skippedPlatforms.add(platform.getPlatformId());
                        chooseAndLoad();
                    }

                    @Override
                    public void onSuccess(List<FinewordsData.AdItem> items) {
                        // Only the first item is used, tagged with adSize and sub-type 4; a null
                        // or empty list counts as failure.
                        if (items != null && items.size() > 0) {
                            FinewordsData.AdItem adItem = items.get(0);
                            adItem.setType(adSize);
                            adItem.setSubType(4);
                            listener.onSuccess(platform.getPlatformId(), adItem);
                        } else {
                            skippedPlatforms.add(platform.getPlatformId());
                            chooseAndLoad();
                        }
                    }
                });

                if (!TextUtils.isEmpty(platform.getUrl())) {
                    requester.requestHttpFinewords(platform.getUrl());
                }
            } catch (Exception e) {
                skippedPlatforms.add(platform.getPlatformId());
                chooseAndLoad();
                ErrorLogger.printStackTrace(e);
            }
        } else {
            // An unknown id is marked skipped, so the next time it is picked it is removed from
            // platforms.
            skippedPlatforms.add(platform.getPlatformId());
            chooseAndLoad();
        }
    }

    public interface AdLoadListener {
        void onSuccess(String platformId, Object object);
        void onFailure();
    }

    public void setOnLoaderAdListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
