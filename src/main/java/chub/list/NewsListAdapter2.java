/*
 * Drives a RecyclerView of news rows and ad rows laid out inside a NestedScrollView: each item's
 * contents-type string picks a view type, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Banner (6, 7, 11) and wide (9) ad rows load lazily. A bind registers
 * a one-shot layout listener that loads the ad only if isViewVisible finds the row near the
 * visible part of scrollView, and checkADLoaded starts at most one pending load per call. Each
 * item's adLoaded flag marks a request as started so that checkADLoaded skips it. Failed ads and a
 * too-short web-view row are taken out of items through removeItem.
 */
package chub.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BitmapUtils;
import app.util.ErrorLogger;
import app.util.ImageLoadCallback;
import app.util.ImageLoader2;

import ad.nativead.DisplayUtils;
import ad.nativead.NativeAdRequestConfig;

import app.listener.ContentsHubClickListener;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.view.AppNewsLayout;
import com.lantatix.finechubsdk.view.CHubAdContainer;
import com.lantatix.finechubsdk.view.CHubWebView;
import com.lantatix.finechubsdk.view.VideoNewsLayout;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import model.AppAdData;
import model.AppAdItem;
import model.NewsItem;
import model.VideoDataHolder;

/**
 * Extends NewsListAdapter, whose context and resourceLoader fields supply the Android context and
 * the named layouts, views, drawables and dimensions used below.
 */
public class NewsListAdapter2 extends NewsListAdapter {
    /**
     * Shared by binding, click handlers and ad callbacks. setListData keeps the caller's list
     * object, so removeItem also removes from the caller's list.
     */
    public ArrayList<NewsItem> items;
    /**
     * When null, clicks on news rows and links inside the web-view row open CHubWebViewActivity;
     * otherwise the URL is passed to this listener as a Uri.
     */
    public ContentsHubClickListener clickListener;
    /**
     * Set each time a web-view row (type 3) is bound, so it holds the last one bound;
     * removePopinItem removes it.
     */
    public NewsItem popinItem;
    /**
     * Outer scroll view: its drawing rect is the visible window for isViewVisible, and the top
     * button scrolls it.
     */
    public final NestedScrollView scrollView;

    public NewsListAdapter2(Context context, NestedScrollView nestedScrollView) {
        super(context);
        this.scrollView = nestedScrollView;
    }

    /**
     * Scans items in order and starts a load for the first banner (6, 7, 11) or wide (9) item that
     * meets three conditions: its adLoaded flag is false, its row has a bound holder, and
     * isViewVisible accepts that holder. It then returns, so one call starts at most one request
     * and rows further down are reached only by later calls. The load methods set adLoaded first,
     * so a row already picked is skipped next time.
     */
    public void checkADLoaded(RecyclerView recyclerView) {
        for (int i = 0; i < items.size(); i++) {
            NewsItem newsItem = items.get(i);

            switch (getItemViewType(i)) {

                case 6:
                case 7:
                case 11:
                    if (!newsItem.isAdLoaded()) {
                        // Copied into a final local so the lambda below can capture it.
                        final int position = i;
                        // findViewHolderForAdapterPosition returns null for a position with no
                        // bound holder. isViewVisible treats a null view as hidden, and a null
                        // holder is skipped before holder.itemView is read.
                        final AdContainerHolder holder = (AdContainerHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null && isViewVisible(holder.itemView)) {
                            // The load runs on a new thread through startBannerAdThread; returning
                            // here keeps each call to one request.
                            new Thread(() -> startBannerAdThread(holder, position)).start();
                            return;
                        }
                    }
                    break;

                // Wide rows follow the same rule but load through loadWideAd into the container's
                // wide view.
                case 9:
                    if (!newsItem.isAdLoaded()) {
                        final int position = i;
                        final AdContainerHolder holder = (AdContainerHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null && isViewVisible(holder.itemView)) {
                            new Thread(() -> startWideAdThread(holder, position)).start();
                            return;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setListData has supplied a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's contents-type string to the view type that onCreateViewHolder and
        // onBindViewHolder switch on, so a new type needs a case in all three. For example
        // "AD_WIDEVIEW" gives 9, which creates an AdContainerHolder around
        // CHubAdContainer(context, 3) and binds through loadWideAd. An unknown string gives -1,
        // which creates a LineHolder and binds nothing.
        switch (items.get(position).getContentsType()) {
            case "NEWS_THUMBNAIL_WIDE":
                return 0;
            case "NEWS_LINE":
                return 1;
            case "NEWS_MIDDLE_THUMBNAIL":
                return 2;
            case "NEWS_POPPIN":
                return 3;
            case "NEWS_VIDEO":
                return 4;
            case "NEWS_IMAGE_LINE":
                return 5;
            case "AD_BANNER":
                return 6;
            case "AD_BANNER_BIG":
                return 7;
            case "AD_NATIVE":
                return 8;
            case "AD_WIDEVIEW":
                return 9;
            case "ETC_TOP":
                return 12;
            case "AD_APP":
                return 10;
        }
        return -1;
    }

    /**
     * Body of the thread started by checkADLoaded, so on that path loadBannerAd5 runs off the main
     * thread.
     */
    private void startBannerAdThread(AdContainerHolder holder, int position) {
        loadBannerAd5(holder, position);
    }

    /**
     * Same for wide rows with loadWideAd.
     */
    private void startWideAdThread(AdContainerHolder holder, int position) {
        loadWideAd(holder, position);
    }

    /**
     * Marks the item as requested before anything else, so checkADLoaded will not pick it again
     * while the request is pending. It then builds a banner request for the item's placement that
     * draws into the row's view. The BannerAdListener holds the item itself, so a failure removes
     * that item wherever it has moved.
     */
    public final void loadBannerAd5(final AdContainerHolder holder, final int position) {
        items.get(position).setAdLoaded(true);
        final NewsItem newsItem = items.get(position);
        // The position handed to BannerAdListener is the one at request time; BannerHeightListener
        // resizes the container only when it was 0.
        FineADManager.Builder builder = new FineADManager.Builder(context, holder.itemView)
                .showAd(true)
                .setShowADForce(true)
                .setBannerADPlacement(newsItem.getPlacement())
                .setBannerListener(new BannerAdListener(this, position, holder, newsItem))
                .loadBannerAd(true, 0);
        builder.build();
    }

    /**
     * Same flow as loadBannerAd5 for wide banners, with two differences. The ad draws into the
     * container's wide ad view, so the holder must wrap a CHubAdContainer. The listener is inline:
     * on load it pads the row 13 dp top and bottom, and on failure it removes the captured item.
     */
    public final void loadWideAd(final NewsListAdapter2.AdContainerHolder holder, final int position) {
        final NewsItem newsItem = items.get(position);
        newsItem.setAdLoaded(true);
        NewsItem newsItem2 = items.get(position);
        FineADManager.Builder builder = new FineADManager.Builder(context, ((CHubAdContainer) holder.itemView).getWideFineADView())
                .showAd(true)
                .setShowADForce(true)
                .loadWideBannerAd(true, newsItem2.getPlacement(), new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADView loadedAdView) {
                        // 13 dp scaled by display density, e.g. 39 px at density 3.0.
                        int px = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 13,
                                context.getResources().getDisplayMetrics()
                        );
                        holder.itemView.setPaddingRelative(0, px, 0, px);
                        newsItem.setAdLoaded(true);
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        removeItem(newsItem);
                    }
                });
        builder.build();
    }

    //check view visible
    public boolean isViewVisible(View view) {
        // Null or not-shown views count as hidden. Otherwise the threshold is the view's top, plus
        // the Y of every ancestor up to and including scrollView, minus the 50 dp margin. The row
        // counts as visible once the drawing rect's bottom passes that point. Example with 50 dp =
        // 100 px: top 400, ancestor Ys 300 and 0 give 400 - 100 + 300 + 0 = 600, so the row is
        // visible once rect.bottom exceeds 600. scrollView must be an ancestor of view for the
        // loop to end.
        if(view == null || !view.isShown()) {
            return false;
        }
        // getDrawingRect offsets the rect by the scroll position, so rect.bottom is scrollY plus
        // the scroll view's height.
        Rect rect = new Rect();
        scrollView.getDrawingRect(rect);

        float bannerTop = view.getTop() - DisplayUtils.dpToPixel(context, 50);
        View viewfloor = view;
        while (viewfloor != scrollView) {
            viewfloor = (View) viewfloor.getParent();
            bannerTop += viewfloor.getY();
        }

        int scrollBottom = rect.bottom;
        return scrollBottom > bannerTop ? true : false;
    }

    /**
     * Looks up the item for the position; a null entry, or a lookup that throws, leaves newsItem
     * null and nothing is bound. Banner and wide ad rows are not loaded directly here. Instead
     * they register a listener for the next global layout that loads only if the row is then
     * visible, so rows bound off screen wait for checkADLoaded.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsItem newsItem = null;
        int itemViewType = getItemViewType(position);
        try {
            if (items.get(position) != null) {
                newsItem = items.get(position);
            }
        } catch (Exception e) {
            // Logged only; newsItem stays null and the switch below is skipped.
            ErrorLogger.printStackTrace(e);
        }

        if (newsItem != null) {
            NewsListAdapter2.AppAdHolder appAdHolder;
            switch (itemViewType) {
                case 6:
                case 7:
                case 11:

                    final NewsListAdapter2.AdContainerHolder adContainerHolder = (NewsListAdapter2.AdContainerHolder) holder;
                    // The listener removes itself after its first call, so each bind tests
                    // visibility once, after layout has placed the row; position is the one given
                    // to this bind.
                    adContainerHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (isViewVisible(adContainerHolder.itemView)) {
                                loadBannerAd5(adContainerHolder, position);
                            }
                            adContainerHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                    break;
                case 9:
                    final NewsListAdapter2.AdContainerHolder holder2 = (NewsListAdapter2.AdContainerHolder) holder;
                    // Same one-shot visibility check for wide rows, loading through loadWideAd.
                    holder2.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (isViewVisible(holder2.itemView)) {
                                loadWideAd(holder2, position);
                            }
                            holder2.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
                // Thumbnail row: Picasso loads the image through a transformation that resizes it
                // with BitmapUtils.getImage, and either error callback shows the default card
                // image centered. A missing thumbnail skips loading, and any exception while
                // setting up is logged.
                case 0:
                    ThumbnailHolder thumbnailNewsHolder = (ThumbnailHolder) holder;
                    try {
                        if (!TextUtils.isEmpty(newsItem.getThumbnail())) {
                            thumbnailNewsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader2.getPicasso(context).load(newsItem.getThumbnail()).transform(new Transformation() {
                                @Override
                                public Bitmap transform(Bitmap source) {
                                    // The cast requires the adapter's context to be an Activity.
                                    return BitmapUtils.getImage((Activity) context, source, thumbnailNewsHolder.imageView);
                                }

                                @Override
                                public String key() {
                                    // Picasso makes this key part of the cache key for transformed
                                    // images, so it must change whenever the transformation's
                                    // output would differ.
                                    return "resize bitmap";
                                }
                            }).into(thumbnailNewsHolder.imageView, new ImageLoadCallback() {
                                @Override
                                public void onError() {
                                    thumbnailNewsHolder.imageView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    thumbnailNewsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                                }

                                @Override
                                public void onSuccess() {
                                    // Before API 21 the displayed bitmap is rewrapped as a
                                    // RoundedBitmapDrawable with a corner radius of
                                    // dpToPixel(context, 3); the cast needs the drawable to be a
                                    // BitmapDrawable.
                                    if (Build.VERSION.SDK_INT < 21) {
                                        Bitmap b = ((BitmapDrawable) thumbnailNewsHolder.imageView.getDrawable()).getBitmap();
                                        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), b);
                                        d.setCornerRadius(DisplayUtils.dpToPixel(context, 3));
                                        d.setAntiAlias(true);
                                        thumbnailNewsHolder.imageView.setImageDrawable(d);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                    thumbnailNewsHolder.imageView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    thumbnailNewsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                                }
                            });
                        }
                    } catch (Exception e2) {
                        ErrorLogger.printStackTrace(e2);
                    }
                    if (!TextUtils.isEmpty(newsItem.getNewsTitle())) {
                        thumbnailNewsHolder.titleView.setText(newsItem.getNewsTitle());
                    }

                    if (!TextUtils.isEmpty(newsItem.getAuthor())) {
                        thumbnailNewsHolder.authorView.setText(newsItem.getAuthor());
                        return;
                    }
                    return;
                case 1:
                    LineHolder lineHolder = (LineHolder) holder;
                    if (!TextUtils.isEmpty(newsItem.getNewsTitle())) {
                        lineHolder.titleView.setText(newsItem.getNewsTitle());
                        return;
                    }
                    return;
                // Mid-thumbnail row: uses thumbnail144 when non-empty, else thumbnail. With
                // neither, it shows the default card image centered without a network load, and
                // load errors fall back to the same image.
                case 2:
                    WideNewsHolder wideNewsHolder = (WideNewsHolder) holder;
                    String imageUrl = null;
                    try {
                        wideNewsHolder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (!TextUtils.isEmpty(newsItem.getThumbnail144())) {
                            imageUrl = newsItem.getThumbnail144();
                        } else if (!TextUtils.isEmpty(newsItem.getThumbnail())) {
                            imageUrl = newsItem.getThumbnail();
                        }
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageLoader2.getPicasso(context).load(imageUrl).into(wideNewsHolder.thumbnailView, new ImageLoadCallback() {
                                @Override
                                public void onError() {
                                    wideNewsHolder.thumbnailView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    wideNewsHolder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
                                }

                                @Override
                                public void onError(Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                    wideNewsHolder.thumbnailView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                    wideNewsHolder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
                                }
                            });
                        } else {
                            wideNewsHolder.thumbnailView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                            wideNewsHolder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    } catch (Exception e3) {
                        ErrorLogger.printStackTrace(e3);
                    }
                    if (!TextUtils.isEmpty(newsItem.getNewsTitle())) {
                        wideNewsHolder.titleView.setText(newsItem.getNewsTitle());
                    }

                    if (!TextUtils.isEmpty(newsItem.getAuthor())) {
                        wideNewsHolder.authorView.setText(newsItem.getAuthor());
                        return;
                    }
                    return;
                // Web-view row: stores the item as popinItem for removePopinItem. The page loads
                // only if the web view has no URL yet, so a holder that already shows a page keeps
                // it when bound again; form data is cleared before that first load. An empty news
                // URL leaves the web view blank.
                case 3:
                    WebViewHolder popinHolder = (WebViewHolder) holder;
                    popinItem = newsItem;
                    if (TextUtils.isEmpty(popinHolder.webView.getUrl())) {
                        String url = newsItem.getNewsUrl();
                        if (!TextUtils.isEmpty(url)) {
                            popinHolder.webView.clearFormData();
                            popinHolder.webView.loadUrl(url);
                            return;
                        }
                        return;
                    }
                    return;
                // Video data is passed only when the item is a VideoDataHolder; other items leave
                // the view unchanged.
                case 4:
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    if (newsItem instanceof VideoDataHolder) {
                        videoViewHolder.videoView.setData((VideoDataHolder) newsItem);
                        return;
                    }
                    return;
                // Image-line row: same image choice and fallback as the mid-thumbnail row.
                case 5:
                    final ImageLineHolder imageLineHolder = (ImageLineHolder) holder;
                    String imageUrl2 = null;
                    if (!TextUtils.isEmpty(newsItem.getThumbnail144())) {
                        imageUrl2 = newsItem.getThumbnail144();
                    } else if (!TextUtils.isEmpty(newsItem.getThumbnail())) {
                        imageUrl2 = newsItem.getThumbnail();
                    }
                    if (!TextUtils.isEmpty(imageUrl2)) {
                        imageLineHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader2.getPicasso(context).load(imageUrl2).into(imageLineHolder.imageView, new ImageLoadCallback() {
                            @Override
                            public void onError() {
                                imageLineHolder.imageView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                imageLineHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                            }

                            @Override
                            public void onError(Exception e) {
                                ErrorLogger.printStackTrace(e);
                                imageLineHolder.imageView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                                imageLineHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        });
                    } else {
                        imageLineHolder.imageView.setImageResource(resourceLoader.drawable.get("chub_card_defualt_img"));
                        imageLineHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    if (!TextUtils.isEmpty(newsItem.getNewsTitle())) {
                        imageLineHolder.titleView.setText(newsItem.getNewsTitle());
                    }

                    if (!TextUtils.isEmpty(newsItem.getAuthor())) {
                        imageLineHolder.authorView.setText(newsItem.getAuthor());
                        return;
                    }
                    return;
                // Native ad row: each bind builds a loader from the request that the holder
                // created. On load, the row's children are swapped for the ad view at full width
                // and the named dimension's height. The row is padded dpToPixel(context, 12) on
                // every side, and the view is handed to NativeAdRequestConfig. On failure the item
                // is removed.
                case 8:
                    final AdViewHolder adViewHolder = (AdViewHolder) holder;
                    final NewsItem finalNewsItem = newsItem;
                    FineADRequest fineADRequest = adViewHolder.adRequest;
                    FineADRecyclerLoader.Builder defaultADView = new FineADRecyclerLoader.Builder(context)
                            .setFineADRequest(fineADRequest)
                            .setDefaultADView(resourceLoader.layout.get("chub_list_row_ad_default"))
                            .setUseIconAD(false);
                    defaultADView.build().loadFineADView(new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADClicked() {
                            super.onADClicked();
                        }

                        @Override
                        public void onADLoaded(FineADView loadedAdView) {
                            super.onADLoaded(loadedAdView);

                            if (loadedAdView != null) {
                                ((FrameLayout) adViewHolder.itemView).removeAllViews();

                                // Height comes from the named dimension resource; width fills the
                                // row.
                                float heightDimension = resourceLoader.getDimension("libthm_photo_theme_list_native_wide_ad_height");
                                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) heightDimension);
                                ((FrameLayout) adViewHolder.itemView).addView(loadedAdView, lp);
                                adViewHolder.itemView.setPadding(
                                        DisplayUtils.dpToPixel(context, 12),
                                        DisplayUtils.dpToPixel(context, 12),
                                        DisplayUtils.dpToPixel(context, 12),
                                        DisplayUtils.dpToPixel(context, 12)
                                );
                                NativeAdRequestConfig.setCustomFineADView(loadedAdView);
                            }
                        }

                        @Override
                        public void onADFailed(FineADError error) {
                            super.onADFailed(error);
                            removeItem(finalNewsItem);
                        }
                    });
                    return;
                // Items of type "AD_APP" must be AppAdData, or this cast throws.
                case 10:
                    appAdHolder = (NewsListAdapter2.AppAdHolder) holder;
                    ArrayList<AppAdItem> appAdItemArrayList = ((AppAdData) newsItem).getAppAdArrayList();
                    ((AppNewsLayout) appAdHolder.itemView).setData(appAdItemArrayList);
                    return;
                default:
                    return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case 0:
                return new ThumbnailHolder(resourceLoader.inflateLayout("chub_list_row_content_wide_news"));
            case 2:
                return new WideNewsHolder(resourceLoader.inflateLayout("chub_list_row_content_mid_wide"));
            case 3:
                return new WebViewHolder(new FrameLayout(context));
            case 4:
                return new VideoViewHolder(resourceLoader.inflateLayout("chub_list_row_content_video"));
            case 5:
                return new ImageLineHolder(resourceLoader.inflateLayout("chub_list_row_content_line_img"));
            case 6:
                return new AdContainerHolder(new CHubAdContainer(context, 1));
            case 7:
                return new AdContainerHolder(new CHubAdContainer(context, 2));
            case 11:
                return new AdContainerHolder(new CHubAdContainer(context, 0));
            case 8:
                return new AdViewHolder(new FrameLayout(context));
            case 9:
                return new AdContainerHolder(new CHubAdContainer(context, 3));
            case 10:
                return new AppAdHolder(new AppNewsLayout(context));
            case 12:
                return new TopButtonHolder(resourceLoader.inflateLayout("chub_list_row_top_btn"));
            default:
                return new LineHolder(resourceLoader.inflateLayout("chub_list_row_content_line"));
        }
    }

    /**
     * Finds the item with indexOf, which compares with equals, removes that index and notifies one
     * removal. When the item is absent, indexOf gives -1 and remove throws; the exception is
     * logged and the list is unchanged, so removing the same item twice only logs.
     */
    public void removeItem(NewsItem newsItem) {
        try {
            int index = items.indexOf(newsItem);
            items.remove(index);
            notifyItemRemoved(index);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Takes the web-view row's index before removing it, so afterwards that index points at the
     * row that followed it; if that row is a banner (6 or 7), it is removed too. Example: web view
     * at 4, banner at 5; after the first removal the banner sits at 4, passes the check and is
     * removed. If the web-view row was last, or popinItem is not in the list, the lookup throws
     * and is logged.
     */
    public void removePopinItem() {
        int index = items.indexOf(popinItem);
        removeItem(popinItem);
        try {
            if (getItemViewType(index) == 6 || getItemViewType(index) == 7) {
                removeItem(items.get(index));
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Null or empty lists are ignored and the previous list stays. Otherwise the given list object
     * is kept as is, not copied, and every row is rebound.
     */
    public void setListData(ArrayList<NewsItem> list) {
        if (list != null && !list.isEmpty()) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    public void setOnCHubClickListener(ContentsHubClickListener listener) {
        clickListener = listener;
    }

    public static class AdContainerHolder extends RecyclerView.ViewHolder {
        public AdContainerHolder(View view) {
            super(view);
        }
    }

    /**
     * Native ad holder: the row view fills the width, wraps its height and has a white background.
     * The FineADRequest is taken once, when the holder is created, from a newly built
     * NativeAdRequestConfig, and every bind of this holder reuses it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final FineADRequest adRequest;

        public AdViewHolder(@NonNull View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundColor(Color.WHITE);
            adRequest = new NativeAdRequestConfig.NativeAdRequestConfigBuilder(context)
                    .build().getLastFineADRequest();
        }
    }

    public static class AppAdHolder extends RecyclerView.ViewHolder {
        public AppAdHolder(View view) {
            super(view);
        }
    }

    public class ImageLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView authorView;
        public final ImageView imageView;
        public final TextView titleView;

        public ImageLineHolder(@NonNull View view) {
            super(view);

            view.setOnClickListener(this);

            imageView = (ImageView) resourceLoader.findViewById(view, "iv_image");
            titleView = (TextView) resourceLoader.findViewById(view, "tv_title");
            authorView = (TextView) resourceLoader.findViewById(view, "tv_author");
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition returns NO_POSITION (-1) when the holder has no current
            // adapter position, so such clicks are ignored. A non-empty news URL goes to
            // clickListener as a Uri, or opens CHubWebViewActivity when no listener is set.
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                String url = items.get(position).getNewsUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (clickListener == null) {
                        CHubWebViewActivity.startActivity(context, url);
                    } else {
                        clickListener.onClick(Uri.parse(url));
                    }
                }
            }
        }
    }

    public class LineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;

        public LineHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = (TextView) resourceLoader.findViewById(view, "tv_title");
        }

        @Override
        public void onClick(View v) {
            // Same click rule as ImageLineHolder.
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                String url = items.get(position).getNewsUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (clickListener == null) {
                        CHubWebViewActivity.startActivity(context, url);
                    } else {
                        clickListener.onClick(Uri.parse(url));
                    }
                }
            }
        }
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView authorView;
        public final ImageView imageView;
        public final TextView titleView;

        public ThumbnailHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            imageView = (ImageView) resourceLoader.findViewById(view, "iv_image");
            titleView = (TextView) resourceLoader.findViewById(view, "tv_title");
            authorView = (TextView) resourceLoader.findViewById(view, "tv_author");
        }

        @Override
        public void onClick(View v) {
            // Same click rule as ImageLineHolder.
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                String url = items.get(position).getNewsUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (clickListener == null) {
                        CHubWebViewActivity.startActivity(context, url);
                    } else {
                        clickListener.onClick(Uri.parse(url));
                    }
                }
            }
        }
    }

    public class TopButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TopButtonHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Scrolls the outer scrollView to its origin rather than the RecyclerView.
            scrollView.scrollTo(0, 0);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final VideoNewsLayout videoView;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            // The inflated layout must contain a VideoNewsLayout under the name "video_news".
            videoView = (VideoNewsLayout) resourceLoader.findViewById(view, "video_news");
        }
    }

    public class WebViewHolder extends RecyclerView.ViewHolder {
        public final CHubWebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        public WebViewHolder(@NonNull View view) {
            super(view);

            // The given FrameLayout becomes a container: any children are removed and a new
            // CHubWebView is added as its only child.
            FrameLayout frameLayout = (FrameLayout) view;
            // FOCUS_BLOCK_DESCENDANTS keeps the web view from taking focus.
            frameLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            frameLayout.removeAllViews();
            webView = new CHubWebView(context);

            // Both clients intercept every navigation and hand the URL to clickListener or
            // CHubWebViewActivity. After a page finishes, both remove popinItem when the web view
            // is too short: below 100 px from API 21 on, and exactly 0 px below it. The overload
            // taking WebResourceRequest is used from API 21, the String one below.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        if (!TextUtils.isEmpty(url)) {
                            if (clickListener == null) {
                                CHubWebViewActivity.startActivity(context, url);
                            } else {
                                clickListener.onClick(Uri.parse(url));
                            }
                        }
                        // Returning true keeps the web view on its current page; the link opens
                        // outside it instead.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // removePopinItem removes the last bound web-view item, and a banner right
                        // after it.
                        if (webView.getHeight() < 100) {
                            removePopinItem();
                        }
                    }
                });
            } else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {
                            if (clickListener == null) {
                                CHubWebViewActivity.startActivity(context, url);
                            } else {
                                clickListener.onClick(Uri.parse(url));
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (webView.getHeight() == 0) {
                            removePopinItem();
                        }
                    }
                });
            }
            frameLayout.addView(webView);
        }
    }

    public class WideNewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView authorView;
        public final ImageView thumbnailView;
        public final TextView titleView;

        public WideNewsHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            // 12 dp in px: start and end padding get half, bottom the full amount. At density 2.0
            // that is 24 px, giving 12 px on each side and 24 px at the bottom.
            int px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics()
            );
            int halfPx = px / 2;
            view.setPaddingRelative(halfPx, 0, halfPx, px);

            thumbnailView = (ImageView) resourceLoader.findViewById(view, "iv_news_img");
            titleView = (TextView) resourceLoader.findViewById(view, "tv_news_title");
            authorView = (TextView) resourceLoader.findViewById(view, "tv_author");
        }

        @Override
        public void onClick(View v) {
            // Same click rule as ImageLineHolder.
            int position = getBindingAdapterPosition();
            if (position >= 0) {
                String url = items.get(position).getNewsUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (clickListener == null) {
                        CHubWebViewActivity.startActivity(context, url);
                    } else {
                        clickListener.onClick(Uri.parse(url));
                    }
                }
            }
        }
    }
}
