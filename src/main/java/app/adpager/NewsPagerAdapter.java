/*
 * Supplies ViewPager pages from a list of NewsData, building a news page for type 0 and a native
 * ad page for type 1 at each position. Pages away from the pager's current item are built dimmed,
 * and taps open a news URL through adLoader only on the current page. Ad pages whose load fails,
 * whose content can't be added, or that have no adLoader schedule removal of their item. That
 * removal runs 200 ms later, changes the caller's list in place, calls notifyDataSetChanged and
 * then doShowBannerAD. Because getItemPosition always returns POSITION_NONE, each such change
 * makes the pager rebuild every page.
 */
package app.adpager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import request.AdActionHandler;
import model.NewsData;
import app.util.LandingUrlHelper;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import app.util.ImageLoader2;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {
    public final ViewPager pager;
    public final Context context;
    /**
     * Held by reference, so removals made by this adapter also change the caller's list.
     */
    public final ArrayList<NewsData> items;
    /**
     * May be null: news taps then do nothing, and every ad item is scheduled for removal.
     */
    public final AdActionHandler adLoader;

    public NewsPagerAdapter(Context context, AdActionHandler adLoader , ArrayList<NewsData> items, ViewPager pager) {
        this.context = context;
        this.adLoader = adLoader;
        this.items = items;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns each page's root view as its key, so a reference comparison
        // pairs them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final NewsData newsItem = items.get(position);
        int type = newsItem.getType();

        // Fixed when the page is built: true when this position is the pager's current item, and
        // always true when no pager was given. Example: with current item 2, position 3 gives
        // false, so the news image is drawn at alpha 0.3 and the title and author are hidden.
        boolean isViewPagerViewShown;
        if(pager != null) {
            isViewPagerViewShown = pager.getCurrentItem() == position;
        }else{
            isViewPagerViewShown = true;
        }

        View layout = null;
        // Any type other than 0 or 1 returns null without adding a view.
        switch (type){
            // news item
            case 0:
                layout = RManager.getLayout(context, "fassdk_view_pager_news");
                if(layout != null) {
                    final View newsLayout = layout;
                    // Typeface setup is posted to the view's message queue, so it runs after
                    // instantiateItem returns rather than during it.
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            GraphicsUtil.setTypepace(newsLayout);
                        }
                    });
                    layout.setTag(position);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is captured when the page is built. A tap on a page that is
                            // not current, or a tap when there is no pager, does nothing.
                            if(pager != null && pager.getCurrentItem() == position){
                                final String newsUrl = newsItem.getNewsUrl();
                                if(!TextUtils.isEmpty(newsUrl) && adLoader != null){
                                    final Intent intent = LandingUrlHelper.getLandingURLIntent(context, newsUrl);
                                    adLoader.doUnlockClick(intent, false);
                                }
                            }
                        }
                    });
                    ImageView iv_pager_news_image = (ImageView) layout.findViewById(RManager.getID(context, "iv_pager_news_image"));
                    TextView tv_pager_news_title = (TextView) layout.findViewById(RManager.getID(context, "tv_pager_news_title"));
                    TextView tv_pager_news_author = (TextView) layout.findViewById(RManager.getID(context, "tv_pager_news_author"));

                    if(isViewPagerViewShown) {
                        iv_pager_news_image.setAlpha(1.0f);
                        tv_pager_news_title.setVisibility(View.VISIBLE);
                        tv_pager_news_author.setVisibility(View.VISIBLE);
                    }else{
                        iv_pager_news_image.setAlpha(0.3f);
                        tv_pager_news_title.setVisibility(View.GONE);
                        tv_pager_news_author.setVisibility(View.GONE);
                    }

                    iv_pager_news_image.setTag("newsImageView");
                    // A failed image load is only logged; the page is still added.
                    try {
                        ImageLoader2.getPicasso(context).load(newsItem.getImgUrl()).into(iv_pager_news_image);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    tv_pager_news_title.setTag("newsTitleTextView");
                    String title = newsItem.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        // The title may hold HTML markup and is shown as plain text; the
                        // two-argument fromHtml exists only from Android N on. If decoding throws,
                        // even with OutOfMemoryError, the raw title is shown.
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                title = Html.fromHtml(title).toString();
                            } else {
                                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
                            }
                        } catch (OutOfMemoryError e) {
                            LogUtil.printStackTrace(e);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        // Reached only for a non-empty title. A null or empty title or author
                        // keeps the layout's default text and gets no shadow.
                        tv_pager_news_title.setText(title);
                        GraphicsUtil.setShadow(tv_pager_news_title);
                    }

                    tv_pager_news_author.setTag("newsAuthorTextView");
                    String author = newsItem.getAuthor();
                    if (!TextUtils.isEmpty(author)) {
                        tv_pager_news_author.setText(author);
                        GraphicsUtil.setShadow(tv_pager_news_author);
                    }
                    // Added only when the layout resource resolved; otherwise null is returned and
                    // nothing enters the container.
                    container.addView(layout);
                }
                break;
            // native ad item
            case 1:
                if (adLoader != null) {
                    final SlideAdBannerView slideAdBanner = new SlideAdBannerView(context, isViewPagerViewShown);
                    slideAdBanner.setViewPositionTag(position);
                    layout = slideAdBanner.getRootView();
                    FineADListener.SimpleFineADListener listener = new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADLoaded(FineADView fineADView) {
                            super.onADLoaded(fineADView);
                            LogUtil.d("CommonTAG", "onLoadAdSuccess");

                            // Ad content arrives later, into the banner that was already added. If
                            // inserting it throws, the item is removed instead.
                            if (slideAdBanner != null){
                                try{
                                    slideAdBanner.addAdContentsView(fineADView);
                                }catch (Exception e){
                                    LogUtil.printStackTrace(e);
                                    removeDataChangeItem(newsItem);
                                }
                            }else{
                                removeDataChangeItem(newsItem);
                            }

                        }

                        @Override
                        public void onADFailed(FineADError error) {
                            super.onADFailed(error);
                            if (error != null && !TextUtils.isEmpty(error.getErrorMessage()))
                                LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + error.getErrorMessage());
                            // Any failure removes the item; the message is logged only when one is
                            // present.
                            removeDataChangeItem(newsItem);
                        }
                    };

                    // Position 0 loads through doLoadNativeBanner, and every other position loads
                    // through doLoadSubNativeBanner.
                    if(position == 0) {
                        adLoader.doLoadNativeBanner(layout, listener);
                    }else {
                        adLoader.doLoadSubNativeBanner(layout, listener);
                    }
                    // The empty banner is added now, before any ad callback fires.
                    container.addView(layout);
                } else {
                    // With no loader, the ad item is dropped and null is returned for this
                    // position.
                    removeDataChangeItem(newsItem);
                }
                break;
        }
        return layout;
    }

    /**
     * Removes the item after 200 ms, through a Handler on the calling thread's looper. The item is
     * resolved when called; positions past the list's current end are skipped. doShowBannerAD runs
     * whether the removal happened, was skipped or threw.
     */
    public final void removeDataChangeView(final int position) {
        removeDataChangeItem(items != null && position >= 0 && items.size() > position ? items.get(position) : null);
    }

    /**
     * Matches by reference (==) and removes only the first identical object. If the item is null
     * or already gone, nothing is removed, yet doShowBannerAD still runs. The no-argument Handler
     * needs a Looper on the calling thread.
     */
    private void removeDataChangeItem(final NewsData item) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(items != null && item != null) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) == item) {
                                items.remove(i);
                                // Called only when an item was actually removed.
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                } finally {
                    if (adLoader != null) {
                        adLoader.doShowBannerAD();
                    }
                }
            }
        }, 200);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the root view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager destroy and rebuild every page on notifyDataSetChanged. As a result, the
        // positions captured in click handlers and in the loader choice match the shortened list,
        // and the dimming is recomputed.
        return POSITION_NONE;
    }

}
