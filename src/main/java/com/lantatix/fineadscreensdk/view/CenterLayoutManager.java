/*
 * Makes RecyclerView smooth scrolls go through CenterSmoothScroller instead of the default
 * scroller. That scroller moves the target so that its center lands on the middle of the list. For
 * an item wider than a resource-defined offset, it uses the center of the part beyond that offset.
 * It moves at a fixed 100 ms per inch.
 */
package com.lantatix.fineadscreensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;

public class CenterLayoutManager extends LinearLayoutManager {


    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, and the state argument is not used.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // RecyclerView의 item이 좌측 정중앙에서부터 적용된다.
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public Context context = null;

        public CenterSmoothScroller(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Example with an offset of 150 and a box from 0 to 1000. A view from 200 to 400 is wider
         * than 150, so viewStart becomes 350, its center is 375 and the result is 500 - 375 = 125.
         * A view from 200 to 300 keeps center 250 and gets 250. Both dimensions are read again on
         * every call.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // box 중앙 = (boxEnd - boxStart) / 2 + boxStart
            // targetView 중앙 = (viewEnd - viewStart) / 2 + viewStart
            // 이제 이 둘을 빼주면 이동할 거리가 계산됨.

            int addtoOffset = (ResourceLoader.createInstance(context).getDimension("fassdk_photo_edit_sample_img_size") + ResourceLoader.createInstance(context).getDimension("fassdk_photo_edit_list_effect_padding") * 3);
            // 해당 아이템에 width 또는 그에 해당하는 값을 더한다.
            boolean wrap = (viewEnd - viewStart) > addtoOffset;

            if (wrap) {
                viewStart += addtoOffset;
            }

            int dtToFit = (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            // 좌측 정중앙에 놓일 수 있도록 dtToFit의 값을 리턴한다.

            return dtToFit;
        }

        /**
         * Milliseconds per pixel, which works out to 100 ms per inch. At 480 dpi this is about
         * 0.21 ms per pixel, so 1000 px take about 208 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 100f / (float) displayMetrics.densityDpi;
        }

    }
}
