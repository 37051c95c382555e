/*
 * Shows a horizontally paged list of news cards on the screen and wires its bottom buttons.
 * setView decides whether a wide banner is used, then inflates the news layout. A short-lived
 * thread posts loadNewsData to the UI thread, which builds the ViewPager and starts a
 * NewsDataLoader. On success, or after a one-second retry with stored news, setupNewsAdapter
 * inserts ad slots and binds the adapter. The page listener highlights the selected card and dims
 * the previous one through the shared newsList, pager and currentPosition. Failures report 999 to
 * the listener saved in prepareContents.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import app.util.LandingUrlHelper;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;

import model.ContentItem;
import model.NewsData;

import app.adpager.NewsPagerAdapter;

import app.hub.FontManager;

import app.listener.ContentsHubListener;

/**
 * 최초화면 뉴스 콘텐츠 로더
 */
public class NewsContentsLoader extends ScreenContentsLoader {
    /**
     * Created only in setupNewsAdapter, so it stays null until news arrives and is nulled again by
     * destroy.
     */
    public NewsPagerAdapter pagerAdapter;
    public ViewPager pager;

    /**
     * Pager positions index this list directly, so after ad slots are inserted it holds news items
     * (type 0) and ad placeholders (type 1) in on-screen order.
     */
    public ArrayList<NewsData> newsList;
    /**
     * Previously selected page, starting at 0; the page listener uses it to restore the old card
     * before overwriting it.
     */
    public int currentPosition;

    /**
     * When true, non-full versions get an extra ad slot at position 0 and canShowBannerAD returns
     * false.
     */
    public boolean showWideBanner;

    /**
     * Kept so the asynchronous failure paths can report 999 later.
     */
    public OnPreparedListener preparedListener;

    public NewsDataLoader newsDataLoader;

    public NewsContentsLoader(Context context) {
        super(context);
    }

    @Override
    public void prepareContents(OnPreparedListener l) {
        preparedListener = l;
        // Readiness is reported as 1 at once; news loading only starts later from setView, so this
        // signal never waits for data.
        if (preparedListener != null) {
            preparedListener.onPrepared(1);
        }
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        int unlockBtnResID = RManager.getDrawableID(context, "fassdk_btn_news");
        View.OnClickListener unlockBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsList != null && newsList.size() > 0) {
                    // The current page index is used directly on newsList, so on an ad page the
                    // item is a blank NewsData placeholder, and the empty-URL check decides
                    // whether anything opens.
                    final String url = newsList.get(pager.getCurrentItem()).getNewsUrl();
                    if (!TextUtils.isEmpty(url)) {
                        contentsLoaderRequest.doUnlockClick(LandingUrlHelper.getLandingURLIntent(context, url), false);
                    }
                }
            }
        };

        int exitBtnResID = RManager.getDrawableID(context, "fassdk_btn_unlock");
        View.OnClickListener exitBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exit button sends an intent carrying only this action string and passes
                // true, while the news button passes false.
                Intent intent = new Intent();
                intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
                contentsLoaderRequest.doUnlockClick(intent, true);
            }
        };
        return new ScreenBottomData(unlockBtnResID, null, unlockBtnClickListener, exitBtnResID, null, exitBtnClickListener);

    }

    @Override
    public void destroy() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        // Clears the list in place before dropping the reference; the pager and the loader are
        // left as they are.
        if (newsList != null) {
            newsList.clear();
            newsList = null;
        }

    }

    @Override
    public void onNativeAdRefresh() {
        if (showWideBanner && pagerAdapter != null) {
            // Guarded by showWideBanner and a null check because pagerAdapter is only assigned
            // after data arrives.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canShowBannerAD() {
        // The standard banner is offered only when the wide banner is not used, so both are never
        // requested together.
        return !showWideBanner;
    }

    @Override
    public boolean canShowCurtainNews() {
        return false;
    }

    @Override
    public boolean handleBackey() {
        return false;
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        return null;
    }

    @Override
    public void setView(LinearLayout contentLayout) {
        // This must run before addNewsLayout, because setupNewsAdapter reads showWideBanner to
        // decide on the leading ad slot.
        showWideBanner = isNeedToShowWideBannerAD();

        addNewsLayout(contentLayout);
    }

    private void loadNewsData(final LinearLayout containerLayout) {
        // The pager must exist before data arrives, since setupNewsAdapter calls pager.setAdapter.
        setupPager(containerLayout);

        newsDataLoader = new NewsDataLoader(context);
        newsDataLoader.setOnNewsDataListener(new NewsDataLoader.OnNewsDataListener() {
            @Override
            public void onSuccess(ArrayList<NewsData> newsData) {
                newsList = newsData;
                setupNewsAdapter();
            }

            @Override
            public void onFailure() {
                // 1초 후 저장된 뉴스로 재시도
                new Handler().postDelayed(() -> {
                    // The fallback reads stored news from the same data manager; if it is still
                    // null or empty, loading is reported as failed with 999.
                    newsList = newsDataLoader.getFirstScreenNews();

                    if (newsList != null && !newsList.isEmpty()) {
                        setupNewsAdapter();
                    } else {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(999);
                        }
                    }
                }, 1000);
            }
        });

        // Passing false fetches remote config only when the data manager reports that an update is
        // due.
        newsDataLoader.refreshConfig(false);
    }

    public final void setupNewsAdapter() {
        try {
            // The count is taken before any ad is inserted, so the number of ads depends on news
            // items only.
            int cnt = newsList.size();
            for (int i = 0; i < cnt; i++) {
                newsList.get(i).setType(0);
            }

            if (!ScreenAPI.getInstance(context).isFullVersion()) {
                // 뉴스 4개마다 광고 1개 삽입
                int adCnt = cnt / 4;
                for (int i = 0; i < adCnt; i++) {
                    int index = (i * 5) + 4;
                    ContentItem contentItem = new NewsData();
                    contentItem.setType(1);
                    ((ArrayList) newsList).add(index, contentItem);
                }

                // The leading wide-banner slot is added last, so the every-fifth index arithmetic
                // above is not disturbed.
                if(showWideBanner){
                    ContentItem contentItem = new NewsData();
                    contentItem.setType(1);
                    ((ArrayList) newsList).add(0, contentItem);
                }
            }

            pagerAdapter = new NewsPagerAdapter(context, contentsLoaderRequest, newsList, pager);
            pager.setAdapter(pagerAdapter);
            TNotificationManager.updateNotification(context);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (preparedListener != null) {
                preparedListener.onPrepared(999);
            }
        }
    }

    private void runLoadNewsOnUiThread(final LinearLayout containerLayout) {
        ((Activity) context).runOnUiThread(() -> loadNewsData(containerLayout));
    }

    public final void addNewsLayout(final LinearLayout containerLayout) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.weight = 1;

        View parentLayout = RManager.getLayout(context, "fassdk_view_screen_news");
        containerLayout.addView(parentLayout, params1);

        // The thread does nothing but post back to the UI thread, so loading starts after
        // addNewsLayout has returned and the layout has been added.
        new Thread(() -> runLoadNewsOnUiThread(containerLayout)).start();
    }


    public final void setupPager(final LinearLayout parentLayout) {


        int availableWidth = 0;
        int pagerMarginHorizontal = 0;

        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Example: a screen 1080 px wide at density 3 has 300dp = 900 px, so availableWidth is
            // 180 and the margin is 45 px. A screen narrower than 300dp leaves the margin at 0.
            availableWidth = (int) (size.x - (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics())));

            if (availableWidth > 0) {
                pagerMarginHorizontal = (availableWidth / 4);
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // This is used when the Activity cast or the display query throws.
            pagerMarginHorizontal = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_horizontal_margin"));
        }


        /**
         * 설정 초기화
         */
        ConfigManager configData = ConfigManager.getInstance(context);

        /**
         * 사용자 폰트 설정 적용
         */
        FirebaseAnalyticsHelper.getInstance(context).writeLog("NEWS_FROM_NOTIFICATION");
        // Initializes the font and content hub with the full-version flag, the current typeface,
        // app keys and the ad ID; both callbacks are empty, so nothing waits on it.
        FontManager.initialize(context, ScreenAPI.getInstance(context).isFullVersion(), false, FineFontManager.getInstance(context).getCurrentTypface(), configData.getAppKey(), configData.getContentsHubAppKey(),
                FineADConfig.getInstance(context).getGoogleADID(), new ContentsHubListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onFailed() {

                    }
                });

        // 페이저
        pager = (ViewPager) parentLayout.findViewById(RManager.getID(context, "pager_news_layout"));
        // Padding of twice the page margin, with clipToPadding off, lets neighbouring cards show
        // at both edges while one page is kept alive on each side.
        pager.setOffscreenPageLimit(1);
        pager.setPageMargin(pagerMarginHorizontal);
        pager.setClipToPadding(false);
        pager.setPadding(pagerMarginHorizontal * 2, 0, pagerMarginHorizontal * 2, 0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page views are looked up by a tag equal to their integer position, so views that
                // are not attached or not tagged come back null and are skipped.
                View view = pager.findViewWithTag(position);
                View old_view = pager.findViewWithTag(currentPosition);

                if (view != null) {
                    int type = newsList.get(position).getType();

                    // A news card is brought to full opacity with its title and author shown, and
                    // the standard banner is shown; an ad page hides that banner and starts its
                    // own ad view.
                    if (type == 0) {
                        View imageView = view.findViewWithTag("newsImageView");
                        if (imageView != null) {
                            imageView.setAlpha(1);
                        }

                        View titleView = view.findViewWithTag("newsTitleTextView");
                        if (titleView != null) {
                            titleView.setVisibility(View.VISIBLE);
                        }

                        View authorView = view.findViewWithTag("newsAuthorTextView");
                        if (authorView != null) {
                            authorView.setVisibility(View.VISIBLE);
                        }

                        contentsLoaderRequest.doShowBannerAD();

                    } else if (type == 1) {
                        contentsLoaderRequest.doHideBannerAD();

                        ((SlideAdBannerView) view).showAdView(true);
                    }
                }

                if (old_view != null) {
                    int oldType = newsList.get(currentPosition).getType();

                    // The card being left is dimmed to 0.3 with its text hidden, or its ad view is
                    // stopped.
                    if (oldType == 0) {
                        View imageView = old_view.findViewWithTag("newsImageView");
                        if (imageView != null) {
                            imageView.setAlpha(0.3f);
                        }

                        View titleView = old_view.findViewWithTag("newsTitleTextView");
                        if (titleView != null) {
                            titleView.setVisibility(View.GONE);
                        }

                        View authorView = old_view.findViewWithTag("newsAuthorTextView");
                        if (authorView != null) {
                            authorView.setVisibility(View.GONE);
                        }
                    } else if (oldType == 1) {
                        ((SlideAdBannerView) old_view).showAdView(false);
                    }
                }

                // This is updated only after both views are handled, so old_view above was found
                // with the previous position.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
        // The preview card is the pager box height, with 45dp side margins.
        int themeboxHeight = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_height"));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                themeboxHeight);

        params1.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        params1.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());

        View view = RManager.getLayout(context, "fassdk_view_pager_news");
        ImageView imageView = (ImageView) view.findViewById(RManager.getID(context, "iv_pager_news_image"));
        TextView titleView = (TextView) view.findViewById(RManager.getID(context, "tv_pager_news_title"));

        try {
            BitmapDrawable resource = (BitmapDrawable) RManager.getDrawable(context, "fassdk_theme_sample_img");
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), resource.getBitmap());
            d.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            imageView.setImageDrawable(d);

            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrixForScalingUpTheImageRetainingTheRatio = imageView.getImageMatrix();
            float scaleFactor = (float) imageView.getDrawable().getIntrinsicWidth();
            // The scale is (screen width − 90dp) / image width, where 90dp covers both margins.
            // Example: 1080 px at density 3 gives 810 px; a 405 px image scales by 2.0 from the
            // top-left corner, keeping its ratio.
            scaleFactor = ((float) context.getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics())) / scaleFactor;
            matrixForScalingUpTheImageRetainingTheRatio.postScale(scaleFactor, scaleFactor, 0, 0);
            imageView.setImageMatrix(matrixForScalingUpTheImageRetainingTheRatio);

        } catch (Exception e) {
            // If the drawable is not a BitmapDrawable or scaling fails, the plain resource is
            // shown without rounding or scaling.
            imageView.setImageResource(RManager.getDrawableID(context, "fassdk_theme_sample_img"));
            LogUtil.printStackTrace(e);
        }

        imageView.setTag(RManager.getID(context, "exclude_shadow"), true);
        titleView.setText(RManager.getText(context, "fassdk_theme_sample_text_news"));
        titleView.setVisibility(View.VISIBLE);
        previewData.parentsView.addView(view, params1);
        previewData.parentsView.setGravity(Gravity.CENTER);
    }
}
