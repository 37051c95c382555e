/*
 * Fills a vertical RecyclerView page by page with content rows and ad slots, showing a progress
 * animation until each page is finished. setRecyclerView must run first, because it creates the
 * item list, the adapter and the scroll listener that every other method uses. A load starts in
 * getNewsContent. On the first load it walks the news configs one at a time through NewsLoader
 * callbacks and then calls addNewsContentData. That method appends an eight-item page and starts a
 * callback chain: addCPCBannerAd, then addCPCBannerSmallAd, then addCPIAd on the first page only.
 * The last step of the chain shows the list, clears loading and advances pageIndex, and scrolling
 * near the end starts the next page.
 */
package app.hub;

import app.hub.AdConfigManager;
import app.hub.AdLoader2;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ChubSdk;
import app.util.ContentsHubAnalytics;
import app.util.ErrorLogger;
import app.util.LandingUrlHelper;

import ads.network.FineWordsLoader;
import ads.network.NewsLoader;
import ads.network.PubnativeLoader;

import chub.list.ContentsHubAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.listener.CategoryNewsListener;
import app.listener.ContentsHubClickListener;
import app.listener.HubScrollListener;

import model.AdConfig2;
import model.AdResultList;
import model.ContentAdItem;
import model.ContentItem;
import model.DableItem;
import model.FinewordsData.AdItem;
import model.GroupItem;
import model.NewsConfig;
import model.NewsData;

public class HubContentManager {
    public final Context context;
    public final ResourceLoader resourceLoader;
    public final AdConfigManager jsonHelper;

    /**
     * Number of pages already finished. addNewsContentData takes items pageIndex*8 up to
     * pageIndex*8+8. It is raised only where a page's ad chain ends, in addCPCBannerSmallAd or
     * addCPIAd, including addCPIAd's catch block.
     */
    public int pageIndex;
    /**
     * Backing list handed to the adapter. It is created in setRecyclerView, so that call must come
     * before any load.
     */
    public ArrayList<ContentItem> listItems;
    public ContentsHubAdapter listAdapter;
    /**
     * News platform configs, walked in order by getNewsContent. They are read from jsonHelper only
     * while this is null or empty.
     */
    public ArrayList<NewsConfig> newsConfigs;
    /**
     * Full content list cached from jsonHelper and sliced into pages. It is re-read only while
     * null or empty.
     */
    public ArrayList<ContentItem> contentItems;
    public ContentsHubClickListener clickListener;

    /**
     * True until addNewsContentData first runs. While true, getNewsContent walks the news configs;
     * afterwards it goes straight to addNewsContentData.
     */
    public boolean firstConnection;
    /**
     * Cursor into newsConfigs. It only increases, so once every config has been visited a later
     * call builds the page without fetching.
     */
    public int newsIndex;
    /**
     * Ad endpoint chosen in addCPIAd from the "app" configs; platformKey below is set only by a
     * finewords entry.
     */
    public String platformUrl;
    public String platformKey;
    /**
     * Selects FineWordsLoader over PubnativeLoader in addCPIAd. It keeps its last value when no
     * matching config is found, starting as false.
     */
    public boolean finewordsEnabled;

    public View progressView;
    public LottieAnimationView progressAnimation;
    public RecyclerView recyclerView;

    /**
     * Blocks the scroll trigger while a page is being built. It is set in getNewsContent when
     * loadMore is true and cleared when the page chain ends or content runs out.
     */
    public boolean loading;
    /**
     * Set once the content list cannot fill another full page. Nothing in this class clears it, so
     * scroll-triggered loading stops for good.
     */
    public boolean noMoreContent;
    /**
     * Scroll metrics refreshed in every onScrolled call and used there for the load-more test.
     */
    public int firstVisiblePosition;
    public int visibleCount;
    public int itemCount;

    public HubScrollListener scrollListener;
    /**
     * Last value passed to addContentData or addContentDataForce; scroll-triggered loads reuse it.
     * When it is false, getNewsContent only fetches news and never builds a page or sets loading.
     */
    public boolean loadMore;

    public HubContentManager(Context context) {
        this.context = context;
        this.resourceLoader = ResourceLoader.createInstance(context);
        this.jsonHelper = AdConfigManager.createInstance(context);

        this.pageIndex = 0;
        this.firstConnection = true;
    }

    /**
     * Entry point for a normal load: jsonHelper's update-time check decides, per config, whether
     * news is fetched again. Exceptions thrown synchronously are logged, not rethrown.
     */
    public void addContentData(boolean isLoadMore) {
        this.loadMore = isLoadMore;
        try {
            getNewsContent();
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Same as addContentData but passes force, so every supported news config is requested
     * whatever jsonHelper's update-time check says.
     */
    public void addContentDataForce(boolean isLoadMore) {
        this.loadMore = isLoadMore;
        try {
            getNewsContent(true);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * If this runs before setRecyclerView, no adapter exists yet and only the field is set.
     * onItemClick reads the field, so the listener still takes effect on the click path.
     */
    public void setOnContentsHubClickListener(ContentsHubClickListener listener) {
        this.clickListener = listener;
        if (this.listAdapter != null) {
            this.listAdapter.setOnContentsHubClickListener(listener);
        }
    }

    /**
     * The listener receives every onScrolled event after the load-more check in setRecyclerView
     * has run.
     */
    public void setOnHubListScrollListener(HubScrollListener listener) {
        this.scrollListener = listener;
    }

    //Middle Ad
    public final void addCPCBannerAd() {
        // Inserts one banner row into the page just built. In every callback and in the direct
        // path, its finally block calls addCPCBannerSmallAd, so the chain goes on whether the ad
        // loads, fails or the insertion throws.
        Log.e("dev", "addCPCBannerAd");
        Random random = new Random();
        // nextInt(2) gives 0 or 1. On the first page the banner goes to index 2 or 1. On later
        // pages it goes to size-1 or size-2, just before the last item or the one before it: with
        // 10 items and randomIndex 1 it lands at index 8.
        final int randomIndex = random.nextInt(2);

        int addIndex;

        if (pageIndex == 0) {
            addIndex = 2 - randomIndex;
        }
        else {
            addIndex = listItems.size() - 1 - randomIndex;
        }

        // Fixed here, before the loader runs; the callbacks insert at this index later.
        final int adPosition = addIndex;

        // The ad network is asked only when the default locale's country equals Korea's. Elsewhere
        // a type 1, subtype 7 placeholder row is inserted at once.
        if (Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry())) {
            AdLoader2 adLoader = new AdLoader2(context, "banner", 1);
            adLoader.setOnLoaderAdListener(new AdLoader2.AdLoadListener() {

                @Override
                public void onSuccess(String adId, Object obj) {
                    try {
                        // adId picks the cast for the loaded object, and any other id gets the
                        // same placeholder row as a failure. A cast that does not match throws and
                        // is only logged.
                        if (adId.equalsIgnoreCase("dable")) {
                            listItems.add(adPosition, (DableItem) obj);
                            listAdapter.changedListData(listItems.get(adPosition), adPosition);
                        } else if (adId.equalsIgnoreCase("tenping")) {
                            listItems.add(adPosition, (ContentAdItem) obj);
                            listAdapter.changedListData(listItems.get(adPosition), adPosition);
                        } else if (adId.equalsIgnoreCase("finewords")) {
                            listItems.add(adPosition, (AdItem) obj);
                            listAdapter.changedListData(listItems.get(adPosition), adPosition);
                        }
                        else {
                            ContentItem listItem = new ContentItem();
                            listItem.setType(1);
                            listItem.setSubType(7);
                            listItems.add(adPosition, listItem);
                            listAdapter.changedListData(listItems.get(adPosition), adPosition);
                        }
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                    finally {
                        addCPCBannerSmallAd();
                    }
                }

                @Override
                public void onFailure() {
                    // A failed load still inserts the placeholder row, so the page keeps a banner
                    // slot.
                    try {
                        ContentItem listItem = new ContentItem();
                        listItem.setType(1);
                        listItem.setSubType(7);
                        listItems.add(adPosition, listItem);
                        listAdapter.changedListData(listItems.get(adPosition), adPosition);
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    } finally {
                        addCPCBannerSmallAd();
                    }
                }
            });
            adLoader.loadAdData();
        } else {
            try {
                ContentItem listItem = new ContentItem();
                listItem.setType(1);
                listItem.setSubType(7);
                listItems.add(adPosition, listItem);
                listAdapter.changedListData(listItems.get(adPosition), adPosition);
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            } finally {
                addCPCBannerSmallAd();
            }
        }
    }

    /**
     * Adds one small ad into the GroupItem expected at the end of the list, then finishes the
     * step. Page 0 hands off to addCPIAd; later pages show the list, raise pageIndex and clear
     * loading here. If the last item is not a GroupItem nothing is added, but the page still
     * finishes.
     */
    public final void addCPCBannerSmallAd() {
        Log.e("dev", "addCPCBannerSmallAd");

        // Read at call time, after the banner was inserted. On later pages that insertion is at
        // size-1 or earlier, so the page's GroupItem is still last.
        int position = listItems.size() - 1;

        final int lastIndex = position;

        // Same locale gate as the banner; outside it, a type 3, subtype 7 placeholder joins the
        // group instead.
        if (Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry())) {
            AdLoader2 adLoader = new AdLoader2(context, "banner_small", 1);
            adLoader.setOnLoaderAdListener(new AdLoader2.AdLoadListener() {
                @Override
                public void onSuccess(String adId, Object obj) {
                    try {
                        // Each known adId casts the loaded object into the group with true as the
                        // second argument, while addNewsContentData passes false for content
                        // entries.
                        if (adId.equalsIgnoreCase("dable")) {
                            if (listItems.get(lastIndex) instanceof GroupItem) {
                                ((GroupItem) listItems.get(lastIndex)).setSmallSizeList((DableItem) obj, true);
                                listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                            }
                        } else if (adId.equalsIgnoreCase("tenping")) {
                            if (listItems.get(lastIndex) instanceof GroupItem) {
                                ((GroupItem) listItems.get(lastIndex)).setSmallSizeList((ContentAdItem) obj, true);
                                listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                            }
                        } else if (adId.equalsIgnoreCase("finewords")) {
                            if (listItems.get(lastIndex) instanceof GroupItem) {
                                ((GroupItem) listItems.get(lastIndex)).setSmallSizeList((AdItem) obj, true);
                                listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                            }
                        } else {
                            if (listItems.get(lastIndex) instanceof GroupItem) {
                                ContentItem listItem = new ContentItem();
                                listItem.setType(3);
                                listItem.setSubType(7);
                                ((GroupItem) listItems.get(lastIndex)).setSmallSizeList(listItem, true);
                                listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                    finally {
                        // Page 0 goes on to the last-ad step, which does the finishing itself.
                        // pageIndex must rise exactly once per page, because addNewsContentData
                        // and addCPCBannerAd both read it.
                        if (pageIndex == 0) {
                            addCPIAd();
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            pageIndex++;
                            loading = false;

                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                                if (progressAnimation != null) {
                                    progressAnimation.cancelAnimation();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // A failed load still puts a placeholder into the group and finishes the page
                    // the same way.
                    try {
                        if (listItems.get(lastIndex) instanceof GroupItem) {
                            ContentItem listItem = new ContentItem();
                            listItem.setType(3);
                            listItem.setSubType(7);
                            ((GroupItem) listItems.get(lastIndex)).setSmallSizeList(listItem, true);
                            listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                        }
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    } finally {
                        if (pageIndex == 0) {
                            addCPIAd();
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            pageIndex++;
                            loading = false;

                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                                if (progressAnimation != null) {
                                    progressAnimation.cancelAnimation();
                                }
                            }
                        }
                    }
                }
            });
            adLoader.loadAdData();
        }
        else{
            // Non-Korean locale: placeholder only, no network call, and the same finishing logic.
            try {
                if (listItems.get(lastIndex) instanceof GroupItem) {
                    ContentItem listItem = new ContentItem();
                    listItem.setType(3);
                    listItem.setSubType(7);
                    ((GroupItem) listItems.get(lastIndex)).setSmallSizeList(listItem, true);
                    listAdapter.changedListData(listItems.get(lastIndex), lastIndex);
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            } finally {
                if (pageIndex == 0) {
                    addCPIAd();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    pageIndex++;
                    loading = false;

                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                        if (progressAnimation != null) {
                            progressAnimation.cancelAnimation();
                        }
                    }
                }
            }
        }
    }

    //LastAd
    public final void addCPIAd() {
        // Appends one AdResultList after the first page and finishes the page. The finishing runs
        // in the success callback, the failure callback, and the catch block.
        Log.e("dev", "addCPIAd");
        try {
            // Every "app" config is scanned, and a later finewords or pubnative entry overrides an
            // earlier one, so the last match decides the loader. With neither present,
            // finewordsEnabled and platformUrl keep their previous values.
            ArrayList<AdConfig2> adConfigs = jsonHelper.getAdConfigData("app");
            if (adConfigs != null && !adConfigs.isEmpty()) {
                int adConfigSize = adConfigs.size();
                for (int i = 0; i < adConfigSize; i++) {
                    if ("finewords".equals(adConfigs.get(i).getPlatformId())) {
                        platformUrl = adConfigs.get(i).getUrl();
                        platformKey = adConfigs.get(i).getPlatformKey();
                        finewordsEnabled = true;
                    } else if ("pubnative".equals(adConfigs.get(i).getPlatformId())) {
                        platformUrl = adConfigs.get(i).getUrl();
                        finewordsEnabled = false;
                    }
                }
            }

            if (finewordsEnabled) {
                FineWordsLoader finewordsLoader = new FineWordsLoader(context);
                finewordsLoader.setOnContentsDataListener(new FineWordsLoader.FineWordsListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // The result goes at the very end, after the page's GroupItem, and the
                        // adapter is told about that single position.
                        listItems.add((AdResultList) object);
                        listAdapter.changedListData(listItems.get(listItems.size() - 1), listItems.size() - 1);

                        recyclerView.setVisibility(View.VISIBLE);
                        pageIndex++;
                        loading = false;

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                            if (progressAnimation != null) {
                                progressAnimation.cancelAnimation();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        recyclerView.setVisibility(View.VISIBLE);
                        pageIndex++;
                        loading = false;

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                            if (progressAnimation != null) {
                                progressAnimation.cancelAnimation();
                            }
                        }
                    }
                });
                finewordsLoader.requestHttpFinewords(platformUrl, platformKey, 61);
            } else {
                PubnativeLoader pubnativeLoader = new PubnativeLoader(context);
                pubnativeLoader.setOnContentsDataListener(new PubnativeLoader.PubnativeListener() {
                    @Override
                    public void onSuccess(Object object) {
                        listItems.add((AdResultList) object);
                        listAdapter.changedListData(listItems.get(listItems.size() - 1), listItems.size() - 1);

                        recyclerView.setVisibility(View.VISIBLE);
                        pageIndex++;
                        loading = false;

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                            if (progressAnimation != null) {
                                progressAnimation.cancelAnimation();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        recyclerView.setVisibility(View.VISIBLE);
                        pageIndex++;
                        loading = false;

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                            if (progressAnimation != null) {
                                progressAnimation.cancelAnimation();
                            }
                        }
                    }
                });
                // Pubnative gets only the URL; platformKey is not sent on this path.
                pubnativeLoader.requestHttpPubnative(platformUrl);
            }
        } catch (Exception e) {
            // An exception before the request is sent still finishes the page, so loading does not
            // stay set on this path.
            ErrorLogger.printStackTrace(e);
            recyclerView.setVisibility(View.VISIBLE);
            pageIndex++;
            loading = false;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
                if (progressAnimation != null) {
                    progressAnimation.cancelAnimation();
                }
            }
        }
    }

    /**
     * Builds one page from the cached content list: an eight-item slice becomes a standalone row
     * plus a GroupItem of seven, then the ad chain starts. If the slice would run past the end of
     * the list, nothing is built and noMoreContent is set instead, so a tail shorter than eight
     * items is never shown.
     */
    public final void addNewsContentData() {
        Log.e("dev", "addNewsContentData");
        // Clearing this makes later getNewsContent calls skip the config walk and come straight
        // here.
        firstConnection = false;

        if (contentItems == null || contentItems.isEmpty()) {
            contentItems = jsonHelper.getContentsDatas();
        }

        if (contentItems != null) {
            int contentTotalDataSize = contentItems.size();
            int dataSizePerPage = 8;
            // With pageIndex 1 the slice is indices 8 to 15 and needs at least 16 items. With 20
            // items that page is built, but pageIndex 2 needs 24 and ends loading.
            int startIndex = (pageIndex * dataSizePerPage);
            int endIndex = startIndex + dataSizePerPage;
            Log.e("dev", "mContentTotalDatas.size : " + contentTotalDataSize);

            if (contentTotalDataSize >= endIndex) {
                try {
                    GroupItem groupItem = new GroupItem();
                    groupItem.setType(3);

                    // Index where this page's standalone row will sit, handed to setListData
                    // through notifyListChanged.
                    final int position = listItems.size();

                    // the first item of a page stands alone, the rest are grouped
                    for (int i = startIndex; i < endIndex; i++) {
                        ContentItem listItem = contentItems.get(i);

                        // setType changes the objects held in contentItems themselves, so the
                        // cached list keeps these types.
                        if (i == startIndex) {
                            listItem.setType(1);
                            listItems.add(listItem);
                        } else {
                            listItem.setType(3);
                            listItem.setSubType(0);
                            groupItem.setSmallSizeList(contentItems.get(i), false);
                        }
                    }

                    listItems.add(groupItem);

                    // new Handler() binds to the calling thread's Looper. The adapter update
                    // therefore runs only after this method, and whatever addCPCBannerAd does
                    // synchronously, has returned.
                    new Handler().post(() -> notifyListChanged(position));

                } catch (Exception e) {
                    ErrorLogger.printStackTrace(e);
                }
                // Outside the try, so the ad chain, and with it the page finishing, starts even
                // when building the page threw.
                addCPCBannerAd();
            } else {
                // Too few items left: loading ends without advancing pageIndex, and noMoreContent
                // blocks further scroll loads.
                noMoreContent = true;
                loading = false;
                recyclerView.setVisibility(View.VISIBLE);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                    if (progressAnimation != null) {
                        progressAnimation.cancelAnimation();
                    }
                }
            }
        } else {
            // No content list at all: the list is shown as it is and loading ends the same way.
            Log.e("dev", "mContentTotalDatas == null");
            noMoreContent = true;
            loading = false;
            recyclerView.setVisibility(View.VISIBLE);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
                if (progressAnimation != null) {
                    progressAnimation.cancelAnimation();
                }
            }
        }
    }

    /**
     * Used by the scroll listener, and for configs skipped by the update-time check; force is
     * false.
     */
    public final void getNewsContent() {
        getNewsContent(false);
    }

    /**
     * While firstConnection is true, each call visits the config at newsIndex. It moves to the
     * next config from the NewsLoader callbacks, or directly when a config is skipped. After the
     * last config it calls addNewsContentData, but only when loadMore is set. Once firstConnection
     * is false, that call is all it does.
     */
    public final void getNewsContent(boolean force) {
        Log.e("dev", "getNewsContent > mIsFirstConnection : " + firstConnection);

        // Set before any async work, so the scroll listener cannot start a second load meanwhile.
        if (loadMore) {
            this.loading = true;
        }

        if (firstConnection) {
            if (newsConfigs == null || newsConfigs.isEmpty()) {
                newsConfigs = jsonHelper.getNewsConfigData();

                // On this first pass a type 0 row is appended ahead of any page content. The first
                // page then reads [type 0 row, standalone row, group], and addCPCBannerAd's index
                // 1 or 2 falls inside it.
                if (loadMore) {
                    try {
                        ContentItem listItem = new ContentItem();
                        listItem.setType(0);
                        listItems.add(listItem);
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                }
            }

            if (newsConfigs != null && !newsConfigs.isEmpty()) {
                // Every config has already been visited, so the page is built directly.
                if (newsIndex >= newsConfigs.size()) {
                    if (loadMore) {
                        addNewsContentData();
                    }
                    return;
                }

                String platformId = newsConfigs.get(newsIndex).getPlatformId();
                String platformUrl = newsConfigs.get(newsIndex).getPlatformUrl();
                Log.e("dev", "mNewsConfigDatas > platformId : " + platformId + ", platformUrl : " + platformUrl);

                // Only "hubnews", ids containing hubnews, and ids starting with newspic or
                // newposting are fetched; any other id is skipped without a request.
                if ((platformId.equals("hubnews") ||
                        platformId.contains("hubnews") ||
                        platformId.startsWith("newspic") ||
                        platformId.startsWith("newposting"))) {

                    // force bypasses jsonHelper's update-time check. When the check returns false
                    // and force is off, the config is skipped without a request.
                    if (force || jsonHelper.getIsContentUpdateTime(platformId, loadMore)) {
                        NewsLoader newsLoader = new NewsLoader(context);
                        newsLoader.setOnContentsDataListener(new CategoryNewsListener() {
                            @Override
                            public void onSuccess() {
                                Log.e("dev", "NewsConnectionManager : onSuccess");
                                // Success and failure advance the walk the same way, so one
                                // failing source does not stop the page from being built.
                                newsIndex++;
                                if (newsIndex < newsConfigs.size()) {
                                    // force is carried into the next step, so a forced load stays
                                    // forced for every config.
                                    getNewsContent(force);
                                } else {
                                    if (loadMore) {
                                        addNewsContentData();
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                Log.e("dev", "NewsConnectionManager : onFailure");
                                ErrorLogger.e("CHubDataManager", "News connection failure");
                                newsIndex++;
                                if (newsIndex < newsConfigs.size()) {
                                    getNewsContent(force);
                                } else {
                                    if (loadMore) {
                                        addNewsContentData();
                                    }
                                }
                            }
                        });

                        // With an empty URL no request is sent and no callback fires, so the walk
                        // moves on to the next config here.
                        if (!TextUtils.isEmpty(platformUrl)) {
                            // Exact "hubnews" takes the curation request and other ids containing
                            // hubnews take the media request. The equality test must come first,
                            // because "hubnews" also contains itself.
                            if ("hubnews".equals(platformId)) {
                                newsLoader.requestHttpHubnewsCuration(platformId, platformUrl);
                            } else if (platformId.contains("hubnews")) {
                                newsLoader.requestHttpHubnewsMedia(platformId, platformUrl);
                            } else if (platformId.startsWith("newposting")) {
                                newsLoader.requestHttpNewposting(this.context, platformId, platformUrl);
                            } else if (platformId.startsWith("newspic")) {
                                newsLoader.requestHttpNewspic(platformId, platformUrl);
                            }
                        } else {
                            newsIndex++;
                            if (newsIndex < newsConfigs.size()) {
                                getNewsContent(force);
                            } else {
                                if (loadMore) {
                                    addNewsContentData();
                                }
                            }
                        }
                    } else {
                        newsIndex++;
                        if (newsIndex < newsConfigs.size()) {
                            // force is not passed here, but this branch is reached only when force
                            // was already false.
                            getNewsContent();
                        } else {
                            if (loadMore) {
                                addNewsContentData();
                            }
                        }
                    }
                } else {
                    // Unsupported platform id: move on to the next config.
                    newsIndex++;
                    if (newsIndex < newsConfigs.size()) {
                        getNewsContent(force);
                    } else {
                        if (loadMore) {
                            addNewsContentData();
                        }
                    }
                }
            }
        } else {
            if (loadMore) {
                addNewsContentData();
            }
        }
    }

    /**
     * Hands the whole list and the new page's first index to the adapter; it runs from the Handler
     * post in addNewsContentData.
     */
    private void notifyListChanged(int position) {
        listAdapter.setListData(listItems, position);
    }

    /**
     * Replaces listItems with a new empty list, shows the progress view, and wires a new adapter
     * and scroll listener. The list stays invisible until a page finishes.
     */
    public void setRecyclerView(String initializeId, String initializeVersion, RecyclerView recyclerView, View progressView) {
        Log.e("dev", "setRecyclerView");
        listItems = new ArrayList<>();

        this.progressView = progressView;
        if (this.progressView != null) {
            // The animation view is looked up by resource name inside progressView.
            progressAnimation = (LottieAnimationView) resourceLoader.findViewById(progressView, "animation_progress");
            this.progressView.setVisibility(View.VISIBLE);
            progressAnimation.playAnimation();
        }

        this.recyclerView = recyclerView;
        // Invisible rather than gone until the end of the page chain sets it VISIBLE.
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        listAdapter = new ContentsHubAdapter(context);
        // initializeId and initializeVersion become onItemClick's platformId and platformUrl
        // arguments, which only reach the analytics call.
        listAdapter.setOnItemClickListener((position, subPosition) -> onItemClick(initializeId, initializeVersion, position, subPosition));
        listAdapter.setOnCHubErrorListene((listType, subType, errorType) -> { });

        this.recyclerView.setAdapter(listAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleCount = recyclerView.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // A load starts when left is at most current. With 20 items, 5 children and first
                // visible 9, left is 15 and current is 15, so a load starts; at first visible 8,
                // current is 14 and it does not.
                int left = itemCount - visibleCount;
                int current = firstVisiblePosition + visibleCount + 1;

                // firstVisiblePosition > 0 keeps the top of the list, and -1 (no visible item),
                // from triggering. loading and noMoreContent keep it to one load at a time and
                // none after the end.
                if (!loading && firstVisiblePosition > 0 && !noMoreContent && left <= current) {
                    try {
                        // Uses the stored loadMore flag; the load builds a page only when that
                        // flag is true.
                        getNewsContent();
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                }

                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Turns a tap into a URI by row type and subType: type 1 rows are read directly, type 3 rows
     * through the GroupItem entry at subPosition. subType 0 is cast to NewsData, 2 to
     * ContentAdItem, 3 to DableItem and 4 to AdItem. Any other combination, such as the subtype 7
     * placeholders or the type 0 row, yields no URI, and the tap does nothing.
     */
    private void onItemClick(String platformId, String platformUrl, int position, int subPosition) {
        Uri uri = null;

        if (position > -1) {
            try {
                ContentItem listItem = this.listItems.get(position);
                if (listItem != null) {
                    if (listItem.getType() == 1) {
                        if (listItem.getSubType() == 0) {
                            uri = Uri.parse(((NewsData) listItem).getNewsUrl());
                            // Only news taps are tracked and reported to the SDK listener, and
                            // this happens before the Activity check, so they count even if
                            // nothing opens.
                            ContentsHubAnalytics.trackContentsHubClick(platformId, listItem.getPlatformId(), platformUrl);
                            ChubSdk.NewsClickListener chubSDKListener = ChubSdk.chubSDKListener;
                            if (chubSDKListener != null) {
                                chubSDKListener.onClickNews();
                            }
                        } else if (listItem.getSubType() == 2) {
                            uri = Uri.parse(((ContentAdItem) listItem).getLinkUrl());
                        } else if (listItem.getSubType() == 3) {
                            uri = Uri.parse(((DableItem) listItem).getLink());
                        } else if (listItem.getSubType() == 4) {
                            uri = Uri.parse(((AdItem) listItem).getClickUrl());
                        }
                    } else if (listItem.getType() == 3) {
                        if (listItem instanceof GroupItem) {
                            ContentItem smallListItem = ((GroupItem) listItem).getSmallSizeList(subPosition);

                            if (smallListItem.getSubType() == 0) {
                                uri = Uri.parse(((NewsData) smallListItem).getNewsUrl());
                                ContentsHubAnalytics.trackContentsHubClick(platformId, smallListItem.getPlatformId(), platformUrl);
                                ChubSdk.NewsClickListener chubSDKListener = ChubSdk.chubSDKListener;
                                if (chubSDKListener != null) {
                                    chubSDKListener.onClickNews();
                                }
                            } else if (smallListItem.getSubType() == 2) {
                                uri = Uri.parse(((ContentAdItem) smallListItem).getLinkUrl());
                            } else if (smallListItem.getSubType() == 3) {
                                uri = Uri.parse(((DableItem) smallListItem).getLink());
                            } else if (smallListItem.getSubType() == 4) {
                                uri = Uri.parse(((AdItem) smallListItem).getClickUrl());
                            }
                        }
                    }

                    if (uri != null) {
                        // The URI is opened only from an Activity context that is not finishing. A
                        // set clickListener replaces the default landing helper.
                        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
                            try {
                                if (this.clickListener == null) {
                                    LandingUrlHelper.goLandingURL(this.context, uri);
                                } else {
                                    this.clickListener.onClick(uri);
                                }
                            } catch (ActivityNotFoundException e) {
                                ErrorLogger.printStackTrace(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A cast that does not match the subType, or a position or subPosition out of
                // range, ends here and the tap is dropped.
                ErrorLogger.printStackTrace(e);
            }
        }
    }
}
