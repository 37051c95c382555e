package com.lantatix.finead.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADChain;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.loader.FineADLoader;
import com.lantatix.finead.util.BaseLifeCycleOwner;
import com.lantatix.finead.util.FineADAsyncManager;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.style.FineADNativeStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps loaded native ads per platform and hands out one FineADView per request, cycling through
 * cached ads before loading new ones.
 */
public class FineADRecyclerLoader {
    private static final String LOG_TAG = FineADRecyclerLoader.class.getSimpleName();
    private Context context;
    private FineADRequest request;
    private ArrayList<FineADData> adDataList = new ArrayList<>();
    /**
     * Next cache index per platform code, kept by loadCache() so repeated requests rotate through
     * that platform's ads.
     */
    private final WeakHashMap<String, Integer> platformCursors = new WeakHashMap<>();
    /**
     * Load failures per platform code; a platform is skipped once its count exceeds
     * maxLoadFailCount.
     */
    private final WeakHashMap<String, Integer> loadFailCounts = new WeakHashMap<>();

    private FineADListener listener;

    private int maxPlatformCount = 2;   /* 광고플랫폼별 최대로 보유할 AD 개수 */
    private int maxLoadFailCount = 3;   /* 광고플랫폼별 로딩 실패 최대 카운트 */

    private boolean useIconAD = true;       /* 광고뷰를 만들 수 없을 때 아이콘 광고로 대체할지 여부 */
    private float iconADSizeRatio = 0;      /* 아이콘 광고 크기 비율 */

    private int defaultADViewBGColor = Color.WHITE;  /* 기본광고 뷰의 background color */
    private int defaultADViewPadding = 0;            /* 기본광고 뷰의 padding */
    private int defaultADView = 0;                   /* setDefaultADView() 로 설정한 custom layout resId, 이 값이 설정되면 defaultADViewBGColor, defaultADViewPadding 은 적용되지 않는다. */

    private boolean canShowAD = true;       /* FineADRequest 와 설정에 따른 광고 노출 가능 여부 */
    private boolean shouldShowView = true;  /* 최초 광고 요청시 결과를 즉시 전달해야하는지 설정값 */
    /**
     * Starts true, so a refresh cannot run until the first load reports a result or an error.
     */
    private boolean isADLoading = true;
    private boolean isOnLifecycle = true;   /* setOnLifecycle() 로 설정되는 자동 새로고침 여부 */
    private LifecycleObserver lifecycleObserver;
    private FineADManager adManager;

    private long lastRefreshTime = 0;

    public static class Builder {
        private final FineADRecyclerLoader loader;
        private final Context context;

        public Builder(Context context) {
            loader = new FineADRecyclerLoader(context);
            this.context = context;
        }

        /**
         * FineADRequest를 설정한다.
         * @param request FineADRequest
         * @return Builder
         */
        public Builder setFineADRequest(FineADRequest request) {
            if(request != null) {
                loader.request = request.clone();
                // canShowAD is fixed here from the request and the global enable flag;
                // loadFineADView() fails at once when it is false.
                loader.canShowAD = loader.request.isCanShowAD(FineADConfig.getInstance(context).isEnableAD());
            }
            return this;
        }

        /**
         * 플랫폼별 최대 AD 개수 설정
         * @param maxPlatformCount int 값
         * @return Builder
         */
        public Builder setMaxPlatformCount(int maxPlatformCount) {
            loader.maxPlatformCount = maxPlatformCount;
            return this;
        }

        /**
         * 한개의 플랫폼에서 로딩 실패 횟수가 maxLoadFailCount 를 초과하면 해당 플랫폼은 로딩을 시도하지 않는다.
         * @param maxLoadFailCount int 값
         * @return Builder
         */
        public Builder setMaxLoadFailCount(int maxLoadFailCount) {
            loader.maxLoadFailCount = maxLoadFailCount;
            return this;
        }

        /**
         * 광고가 없을 때 전달할 기본 광고뷰를 xml layout resId로 설정한다.
         * custom layout resId 는 화면 꽉찬 width, height 로 붙여넣기 때문에 원하는 형태로 크기, 중앙정렬을 설정해야한다.
         * @param defaultADView R.layout.* xml
         * @return Builder
         */
        public Builder setDefaultADView(int defaultADView) {
            loader.defaultADView = defaultADView;
            return this;
        }

        /**
         * 기본 광고뷰의 배경색을 설정한다. custom layout 을 설정한 경우 적용되지 않는다.
         * @param defaultADViewBGColor 컬러값
         * @return Builder
         */
        public Builder setDefaultADViewBGColor(int defaultADViewBGColor) {
            loader.defaultADViewBGColor = defaultADViewBGColor;
            return this;
        }

        /**
         * 기본 광고뷰에 대한 padding(px)을 설정한다.
         * 0을 설정할 경우 padding 을 설정하지 않는다.
         * @param padding px
         * @return Builder
         */
        public Builder setDefaultADViewPadding(int padding) {
            loader.defaultADViewPadding = padding;
            return this;
        }

        /**
         * 광고뷰를 만들 수 없을 때 아이콘 광고로 대체할지 여부를 설정한다. (default: true)
         * @param useIconAD boolean 값
         * @return Builder
         */
        public Builder setUseIconAD(boolean useIconAD) {
            loader.useIconAD = useIconAD;
            return this;
        }

        /**
         * 아이콘 광고의 크기 비율을 설정한다. 0 이하이면 적용하지 않는다.
         * @param ratio float 값
         * @return Builder
         */
        public Builder setIconADSizeRatio(float ratio) {
            loader.iconADSizeRatio = ratio;
            return this;
        }

        public FineADRecyclerLoader build() {
            return loader;
        }
    }

    private FineADRecyclerLoader(Context context) {
        this.context = context;
        adManager = new FineADManager.Builder(context).build();
        // Delayed by 500 ms, so a setOnLifecycle(false) call made right after build() still turns
        // off the resume refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isOnLifecycle && FineAD.isAutoRefresh() && context instanceof AppCompatActivity) {
                    if(lifecycleObserver == null) {
                        lifecycleObserver = new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                            public void onResume() {
                                Logger.e(LOG_TAG, "onResume");
                                refreshAD();
                            }
                        };
                    }
                    ((AppCompatActivity) context).getLifecycle().removeObserver(lifecycleObserver);
                    ((AppCompatActivity) context).getLifecycle().addObserver(lifecycleObserver);
                }
            }
        }, 500);
    }

    /**
     * 기본 AD 구성 뷰 get method
     * defaultADView 속성이 설정되지 않았을 경우에만 defaultADViewBGColor, defaultADViewPadding 설정값이 적용된다.
     * @return FineADView
     */
    public FineADView getDefaultView() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        /* 기본 뷰를 담는 FineADView */
        FineADView defAdView = (FineADView)resourceLoader.inflateLayout("finead_view_item_ad");

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A custom layout from setDefaultADView() replaces the built-in default layout.
        View defView = resourceLoader.inflateLayout(defaultADView == 0 ? resourceLoader.layout.get("finead_view_ad_default") : defaultADView);
        defAdView.addView(defView, lp);

        if(defaultADView == 0) {
            /* custom layout resId 를 사용하지 않은 경우에만 defaultADViewBGColor, defaultADViewPadding 를 적용시킨다. */
            if(defaultADViewBGColor != Color.WHITE) {
                View adBGView = resourceLoader.findViewById(defView, "cl_ad_default_icon");
                adBGView.setBackgroundColor(defaultADViewBGColor);
            }

            /* 기본 광고보기에 대한 아이콘을 적용하기 위한 코드입니다. */
            View adDefaultIcon = resourceLoader.findViewById(defView, "ad_default_icon");

            /* setDefaultADViewPadding() 로 padding 을 설정한 경우 padding 삽입 처리를 한다. */
            if (defaultADViewPadding != 0) {
                defAdView.setPadding(defaultADViewPadding, defaultADViewPadding, defaultADViewPadding, defaultADViewPadding);
            }

            // Sizing runs now, after the next layout pass and on every layout change, because
            // measured sizes are 0 until the view is laid out.
            defView.post(new Runnable() {
                @Override
                public void run() {
                    makeSquare(adDefaultIcon, defAdView.getMeasuredWidth(), defAdView.getMeasuredHeight());
                }
            });

            makeSquare(adDefaultIcon, defAdView.getMeasuredWidth(), defAdView.getMeasuredHeight());

            defView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    makeSquare(adDefaultIcon, i2 - i, i3- i1);
                }
            });
        }

        return defAdView;
    }

    /* view 를 부모 크기 중 짧은 변의 절반 크기 정사각형으로 맞춘다. */
    private void makeSquare(View view, int parentMeasuredWidth, int parentMeasuredHeight) {
        if(view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int maxSize = parentMeasuredWidth;
                    if(maxSize > 0) {
                        if(parentMeasuredHeight > 0) {
                            if(maxSize > parentMeasuredHeight) {
                                view.getLayoutParams().width = parentMeasuredHeight / 2;
                                view.getLayoutParams().height = parentMeasuredHeight / 2;
                            }
                            else {
                                view.getLayoutParams().width = parentMeasuredWidth / 2;
                                view.getLayoutParams().height = parentMeasuredWidth / 2;
                            }
                        }
                    }
                }
            });
        }
    }

    public FineADRequest getFineADRequest() {
        return this.request;
    }

    /**
     * 광고를 로드하여 listener 로 전달한다. 캐시된 광고가 없으면 기본 광고뷰를 먼저 전달한다.
     * @param listener FineADListener
     */
    public void loadFineADView(FineADListener listener) {
        loadFineADView(true, listener);
    }

    /**
     * 광고를 로드하여 listener 로 전달한다.
     * @param shouldShow 캐시된 광고가 없을 때 기본 광고뷰를 즉시 전달할지 여부
     * @param listener FineADListener
     */
    public void loadFineADView(boolean shouldShow, FineADListener listener) {
        // Error code 999 means ads are disabled by the request or the config; nothing is loaded.
        if(!canShowAD) {
            if(listener != null) {
                listener.onADFailed(new FineADError.Builder().setErrorCode(999).build());
            }
            return;
        }

        this.shouldShowView = shouldShow;   /* 새로고침 시에도 같은 값으로 로드하기 위해 저장 */

        /* FineADRecyclerLoader 의 listener */
        if(this.listener == null) {
            this.listener = listener;
        }

        FineADChain chain = createChain();

        /* 캐시에 유효한 광고가 있으면 그 광고를 사용한다. */
        FineADData fineADData = findAvailableAD(chain, true);

        /* fineADData 가 없으면 기본 광고뷰가 만들어진다. */
        FineADView fineADView = getADView(fineADData);

        /* 캐시된 광고가 없으면 새로 로드한다. */
        if(chain != null && fineADData == null) {
            MutableLiveData<FineADData> listLiveData = new MutableLiveData<>();
            MutableLiveData<FineADError> errorLiveData = new MutableLiveData<>();
            FineADRequest loadRequest = request.clone();
            // Works on the fresh chain from createChain(), so the request's chain is left as it
            // is.
            chain.removeADPlatform(getLoadedPlatformCodes());    /* 충분히 보유했거나 로딩 실패가 많은 platform 은 제외한다. */

            FineADAsyncManager.Companion.loadListADPlace(context, loadRequest, chain, listLiveData, errorLiveData);

            isADLoading = true;
            listLiveData.observe(new BaseLifeCycleOwner(), new Observer<FineADData>() {
                @Override
                public void onChanged(FineADData fineADData) {
                    try {
                        Logger.e(LOG_TAG, "load new AD : " + fineADData.getFineADLoader().getPlatformCode());
                    }
                    catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                    adDataList.add(fineADData);
                    FineADView fineADView = getADView(fineADData);
                    notifyListener(listener, fineADView);
                    isADLoading = false;
                }
            });

            errorLiveData.observe(new BaseLifeCycleOwner(), new Observer<FineADError>() {
                @Override
                public void onChanged(FineADError error) {
                    Logger.e(LOG_TAG, "load onError : " + error.getErrorMessage());
                    // The failing platform is counted first, so the next getLoadedPlatformCodes()
                    // call can already drop it.
                    countPlatform(error.getFineADLoader());

                    /* 로딩에 실패해도 보유 중인 광고가 있으면 그 광고를 사용한다. */
                    FineADData fineADData = findAvailableAD(chain, false);
                    FineADView fineADView = fineADData != null ? getADView(fineADData) : null;

                    /* useIconAD(true)인 경우는 아이콘 광고로 대체 */
                    if(fineADView == null && useIconAD) {
                        fineADView = buildIconADView();
                    }
                    notifyListener(listener, fineADView);
                    isADLoading = false;
                }
            });

            // With shouldShow false the listener gets only the async result, not the default view.
            if(!shouldShow) {
                return;
            }
        }

        notifyListener(listener, fineADView);
    }

    /**
     * 보유 중인 광고 데이터를 정리한다.
     */
    public void onDestroy() {
        Logger.e(LOG_TAG, "onDestroy");

        // Destroys each cached loader's WebView and native resources, then empties the cache; the
        // cursors and fail counts stay.
        if(adDataList != null) {
            for (FineADData data : adDataList) {
                if (data != null) {
                    FineADLoader loader = data.getFineADLoader();
                    if (loader != null) {
                        loader.destroyWebView();
                        loader.onDestroy();
                    }
                }
            }
            adDataList.clear();
        }
    }

    /**
     * Activity onResume 시 AD 새로고침 여부를 설정한다. (기본값은 true)
     * @param value boolean
     */
    public void setOnLifecycle(boolean value) {
        isOnLifecycle = value;
        Logger.e(LOG_TAG, "onResume ::: setOnLifecycle :: " + value);
    }

    /**
     * 자동 새로고침이 가능하고 AD 로딩중이 아닌 경우 AD 를 새로 로드한다.
     */
    private void refreshAD() {
        Logger.e(LOG_TAG, "onResume ::: refreshAD isADLoading ::: " + isADLoading);
        // Runs only if auto refresh is on, the chain's refresh interval has passed and no load is
        // in progress.
        if(isOnLifecycle && FineADChain.isCanAutoRefresh(lastRefreshTime) && !isADLoading) {
            Logger.e(LOG_TAG, "onResume ::: refreshAD load New AD");
            lastRefreshTime = System.currentTimeMillis();
            // The cache is cleared first, so the reload below cannot use cached ads and loads new
            // ones.
            onDestroy();
            loadFineADView(shouldShowView, listener);
        }
    }

    /**
     * FineADChain 을 생성한다.
     * @return FineADChain 설정값은 FineADRequest 를 따른다.
     */
    private FineADChain createChain() {
        return (new FineAD.Builder(context)).setADRequest(request).build().makeChain();
    }

    /**
     * 더 이상 로드하지 않을 platform의 목록을 담은 ArrayList 를 반환한다.
     * @return maxPlatformCount 이상 보유했거나 로딩 실패가 maxLoadFailCount 를 초과한 platform code 목록
     */
    private ArrayList<String> getLoadedPlatformCodes() {
        ArrayList<String> platforms = new ArrayList<>();
        for (FineADData data : adDataList) {
            try {
                String code = data.getFineADLoader().getPlatformCode();

                /* 동일 platformCode 를 담지 않는다. */
                if(platforms.contains(code)) continue;

                /* adDataList 에서 platformCode 의 개수가 maxPlatformCount 이상일 경우만 platformCode 를 담는다. */
                if(countPlatformAds(code) < maxPlatformCount) continue;

                platforms.add(code);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        Set<String> loadFailKeys = loadFailCounts.keySet();
        for(String key: loadFailKeys) {
            if(platforms.contains(key)) continue;

            /* 로딩 실패 횟수가 maxLoadFailCount 를 초과하면 담는다. */
            if(loadFailCounts.get(key) > maxLoadFailCount) {
                platforms.add(key);
            }
        }

        return platforms;
    }

    /**
     * platform 별 로딩 실패 횟수를 하나씩 늘린다.
     * @param loader 로딩에 실패한 FineADLoader
     */
    private void countPlatform(FineADLoader loader) {
        if(loader == null) return;

        final String platform = loader.getPlatformCode();
        if(TextUtils.isEmpty(platform)) return;

        if(!loadFailCounts.containsKey(platform)) {
            loadFailCounts.put(platform, 1);
        }
        else {
            // The stored count is incremented and stored again; the first failure stores 1.
            int failCount = loadFailCounts.get(platform);
            loadFailCounts.remove(platform);
            loadFailCounts.put(platform, ++failCount);
        }
    }

    /**
     * 로딩이 완료된 광고를 찾는 함수
     * @param chain FineADChain
     * @param useOnlyLoadableData true 이면 주어진 chain 순서대로 캐시를 조회하고, 더 로드해야 할 platform 을 만나면 null 을 반환한다.
     *                            false 이면 새 chain 으로 조회하고 없으면 보유 중인 광고 중 하나를 임의로 반환한다.
     * @return 로드된 AD 목록에서 선택한 결과를 반환한다. 없는 경우 null return
     */
    private FineADData findAvailableAD(FineADChain chain, boolean useOnlyLoadableData) {
        if(chain == null) return null;

        FineADChain adChain = useOnlyLoadableData ? chain : createChain();

        ArrayList<FineADChainData> chainList = adChain.getLoaderList();
        ArrayList<String> donts = getLoadedPlatformCodes();    /* 더 로드하지 않을 platformCode 목록 */

        for(FineADChainData chainData: chainList) {

            final String platformCode = chainData.getPlatformCode();
            FineADData data = loadCache(platformCode, useOnlyLoadableData);

            if(data != null) {
                return data;
            }

            // The chain is walked in priority order. The first platform that still needs ads ends
            // the search with null, so a new load is started instead of showing a lower-priority
            // cached ad.
            if(useOnlyLoadableData) {

                /* 더 로드해야 하는 platform 이면 캐시를 사용하지 않는다. */
                if(!donts.contains(platformCode)) {
                    return null;
                }
            }
        }

        if(!useOnlyLoadableData) {
            if(adDataList != null && adDataList.size() > 0) {
                // Fallback for the failure path only: any held ad, from any platform.
                Random random = new Random(System.currentTimeMillis());
                return adDataList.get(random.nextInt(adDataList.size()));
            }
        }
        return null;
    }

    /**
     * 캐시데이터 중 adData을 순환(cursor)하며 load 한다.
     * @param platformCode String
     * @param useOnlyLoadableData true 이면 platform 별 보유 개수가 maxPlatformCount 미만일 때 캐시를 사용하지 않는다.
     * @return 캐시데이터 조회 불가능의 경우 null 반환
     */
    private FineADData loadCache(String platformCode, boolean useOnlyLoadableData) {
        if(TextUtils.isEmpty(platformCode)) {
            Logger.e(LOG_TAG, "load cache failed (" + platformCode + ") is empty ::: return");
            return null;
        }

        // FineADRecyclerLoader 멤버로 가지고있는 adDataList 내의 platform 별 갯수 count
        int cnt = countPlatformAds(platformCode);

        // A platform is served from cache only once it holds maxPlatformCount ads. Below that,
        // null makes the caller load more.
        if(useOnlyLoadableData && cnt < maxPlatformCount) {
            Logger.e(LOG_TAG, "load cache failed (" + platformCode + "/" + cnt + ") is under mMaxPlatformCount ::: return");
            return null;
        }

        int cursor = getAdDataCursor(platformCode);

        // 플랫폼코드가 일치하는 FineADData 만 갖고온다. (cursor 위치를 판단하기 위함) ::: adDataList 의 순서에 영향 주면 안된다.
        ArrayList<FineADData> subADData = new ArrayList<>();
        // Filters into a copy so adDataList order, which other methods count over, stays
        // unchanged.
        for(FineADData adData: adDataList) {
            if(adData != null && adData.getFineADLoader() != null && platformCode.equalsIgnoreCase(adData.getFineADLoader().getPlatformCode())) {
                subADData.add(adData);
            }
        }

        int subListSize = subADData.size();

        // Round robin. With 3 ads and cursor 2, index 2 is returned and the cursor wraps to 0. If
        // ads were removed so the cursor is past the end, null is returned and the cursor is not
        // reset.
        if(subListSize > cursor) {
            int nextCursor = cursor + 1;
            if(nextCursor >= subListSize) nextCursor = 0;

            // update cursor
            platformCursors.put(platformCode, nextCursor);
            Logger.e(LOG_TAG, "load cache success (" + platformCode + ")");

            // return selected loaded data
            FineADData adData = subADData.get(cursor);
            // Clearing the log makes debug mode show "(cached)" for reused ads.
            adData.setLog(null);
            return adData;
        } else {
            Logger.e(LOG_TAG, "load cache failed subListSize(" + subListSize + ")");
            return null;
        }
    }

    /**
     * adDataList에서 platformCode가 일치하는 개수를 count한다.
     * @param platformCode platform code
     * @return 플랫폼 광고 개수
     */
    private int countPlatformAds(String platformCode) {
        ArrayList<String> codes = new ArrayList<>();
        for (FineADData data : adDataList) {
            try {
                // Entries whose loader or code lookup throws are skipped, so they count for no
                // platform.
                codes.add(data.getFineADLoader().getPlatformCode());
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return Collections.frequency(codes, platformCode);
    }

    /**
     * platform 별 다음에 사용할 캐시 위치를 반환한다.
     * @param platformCode platform code
     * @return int
     */
    private int getAdDataCursor(String platformCode) {
        Integer cursor = platformCursors.get(platformCode);
        int cnt = cursor == null ? 0 : cursor;
        return cnt;
    }

    /**
     * listener 에 FineADView 를 전달하거나, FineADView 가 없으면 에러를 전달한다.
     * @param listener 결과를 받을 listener
     * @param fineADView listener 로 전달할 fineADView
     */
    private void notifyListener(final FineADListener listener, final FineADView fineADView) {
        if(listener != null) {
            if(fineADView == null) {
                // Error code 12 is used whenever there is no view to deliver.
                listener.onADFailed(new FineADError.Builder().setErrorCode(12).build());
            }
            else {
                listener.onADLoaded(fineADView);
            }
        }
    }

    /**
     * 로드된 광고로 FineADView 를 구성한다.
     * @param fineADData FineADData 표시할 adData
     * @return 구성한 FineADView 반환, 광고가 없으면 기본 광고뷰
     */
    private FineADView getADView(FineADData fineADData) {
        /* fineADData 없으면 defaultAD 전달 */
        FineADView fineADView = getDefaultView();
        if(fineADData == null) {
            Logger.e(LOG_TAG, "getFineADView fineADData is null ::: return");
            return fineADView;
        }

        /* fineADLoader 없으면 defaultAD 전달 */
        FineADLoader fineADLoader = fineADData.getFineADLoader();
        if(fineADLoader == null) {
            Logger.e(LOG_TAG, "getFineADView fineADLoader is null ::: return");
            return fineADView;
        }

        View adView = fineADLoader.getNativeADView();

        /* adData 는 있지만 adView 로딩이 안된 상태 */
        if(adView == null) {
            // 유효하지 않은 adData 는 목록에서 제거한다.
            adDataList.remove(fineADData);

            Logger.e(LOG_TAG, "getFineADView adView is null ::: return");
            // Falls back to an icon ad when useIconAD is set, otherwise to the default view.
            return useIconAD ? buildIconADView() : fineADView;
        }

        try {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fineADView.removeAllViews();
            fineADView.addView(adView, lp);

            /* adView 가 준비되었으므로 FineADView 에 스타일을 적용하고 adData 를 설정한다. */
            fineADLoader.setFineADStyle(fineADView);
            fineADView.setADData(fineADData);

            try {
                /* setting debugView after ADView generated */
                if(FineAD.isDebugMode()){
                    String debugText = fineADData.getLog();
                    if(TextUtils.isEmpty(debugText)) {
                        debugText = fineADLoader.getPlatformCode() + "(cached)";
                    }
                    fineADView.setDebugView(context, debugText);
                }
            }
            catch (Exception e){
                Logger.printStackTrace(e);
            }

            return fineADView;

        } catch (final Exception e) {
            Logger.printStackTrace(e);
            fineADView.removeAllViews();
            return useIconAD ? buildIconADView() : getDefaultView();
        }
    }

    private FineADView buildIconADView() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        FineADView fineADView = (FineADView)resourceLoader.inflateLayout("finead_view_item_ad");

        try {
            // The background color applies only when the request style is a FineADNativeStyle. A
            // value of 0 leaves the inflated background, and any other style type throws and is
            // logged.
            int bgColor = ((FineADNativeStyle)request.getFineADStyle()).getBackgroundColor();
            if(bgColor != 0)
                fineADView.setBackgroundColor(bgColor);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The shared FineADManager keeps its own ratio when the ratio here is 0 or less.
        if(iconADSizeRatio > 0) {
            adManager.setIconADSizeRatio(iconADSizeRatio);
        }

        fineADView.addView(adManager.getIconADView(), lp);
        return fineADView;
    }
}
