package com.lantatix.lib.adhelperfs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import adclick.AdClickListener;
import adlistener.AdViewListener;

/**
 * FrameLayout that keeps the current ad view as a child. Older ad views are removed once a new ad
 * loads.
 */
public class AdContainer extends FrameLayout {
 
	public AdViewListener adViewListener; //광고 View 에대한 Listener
	public AdClickListener adClickListener; //광고 View Click Listener
	
	public AdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * container 에 view 이외의 child 가 존재하는지 여부
	 */
	public final boolean hasChildExcept(View view)
	{
		// Returns true as soon as one child differs from view. When there are no children, the
		// result is false.
		for(int i=getChildCount()-1; i >= 0; i--)
		{
			if(!getChildAt(i).equals(view))
				return true;
		}
	
		return false;
	}

	/**
	 * 광고 View 에 대한 listener 반환
	 */
	public AdViewListener getAdViewListener() {
		return adViewListener;
	}
	
	/**
	 * Container 에 Adview 가 존재하는지 여부
	 */
	public boolean hasAdView() {
		return getChildCount() > 0;
	}
	
	/**
	 * AD Load 컬백이 호출되었을때..
	 */
	public void onAdSuccess(View view) {
		// A null view still reaches the removal loop. Since nothing equals null, every child gets
		// removed.
		if(view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	
		// Returns early when the only child is the view that just loaded, or when the container
		// has no children.
		if(!hasChildExcept(view)) //제거할 광고뷰가 없다
			return;
		
		// Goes from the last index down, so removing a child does not shift the positions still to
		// be checked.
		for(int i=getChildCount()-1; i >= 0; i--)
		{
			View v = getChildAt(i);
			if(!v.equals(view))
			{
				removeAdView(v);
			}
		}
		
	}
	
	/**
	 * 광고뷰 제거
	 */
	public void removeAdView(View view) {
		if (view == null) {
			return;
		}
		// Any exception from removeView is logged and swallowed, so one failed removal does not
		// stop the loop in onAdSuccess.
		try {
			removeView(view);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	/**
	 * 광고뷰에 대한 Click 리스너 설정
	 */
	public void setADClickListener(AdClickListener listener) {
		adClickListener = listener;
	}
	
	/**
	 * 광고 뷰 설정
	 */
	public void setAdView(View view) {
		if (view == null) {
			return;
		}
		// Each setAdView overload replaces every existing child. A container holds at most the one
		// view added here.
		if (hasAdView()) {
			removeAllViews();
		}
		// Uses LinearLayout params inside a FrameLayout. The width fills the container and the
		// height wraps the ad.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, lp);

	}
	
	/**
	 * 광고 뷰에 대한 listener 설정
	 */
	public void setAdViewListener(AdViewListener listener) {
		adViewListener = listener;
	}
	
	/**
	 * 크기를 지정한 광고뷰 설정
	 */
	public void setAdView(View view, int widthDP, int heightDP) {
		if (view == null) {
			return;
		}
		if (hasAdView()) {
			removeAllViews();
		}
		addView(view, GraphicsUtil.dpToPixel(getContext(), widthDP), GraphicsUtil.dpToPixel(getContext(), heightDP));
	}
	
	/**
	 * 광고 뷰 설정
	 *
	 * @param adLayoutParams 레이아웃 Param
	 */
	public void setAdView(View view, ViewGroup.LayoutParams adLayoutParams) {
		if (view == null) {
			return;
		}
		if (hasAdView()) {
			removeAllViews();
		}
		addView(view, adLayoutParams);
	}
	
}
