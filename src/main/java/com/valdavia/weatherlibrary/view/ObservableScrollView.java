/*
 * Nested scroll view that passes scroll changes to an optional listener. It offers checks for
 * whether a descendant's bottom or top edge has come above the visible bottom, and a smooth scroll
 * to a descendant's position. Positions are worked out in this view's content coordinates by
 * adding ancestor offsets until this view is reached. It also stores two loading flags for
 * callers.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import listener.LogManager;

public class ObservableScrollView extends NestedScrollView {
    public LogManager scrollListener = null;
    public boolean contentsLoading;
    public boolean dataComplete;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void computeScroll(){
        super.computeScroll();
        requestLayout();
    }

    public void setContentsLoading(boolean isLoading) {
        contentsLoading = isLoading;
    }

    public boolean isContentsLoading() {
        return contentsLoading;
    }

    public void setDataComplete(boolean dataComplete) {
        this.dataComplete = dataComplete;
    }

    public boolean isDataComplete() {
        return dataComplete;
    }

    /**
     * True once v's bottom edge lies above the visible bottom, meaning it has been scrolled fully
     * into view from below. v must be a descendant of this view. Example: v with top 300 and
     * height 100, inside a child at Y 50, gives 450. With a 400-pixel viewport it is false at
     * scroll 0 (bottom 400) and true at scroll 60 (bottom 460).
     */
    public boolean isViewVisible(View v) {
        boolean rtn = false;

        if (v != null && v.isShown()) {
            Rect parentBound = new Rect();

            this.getDrawingRect(parentBound);
            float targetBottom = v.getTop() + v.getHeight();

            View parent = null;
            View curView = v;

            // Adds each ancestor's Y up to this view. This view's own Y is not included because
            // it is skipped when reached. getDrawingRect already includes the scroll offset.
            while(curView != this) {
                parent = (View) curView.getParent();
                if (parent != this) {
                    targetBottom += parent.getY();
                }

                curView = parent;
            };

            // Only the bottom edge is compared, so a view scrolled past the top still counts as
            // visible.
            if (parentBound.bottom > targetBottom) {
                rtn = true;
            }
        }

        return rtn;
    }

    /**
     * Same walk as isViewVisible but for the top edge. It is true as soon as any part of v has
     * come above the visible bottom.
     */
    public boolean isViewVisibleTop(View v) {
        boolean rtn = false;

        if (v != null && v.isShown()) {
            Rect parentBound = new Rect();

            this.getDrawingRect(parentBound);

            float targetTop = v.getTop();

            View parent = null;
            View curView = v;

            while(curView != this) {
                parent = (View) curView.getParent();
                if (parent != this) {
                    targetTop += parent.getY();
                }

                curView = parent;
            };

            if (parentBound.bottom > targetTop) {
                rtn = true;
            }
        }

        return rtn;
    }

    public void setOnScrollViewListener(LogManager l) {
        this.scrollListener = l;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Walks up from view, adding each getTop to height, until this view or a null parent is
     * reached, then scrolls to the total. Example: a view at top 120 inside a child at top 400
     * gives 0, then 120, then 520. A nonzero height scrolls that many pixels further.
     */
    public void scrollToView(final View view, final int height) {
        if (view != null && view != this) {
            int curPosition = view.getTop();
            int finalPosition = curPosition + height;

            scrollToView((View)view.getParent(), finalPosition);

        } else {
            int finalPosition = 0 + height;

            // The delay of 100 ms lets pending layout settle before scrolling. The no-argument
            // Handler uses the calling thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(() -> smoothScrollToY(finalPosition), 100);
        }
    }

    private void smoothScrollToY(int finalYPosition) {
        this.smoothScrollTo(0, finalYPosition);
    }
}
