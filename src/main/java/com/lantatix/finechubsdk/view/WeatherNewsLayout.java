/*
 * Shows weather news as a horizontal list that reuses the video news layout and adapter. setData
 * reads the weather news list from the local news database, first asking the repository to refresh
 * it when the stored update time calls for it. Every branch passes the list to updateAdapter
 * together with the caller's item size and spacing. updateAdapter wraps the list in a
 * VideoDataHolder, installs a new adapter and reports success or failure to the listener from
 * setOnCHubResponseListener, so that listener must be set before setData to see the result. Touch
 * handling mirrors the video layout: the list keeps horizontal drags and releases mostly vertical
 * ones to the parent.
 */
package com.lantatix.finechubsdk.view;

import ads.network.NewsRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.FontManager;
import app.util.NewsDatabase;

import widget.OverScrollHelper;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;

import java.util.ArrayList;

import chub.list.VideoNewsAdapter;

import model.NewsItem;
import model.VideoDataHolder;

import app.listener.CategoryNewsListener;

public class WeatherNewsLayout extends FrameLayout {

    public RecyclerView recyclerView;
    public float touchStartX;
    public float touchStartY;
    /**
     * The list most recently read from the database; updateAdapter fails while it is null.
     */
    public ArrayList<NewsItem> newsItems;
    /**
     * Receives the outcome of each updateAdapter call; null means the outcome goes unreported.
     */
    public CategoryNewsListener listener;

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs once per
     * instance.
     */
    public WeatherNewsLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeatherNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Applies the shared typeface to the view tree only when one has been set.
     */
    public static void applyFont(View view) {
        if (FontManager.getTypeface() != null) {
            GraphicsUtil.setFont(view, FontManager.getTypeface());
        }
    }

    public final void initView() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());


        View view = resourceLoader.inflateLayout("chub_view_video_contents");
        if (view != null) {
            // Posted so that the font is applied on a later message-loop turn rather than during
            // construction.
            view.post(() -> applyFont(view));
        }

        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView = (RecyclerView) resourceLoader.findViewById(view, "rv_video");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                        // Same thresholds as the video layout: more than 30 px of vertical travel
                        // with less than 15 px of horizontal travel releases the gesture to the
                        // parent.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                touchStartX = event.getX();
                                touchStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float xDistance = touchStartX - event.getX();
                                float yDistance = touchStartY - event.getY();

                                if (Math.abs(yDistance) > 30f && Math.abs(xDistance) < 15f) {
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }
                }
        );
        OverScrollHelper.setUpOverScroll(recyclerView, 1);
    }

    /**
     * Reports failure only when the list or the RecyclerView is missing; an empty list still
     * builds an adapter and counts as success. Width, height and spacing are passed to the adapter
     * unchanged.
     */
    public final void updateAdapter(int itemWidth, int itemHeight, int itemSpacing) {
        if (newsItems != null && recyclerView != null) {
            VideoDataHolder data = new VideoDataHolder();
            data.setVideoArray(newsItems);
            VideoNewsAdapter adapter = new VideoNewsAdapter(getContext(), data, itemWidth, itemHeight, itemSpacing);
            recyclerView.setAdapter(adapter);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Each path ends in exactly one updateAdapter call, either directly or from one of the
     * repository callbacks.
     */
    public void setData(int itemWidth, int itemHeight, int itemSpacing) {
        NewsDatabase database = NewsDatabase.createInstance(getContext());
        if (database.checkWeatherNewsUpdateTime()) {
            NewsRepository repository = new NewsRepository(getContext());
            repository.setOnCHubResponseListener(new CategoryNewsListener() {
                @Override
                public void onSuccess() {
                    newsItems = database.getWeatherNewsList();
                    updateAdapter(itemWidth, itemHeight, itemSpacing);

                }

                // A failed refresh still falls back to whatever list the database already holds.
                @Override
                public void onFailure() {
                    newsItems = database.getWeatherNewsList();
                    updateAdapter(itemWidth, itemHeight, itemSpacing);

                }
            });
            // The string is passed through as the request key.
            repository.requestWeatherNews("weatherNews");
        } else {
            newsItems = database.getWeatherNewsList();
            updateAdapter(itemWidth, itemHeight, itemSpacing);

        }

    }


    /**
     * Replaces any earlier listener; only the one set last receives later results.
     */
    public void setOnCHubResponseListener(CategoryNewsListener listener) {
        this.listener = listener;
    }
}
