/*
 * Horizontal scroll view placed inside a ViewPager2 page. When built, it finds the pager of the
 * hosting activity. While its content is wider than itself, it blocks pager swiping from touch
 * down until touch up or cancel, so horizontal drags scroll this view instead of changing pages.
 * Scroll changes are passed on to an optional listener.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;

import listener.HorizontalScrollListener;

import weather2.WeatherUtil;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
	public HorizontalScrollListener scrollListener = null;
	public ViewPager2 viewPager;

	public ObservableHorizontalScrollView(Context context) {
		this(context, null);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViewPager();
	}

	/**
	 * Finds the pager from the activity context itself, or from the base of a theme wrapper one
	 * level deep. Any other context leaves viewPager null, and touch handling then leaves the
	 * pager alone.
	 */
	public final void bindViewPager() {
		if (getContext() instanceof WeatherContentsActivity) {
			viewPager = ((WeatherContentsActivity) getContext()).mViewPager;

		} else if (getContext() instanceof ContextThemeWrapper) {
			Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
			if (baseContext instanceof WeatherContentsActivity) {
				viewPager = ((WeatherContentsActivity) baseContext).mViewPager;
			}
		}

		// Follows the app-wide right-to-left setting rather than the inherited layout direction.
		if(WeatherUtil.getInstance().isRtl()) {
			setLayoutDirection(LAYOUT_DIRECTION_RTL);
		}

		enableNestedScrolling();
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, null, 0);
	}

	public final void enableNestedScrolling() {
		// Nested scrolling is only switched on for API level 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ViewCompat.setNestedScrollingEnabled(this, true);
		}
	}

	public void computeScroll() {
		super.computeScroll();
		requestLayout();

		try {
			if (viewPager != null && getWidth() < computeHorizontalScrollRange()) {
				if (getScrollX() == 0) {	// left

				} else if (getWidth() + getScrollX() >= computeHorizontalScrollRange()) {	// right

				} else {	// middle
				}
			}

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A width smaller than the scroll range means there is content to scroll. When everything
		// fits, the pager keeps getting swipes.
		if (viewPager != null && getWidth() < computeHorizontalScrollRange()) {
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				viewPager.setUserInputEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel also re-enables the pager, so a gesture taken over by a parent does not leave
			// paging switched off.
			case MotionEvent.ACTION_CANCEL:
				viewPager.setUserInputEnabled(true);
				break;
			}
		}
		// super still handles the event, so this view scrolls normally whatever happened to the
		// pager.
		return super.onTouchEvent(ev);
	}

	public void setOnScrollViewListener(HorizontalScrollListener l) {
		this.scrollListener = l;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
