/*
 * Shows a category's news as a two-column grid inside a nested scroll view, with a progress
 * animation while loading. setCategoryNewsLayout shows progress, may refresh the category through
 * NewsRepository, then reads the list from NewsDatabase and passes it to setupRecyclerView. That
 * method wires the grid, spacing and touch handling, appends an ETC_TOP entry, and publishes the
 * list either at once or after loadAppAd has filled or dropped the first AD_APP slot. The span
 * lookup, the decoration and the ad callbacks all index the shared contentsList by position.
 * onCreateView must run first, because it creates resourceLoader and the views.
 */
package chub.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.AdConfigManager;
import app.util.ErrorLogger;
import app.util.NewsDatabase;

import ads.network.FineWordsLoader;
import ads.network.NewsRepository;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Iterator;

import chub.list.NewsListAdapter2;

import model.AdConfig2;
import model.AdResultList;
import model.AppAdData;
import model.AppAdItem;
import model.NewsItem;

import app.listener.CategoryNewsListener;
import app.listener.ContentsHubClickListener;

public class NewsHubFragment extends Fragment {

    /**
     * Outer scroller whose scroll changes trigger adapter.checkADLoaded; topScroll resets it.
     */
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public NewsListAdapter2 adapter;
    public ResourceLoader resourceLoader;
    /**
     * Items in display order, indexed by adapter position in the span lookup and decoration and by
     * a captured index in loadAppAd callbacks, so it must match the adapter's data in order and
     * length.
     */
    public ArrayList<NewsItem> contentsList;
    /**
     * Set once setupRecyclerView has attached the adapter, even while ad loading is pending or
     * after its setup threw; stays false if recyclerView was null.
     */
    public boolean isImportComplete;
    /**
     * Raw pixel coordinates of the last ACTION_DOWN on the list, compared against each ACTION_MOVE
     * to detect horizontal drags.
     */
    public float touchStartX;
    public float touchStartY;
    /**
     * Container supplied by setCategoryNewsLayout; both progress methods do nothing while it is
     * null.
     */
    public View progressContainer;
    /**
     * Looked up inside progressContainer by showProgress; hideProgress skips cancelling while it
     * is null.
     */
    public LottieAnimationView progressAnimation;

    /**
     * Registered in onCreateView; it does nothing until setupRecyclerView has created the adapter,
     * then runs on every scroll step.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY ){
        if(adapter != null && recyclerView != null){
            adapter.checkADLoaded(recyclerView);
        }
    }

    /**
     * Keeps position in the arguments bundle, which Android restores when the fragment is
     * recreated.
     */
    public static NewsHubFragment newInstance(int position) {
        NewsHubFragment fragment = new NewsHubFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Inner class so it can read the fragment's contentsList and choose spacing by item type;
     * pixel sizes are converted once from dp for the current display density.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int smallSpacing;
        public int bottomSpacing;
        public int largeSpacing;

        public GridSpacingDecoration(Context context) {
            try{
                this.smallSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
                this.bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                this.largeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());

            }catch (Exception e){
                // On failure, any spacing not yet assigned keeps its default of 0.
                ErrorLogger.printStackTrace(e);
            }

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Views being removed or not yet bound report NO_POSITION (-1), which the check below
            // skips.
            int position = parent.getChildAdapterPosition(view);

            if (position >= 0) {
                String contentsType = contentsList.get(position).getContentsType();
                // When setupRecyclerView has appended ETC_TOP, this is the last real entry, e.g. a
                // list of 5 entries gives 3.
                int lastPosition=contentsList.size()-2;

                // Checked before the last-position rule, so a half-width thumbnail keeps its
                // bottom gap even when it is second to last.
                if ("NEWS_MIDDLE_THUMBNAIL".equals(contentsType)) {
                    outRect.bottom = bottomSpacing;

                    // Left column gets 16dp outside and 7dp inside, right column the reverse, so
                    // the columns sit 14dp apart with 16dp edges; this is set as view padding, not
                    // through outRect.
                    int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    if (spanIndex == 0) {
                        view.setPadding(largeSpacing, view.getPaddingTop(), smallSpacing, view.getPaddingBottom());
                    } else if (spanIndex == 1) {
                        view.setPadding(smallSpacing, view.getPaddingTop(), largeSpacing, view.getPaddingBottom());
                    }

                }else if( position==lastPosition  ) {
                    //마지막 전 하단 패딩 할 경우 rv 하단에 붙음
                    outRect.bottom = 0;
                } else if ("AD_NATIVE".equals(contentsType)
                        || "AD_APP".equals(contentsType)
                        || "NEWS_POPPIN".equals(contentsType)
                        || "NEWS_VIDEO".equals(contentsType)
                        || "NEWS_THUMBNAIL_WIDE".equals(contentsType)
                        || "AD_WIDEVIEW".equals(contentsType)
                        || ("AD_BANNER".equals(contentsType) && position>0)
                        || ("AD_BANNER_BIG".equals(contentsType) && position>0)
                ) {
                    // Full-width ad and news types get the 12dp gap; AD_BANNER and AD_BANNER_BIG
                    // get it only past position 0, so a banner at the very top sits flush with the
                    // next item.
                    outRect.bottom = bottomSpacing;
                } else {
                    // Any other type, ETC_TOP included, gets no bottom gap.
                    outRect.bottom = 0;
                }

            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);
        }
    }

    public final void setupRecyclerView(ContentsHubClickListener mListener) {
        if (this.contentsList != null) {
            // Two spans per row; the lookup makes NEWS_MIDDLE_THUMBNAIL half width and every other
            // type full width, e.g. two thumbnails after a full-width item share one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    String contentsType = NewsHubFragment.this.contentsList.get(position).getContentsType();
                    if ("NEWS_MIDDLE_THUMBNAIL".equals(contentsType)) {
                        return 1;
                    }
                    return 2;
                }
            });
            if (this.recyclerView != null) {
                this.recyclerView.setLayoutManager(gridLayoutManager);
                // Added only once, because decorations stack their offsets when setup runs again
                // on the same recycler view.
                if (this.recyclerView.getItemDecorationCount() == 0) {
                    this.recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
                }
                this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        float x, y;
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Claims the gesture on each touch down so that ancestors,
                                // including the enclosing scroller, do not intercept it.
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                                touchStartX = e.getX();
                                touchStartY = e.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A mostly horizontal drag hands the gesture back to the parent
                                x = NewsHubFragment.this.touchStartX - e.getX();
                                y = NewsHubFragment.this.touchStartY - e.getY();
                                // Thresholds are raw pixels: moving from (100,200) to (140,210)
                                // gives |dx| 40 > 30 and |dy| 10 < 20, so ancestors may intercept
                                // again, while a diagonal drag keeps the list's claim.
                                if (Math.abs(x) > 30.0f && Math.abs(y) < 20.0f) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                                }
                        }
                        // Always false, so RecyclerView keeps handling touches normally and this
                        // listener only toggles ancestor interception.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }
                });
                // A fresh adapter is created on every call, so it holds no data until setListData
                // runs below or in loadAppAd.
                this.adapter = new NewsListAdapter2(getContext(),scrollView);
                if (mListener != null) {
                    this.adapter.setOnCHubClickListener(mListener);
                }

                this.recyclerView.setAdapter(this.adapter);
                try {

                    // ETC_TOP goes at the end and only for non-empty lists, so existing indexes,
                    // including any AD_APP slot, are unchanged.
                    if (!this.contentsList.isEmpty()) {
                        NewsItem topItem = new NewsItem();

                        topItem.setContentsType("ETC_TOP");
                        this.contentsList.add(topItem);

                    }
                    // Only the first AD_APP entry is resolved; publishing the list and hiding
                    // progress are then left to loadAppAd, so the grid stays empty until the ad
                    // request finishes.
                    Iterator<NewsItem> it = this.contentsList.iterator();
                    boolean isAdApp = false;

                    int position = 0;
                    while (it.hasNext()) {
                        if ("AD_APP".equals(it.next().getContentsType())) {
                            loadAppAd(position);
                            isAdApp = true;
                            break;
                        }
                        position++;
                    }
                    if (!isAdApp) {
                        this.adapter.setListData(this.contentsList);
                        hideProgress();
                    }
                } catch (Exception e) {
                    // On any error the list is shown as it stands, so the progress view does not
                    // stay up.
                    this.adapter.setListData(this.contentsList);
                    hideProgress();
                    ErrorLogger.printStackTrace(e);
                }
                this.isImportComplete = true;
            }
        }
    }

    /**
     * Needs resourceLoader from onCreateView and progressContainer from setCategoryNewsLayout; a
     * failed lookup or play is only logged.
     */
    public final void showProgress() {
        if (this.progressContainer != null) {
            try {

                this.progressAnimation = (LottieAnimationView) this.resourceLoader.findViewById(this.progressContainer, "animation_progress");
                this.progressContainer.setVisibility(View.VISIBLE);
                this.progressAnimation.playAnimation();
            } catch (Exception error) {
                ErrorLogger.printStackTrace(error);
            }
        }
    }

    /**
     * Can be called before showProgress or more than once; it only hides the container and cancels
     * any animation found.
     */
    public final void hideProgress() {
        if (this.progressContainer != null) {
            this.progressContainer.setVisibility(View.GONE);
            if (this.progressAnimation != null) {
                this.progressAnimation.cancelAnimation();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layouts and views are resolved by resource name through ResourceLoader, which
        // showProgress also uses later.
        this.resourceLoader = ResourceLoader.createInstance(getContext());
        if (getArguments() != null) {
            getArguments().getInt("position");
        }
        View view = inflater.inflate(this.resourceLoader.layout.get("chub_fragment"), container, false);
        if (view != null) {
            // The casts assume nsv_recycler is a NestedScrollView and rv_chub a RecyclerView;
            // otherwise a ClassCastException is thrown.
            scrollView = (NestedScrollView) resourceLoader.findViewById(view, "nsv_recycler");
            recyclerView = (RecyclerView) resourceLoader.findViewById(view, "rv_chub");

            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);

        }


        return view;
    }


    /**
     * Configs for "app_news" are tried first, then "app", and the first entry whose platform is
     * finewords or pubnative decides the path. Only finewords with a non-empty url and key sends a
     * request; pubnative, no match or missing data removes the slot at once. Every path, errors
     * included, ends by publishing contentsList and hiding progress. The callbacks reuse the
     * captured index, so the list must not shift before the response.
     */
    public final void loadAppAd(final int position) {
        try {

            boolean finewordsLoader = true;
            ArrayList<AdConfig2> adConfigList = AdConfigManager.createInstance(getContext()).getAdConfigData("app_news");
            if (adConfigList == null || adConfigList.isEmpty()) {
                adConfigList = AdConfigManager.createInstance(getContext()).getAdConfigData("app");
            }
            String api = null;
            String key = null;
            if (adConfigList != null && !adConfigList.isEmpty()) {
                int size = adConfigList.size();
                int i = 0;
                while (i < size) {
                    if ("finewords".equals(adConfigList.get(i).getPlatformId())) {
                        api = adConfigList.get(i).getUrl();
                        key = adConfigList.get(i).getPlatformKey();
                        break;
                    }
                    if ("pubnative".equals(adConfigList.get(i).getPlatformId())) {
                        api = adConfigList.get(i).getUrl();
                        key = null;
                        finewordsLoader = false;
                        break;
                    }
                    i++;
                }
            }
            // Still true when no config matched, in which case api and key are null and the empty
            // check drops the slot.
            if (finewordsLoader) {
                if (TextUtils.isEmpty(api) || TextUtils.isEmpty(key)) {
                    this.contentsList.remove(position);
                    this.adapter.setListData(this.contentsList);
                    hideProgress();
                    return;
                }
                FineWordsLoader fineLoader = new FineWordsLoader(getContext());
                fineLoader.setOnContentsDataListener(new FineWordsLoader.FineWordsListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof AdResultList) {
                            // Every AppAdItem in the result goes into one AppAdData, which takes
                            // the AD_APP slot as a single list item.
                            AppAdData appAdData = new AppAdData();
                            appAdData.setPanelType("AD");
                            appAdData.setContentsType("AD_APP");
                            for (Object data : ((AdResultList) obj).getAppAdArrayList()) {
                                if (data instanceof AppAdItem) {
                                    appAdData.setAppAdData((AppAdItem) data);
                                }
                            }
                            // A result without usable items drops the slot rather than leaving an
                            // empty ad row.
                            if (appAdData.isListEmpty()) {
                                contentsList.remove(position);
                            } else {
                                contentsList.set(position, appAdData);
                            }
                        } else {
                            contentsList.remove(position);
                        }
                        adapter.setListData(NewsHubFragment.this.contentsList);
                        hideProgress();
                    }

                    @Override
                    public void onFailure() {
                        contentsList.remove(position);
                        adapter.setListData(contentsList);
                        hideProgress();
                    }
                });
                fineLoader.requestHttpFinewords(api, key, 61);
                return;
            }
            // Reached when pubnative was selected; it is not requested here, so its slot is
            // removed.
            this.contentsList.remove(position);
            this.adapter.setListData(this.contentsList);
            hideProgress();
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            this.contentsList.remove(position);
            this.adapter.setListData(this.contentsList);
            hideProgress();
        }
    }

    /**
     * The parent view becomes the progress container. When checkCategoryNewsUpdateTime returns
     * true, the category is first requested under "home"; success and failure both then read the
     * stored list, so a failed request falls back to what NewsDatabase already holds.
     */
    public void setCategoryNewsLayout(String categoryName, View parent, final ContentsHubClickListener listener) {
        this.progressContainer = parent;
        showProgress();
        final NewsDatabase newsDatabase = NewsDatabase.createInstance(getContext());
        if (newsDatabase.checkCategoryNewsUpdateTime(categoryName)) {
            NewsRepository repository = new NewsRepository(getContext());
            repository.setOnCHubResponseListener(new CategoryNewsListener() {
                @Override
                public void onSuccess() {
                    NewsHubFragment.this.contentsList = newsDatabase.getCategoryNewsList(categoryName);
                    NewsHubFragment.this.setupRecyclerView(listener);
                }

                @Override
                public void onFailure() {
                    NewsHubFragment.this.contentsList = newsDatabase.getCategoryNewsList(categoryName);
                    NewsHubFragment.this.setupRecyclerView(listener);
                }
            });
            repository.requestCategoryNews("home", categoryName);
            return;
        }
        this.contentsList = newsDatabase.getCategoryNewsList(categoryName);
        setupRecyclerView(listener);
        return;
    }

    /**
     * Resets the outer NestedScrollView, not the RecyclerView; scrollView must already be set by
     * onCreateView.
     */
    public void topScroll(){
        scrollView.scrollTo(0,0);
    }

}
