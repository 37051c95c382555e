/*
 * Hosts a horizontal RecyclerView of video news items inflated from a named layout, with
 * over-scroll added. An item touch listener stops parents from taking horizontal drags by
 * disallowing their interception on touch-down. It hands the gesture back once the finger has
 * clearly moved vertically rather than sideways. setData installs a new adapter built from the
 * given holder on every call.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.OverScrollHelper;

import com.lantatix.common.util.ResourceLoader;

import chub.list.VideoNewsAdapter;

import model.VideoDataHolder;

public class VideoNewsLayout extends FrameLayout {

    public RecyclerView recyclerView;
    /**
     * Position of the last ACTION_DOWN, measured in the list's coordinates; the ACTION_MOVE branch
     * compares against it.
     */
    public float touchStartX;
    public float touchStartY;

    public VideoNewsLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from each constructor; the inflated layout fills the width and wraps its height.
     */
    public void initView() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());
        View view = resourceLoader.inflateLayout("chub_view_video_contents");
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView = (RecyclerView) resourceLoader.findViewById(view, "rv_video");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                                                @Override
                                                public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                                                    // For example, a touch down at (100, 200) that moves
                                                    // to (105, 160) gives an x distance of 5 and a y
                                                    // distance of 40. That passes both thresholds, so
                                                    // the parent may scroll vertically. A move to (80,
                                                    // 170) gives an x distance of 20, so the list keeps
                                                    // the gesture.
                                                    switch (event.getAction()) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            view.getParent().requestDisallowInterceptTouchEvent(true);
                                                            VideoNewsLayout.this.touchStartX = event.getX();
                                                            VideoNewsLayout.this.touchStartY = event.getY();
                                                            break;
                                                        case MotionEvent.ACTION_MOVE:
                                                            float xDistance = touchStartX - event.getX();
                                                            float yDistance = touchStartY - event.getY();

                                                            if (Math.abs(yDistance) > 30f && Math.abs(xDistance) < 15f) {
                                                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                                            }
                                                            break;
                                                    }
                                                    // Always returns false, so this listener never
                                                    // consumes events and RecyclerView scrolls as usual.
                                                    return false;
                                                }

                                                @Override
                                                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                                                    /* 할 내용 없음 */
                                                }

                                                @Override
                                                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                    /* 할 내용 없음 */
                                                }
                                            }
        );
        // Adds the project helper's over-scroll behaviour to the list.
        OverScrollHelper.setUpOverScroll(recyclerView, 1);
    }

    /**
     * Null data, or a list that failed to load, leaves the current adapter in place.
     */
    public void setData(VideoDataHolder data) {
        if (recyclerView != null && data != null) {
            VideoNewsAdapter adapter = new VideoNewsAdapter(getContext(), data);
            recyclerView.setAdapter(adapter);
        }
    }
}
