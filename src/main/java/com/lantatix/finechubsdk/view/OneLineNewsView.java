/*
 * Shows a one-line news ticker that alternates between two stacked rows, fading one in and the
 * other out on each tick. setNewsView attaches the view to a host container and loads the list
 * from the local news database. When the stored update time calls for it, the repository is asked
 * to refresh the list first, and either callback then hands the list to showLineNews. showLineNews
 * picks a random start item, fills the first row and starts a Handler loop: switchNews fills the
 * hidden row through showNextNews, which schedules the next tick after that item's own rolling
 * cycle. The view observes the hosting activity's lifecycle to stop, restart and drop that loop,
 * and a click opens the link of the item filled last.
 */
package com.lantatix.finechubsdk.view;

import ads.network.NewsRepository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.hub.FontManager;
import app.util.ErrorLogger;
import app.util.ImageLoadCallback;
import app.util.ImageLoader2;
import app.util.NewsDatabase;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finechubsdk.activity.CHubActivityV2;

import java.util.ArrayList;
import java.util.Random;

import weather2.AnalyticsLogger;

import model.LineNews;

import app.listener.CategoryNewsListener;
import app.listener.ContentsHubClickListener;

public class OneLineNewsView extends FrameLayout implements LifecycleObserver {
    public ResourceLoader resourceLoader;
    public View rootView;
    /**
     * Rows that take turns; after each switch the row matching showingFirst fades in and the other
     * fades out and is set GONE.
     */
    public LinearLayout container1, container2;
    public ImageView icon1, icon2;
    public TextView title1, title2;
    public Animation inAnimation, outAnimation;

    public Handler handler;
    public Runnable rollingRunnable;
    /**
     * Cached size of lineNewsList; currentIndex always wraps back into the range 0 to newsCount -
     * 1.
     */
    public int newsCount;
    public int currentIndex;
    /**
     * Delay before the next tick, taken from the item read most recently; resume also reuses it.
     */
    public int rollingCycleMillis;
    public boolean showingFirst;

    public NewsDatabase database;
    public ArrayList<LineNews> lineNewsList;

    /**
     * Link of the last item that had a non-empty title; the click handler opens it.
     */
    public String linkUrl;
    /**
     * Host container that this view adds itself into; it is set by setNewsView.
     */
    public ViewGroup newsContainer;
    public ContentsHubClickListener listener;

    public OneLineNewsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OneLineNewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OneLineNewsView(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs as a message posted on rootView, not during construction; any failure is only logged.
     */
    private void applyFont() {
        try {
            if (FontManager.getTypeface() != null) {
                GraphicsUtil.setFont(rootView, FontManager.getTypeface());
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Runs from every constructor. It inflates the layout by resource name and looks up both rows
     * by id name. The cast after these lookups means the context must be an AppCompatActivity,
     * whose lifecycle then drives resume, pause and destroy.
     */
    public final void initView() {
        resourceLoader = ResourceLoader.createInstance(getContext());
        database = NewsDatabase.createInstance(getContext());

        // Clears earlier children so that calling initView again leaves only one inflated layout.
        removeAllViews();
        rootView = resourceLoader.inflateLayout("chub_layout_one_line");
        if (rootView != null) {
            rootView.post(this::applyFont);
        }

        this.addView(rootView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        container1 = (LinearLayout) resourceLoader.findViewById(rootView, "ll_container1");
        container2 = (LinearLayout) resourceLoader.findViewById(rootView, "ll_container2");

        icon1 = (ImageView) resourceLoader.findViewById(rootView, "iv_news_icon1");
        icon2 = (ImageView) resourceLoader.findViewById(rootView, "iv_news_icon2");
        title1 = (TextView) resourceLoader.findViewById(rootView, "tv_news_title1");
        title2 = (TextView) resourceLoader.findViewById(rootView, "tv_news_title2");

        ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
    }

    /**
     * Replaces the loaded image with a circular, anti-aliased drawable built from the same bitmap.
     */
    public final void setRoundedImage(Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);

        roundedBitmapDrawable.setCircular(true);
        roundedBitmapDrawable.setAntiAlias(true);
        imageView.setImageDrawable(roundedBitmapDrawable);
    }

    /**
     * Both listeners read showingFirst, which switchNews flips before starting the animations.
     * inAnimation makes the newly current row visible as it starts, and outAnimation hides the
     * other row once it ends.
     */
    public final void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), resourceLoader.anim.get("chub_fade_in_animation"));
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (showingFirst) {
                    container1.setVisibility(View.VISIBLE);
                } else {
                    container2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        outAnimation = AnimationUtils.loadAnimation(getContext(), resourceLoader.anim.get("chub_fade_out_animation"));
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (showingFirst) {
                    container2.setVisibility(View.GONE);
                } else {
                    container1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fills the row that is currently hidden, flips the flag, then cross-fades. For example, with
     * showingFirst true, row 2 gets the next item, the flag becomes false, row 1 fades out and row
     * 2 fades in.
     */
    private void switchNews() {
        if (showingFirst) {
            showNextNews(icon2, title2);
            showingFirst = false;
        } else {
            showNextNews(icon1, title1);
            showingFirst = true;
        }
        // The flag has already been flipped here, so the branch fades in the row that was just
        // filled.
        if (showingFirst) {
            container1.startAnimation(inAnimation);
            container2.startAnimation(outAnimation);
        } else {
            container1.startAnimation(outAnimation);
            container2.startAnimation(inAnimation);
        }
    }

    /**
     * Reads the item at currentIndex, advances the index with wrap-around, and schedules the next
     * tick. For example, with newsCount 3 and currentIndex 2, the increment gives 3, which is >=
     * 3, so the index returns to 0.
     */
    public final void showNextNews(ImageView imageView, TextView textView) {
        LineNews news = lineNewsList.get(currentIndex);
        // The delay is read before the title check, so even a skipped item sets the delay that
        // resume will use.
        rollingCycleMillis = news.getRollingCycleMillis();

        String title = news.getTitle();
        // An item without a title is skipped. The index advances and the runnable is posted with
        // no delay, so the next item is tried at once and this row keeps its old content.
        if (TextUtils.isEmpty(title)) {
            currentIndex = ++currentIndex >= newsCount ? 0 : currentIndex;
            if (handler != null && rollingRunnable != null) {
                handler.post(rollingRunnable);
            }
            return;
        }
        linkUrl = news.getLinkUrl();

        String imageUrl = news.getImageUrl();
        // With an image URL the icon is shown and loaded; on success it is cropped round, and on
        // any load error it is hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            try {
                ImageLoader2.getPicasso(getContext())
                        .load(imageUrl)
                        .into(imageView, new ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // The cast assumes the loaded drawable is a BitmapDrawable;
                                    // any other type lands in the catch, which hides the icon.
                                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    if (bitmap != null) {
                                        setRoundedImage(bitmap, imageView);
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.printStackTrace(e);
                                    imageView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                ErrorLogger.printStackTrace(e);
                                imageView.setVisibility(View.GONE);
                            }
                        });
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(title);
        // A selected TextView lets a marquee ellipsize, if the layout sets one, scroll a title
        // that is too long.
        textView.setSelected(true);
        currentIndex = ++currentIndex >= newsCount ? 0 : currentIndex;
        // Exactly one tick is queued per shown item, with that item's cycle as the delay.
        handler.postDelayed(rollingRunnable, rollingCycleMillis);
    }

    /**
     * With a null or empty list, the host container is emptied and hidden and any pending tick is
     * removed, so newsContainer must already be set. Otherwise the loop is rebuilt from a random
     * start item.
     */
    public final void showLineNews() {
        if (lineNewsList == null || lineNewsList.isEmpty()) {
            newsContainer.removeAllViews();
            newsContainer.setVisibility(View.GONE);
            if (rollingRunnable != null) {
                handler.removeCallbacks(rollingRunnable);
            }
            return;
        }

        newsCount = lineNewsList.size();
        // The start position is uniform in the range 0 to newsCount - 1, so repeated loads begin
        // at different items.
        currentIndex = new Random().nextInt(newsCount);
        // Removes the tick still queued on the old handler so a reload does not leave two loops
        // running.
        if (handler != null && rollingRunnable != null) {
            handler.removeCallbacks(rollingRunnable);
        }
        handler = new Handler();
        rollingRunnable = this::switchNews;
        // The first item appears in row 1 without an animation; later items arrive through
        // switchNews.
        container1.setVisibility(View.VISIBLE);
        showNextNews(icon1, title1);
        showingFirst = true;

        // setNewsView empties the container, so the first load adds this view and attaches the
        // click handler. A later reload with the view still attached skips this block.
        if (newsContainer != null && newsContainer.getChildCount() == 0) {
            newsContainer.removeAllViews();
            newsContainer.addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            newsContainer.setOnClickListener(this::onNewsClick);
        }
        if (newsContainer != null) {
            newsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a listener set, the link goes to it as a Uri; otherwise the activity is opened with the
     * raw string. The click is logged even when there is no link.
     */
    private void onNewsClick(View view) {
        if (!TextUtils.isEmpty(linkUrl)) {
            if (listener == null) {
                CHubActivityV2.startActivity(getContext(), linkUrl);
            } else {
                Uri uri = Uri.parse(linkUrl);
                listener.onClick(uri);
            }
        }
        try {
            AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance(getContext());
            analyticsLogger.writeLog("ONE_LINE_NEWS_CLICK");
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Does nothing unless showLineNews has built the loop. The restarted tick uses the delay of
     * the item read last.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (handler != null && rollingRunnable != null) {
            try {
                //안드로이드 10부터 콜백 채크가 가능함 ( 없을 경우 추가만 처리)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!handler.hasCallbacks(rollingRunnable)) {
                        handler.postDelayed(rollingRunnable, rollingCycleMillis);
                    }
                } else {//안드로이드 10미만은 무조건 삭제 후 재등록
                    handler.removeCallbacks(rollingRunnable);
                    handler.postDelayed(rollingRunnable, rollingCycleMillis);
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Only removes the pending tick; handler and runnable are kept, so resume can restart the
     * loop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        try {
            if (handler != null) {
                handler.removeCallbacks(rollingRunnable);
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Clears both references, so a later resume does nothing until showLineNews builds a new loop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        try {
            if (rollingRunnable != null) {
                if (handler != null) {
                    handler.removeCallbacks(rollingRunnable);
                    handler = null;
                }
                rollingRunnable = null;
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * A null container is ignored. The container is emptied so that showLineNews adds this view
     * into it, and a null listener makes clicks open the activity. Both repository callbacks read
     * the database, so a failed refresh still shows the cached list.
     */
    public void setNewsView(ViewGroup container, ContentsHubClickListener listener) {
        if (container != null) {

            this.listener = listener;
            container.removeAllViews();
            this.newsContainer = container;
            initAnimations();

            /*
             * 업데이트 시간을 확인하여 갱신이 필요하면 서버 네트워크 호출
             */
            if (database.checkLineNewsUpdateTime()) {
                NewsRepository repository = new NewsRepository(getContext());
                repository.setOnCHubResponseListener(new CategoryNewsListener() {
                    @Override
                    public void onSuccess() {
                        lineNewsList = database.getLineNewsList();
                        showLineNews();
                    }

                    @Override
                    public void onFailure() {
                        lineNewsList = database.getLineNewsList();
                        showLineNews();
                    }

                });
                // The string is passed through as the request key.
                repository.requestLineNews("lineNews");
            } else {
                lineNewsList = database.getLineNewsList();
                showLineNews();
            }

        }
    }

    /**
     * Colors both rows so that the color survives every switch; the null checks cover a failed id
     * lookup.
     */
    public void setTextColor(@ColorInt int textColor) {
        if (title1 != null) {
            title1.setTextColor(textColor);
        }
        if (title2 != null) {
            title2.setTextColor(textColor);
        }
    }
}
