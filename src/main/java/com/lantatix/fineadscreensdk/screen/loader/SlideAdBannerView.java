/*
 * Wraps an inflated slide-ad layout whose ad area is either shown normally or dimmed and blocked.
 * The state is chosen at construction and can be changed later with showAdView. An ad view is
 * placed at most once, and isShowAd reports whether that happened.
 */
package com.lantatix.fineadscreensdk.screen.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class SlideAdBannerView extends LinearLayout {
	public TextView sponsoredText;
	public LinearLayout adChoicesContainer;
	public LinearLayout slideAdContainer;
	public View adClickBlocker;
	public boolean adContentsAdded;
	public final ResourceLoader resourceLoader;
	public final boolean adVisible;

	public SlideAdBannerView(Context context, boolean adVisible) {
		super(context);
		resourceLoader = ResourceLoader.createInstance(getContext());
		this.adVisible = adVisible;
		initViews();
	}

	@SuppressLint("CutPasteId")
	public final void initViews() {
		// The layout and its ids are looked up by name through the resource loader, so they must
		// exist in the host's resources.
		View view = resourceLoader.inflateLayout("fassdk_view_ad_slide_container");

		adChoicesContainer = (LinearLayout) view.findViewById(resourceLoader.id.get("ll_ad_choices_container"));
		sponsoredText = (TextView) view.findViewById(resourceLoader.id.get("tv_big_ad_sponsored"));
		slideAdContainer = (LinearLayout) view.findViewById(resourceLoader.id.get("ll_slide_ad_container"));
		adClickBlocker = view.findViewById(resourceLoader.id.get("view_ad_click_blocking"));

		showAdView(adVisible);

		// Setting any listener makes the blocker clickable. The blocker is visible only in the
		// dimmed state.
		adClickBlocker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing; just steal the click events from lower views.
			}
		});

		addView(view);
	}

	public void addAdContentsView(View adView) {
		// Once an ad is placed, later calls are ignored. A failure leaves the flag false, so
		// another call may try again.
		if (!adContentsAdded) {
			try{
				slideAdContainer.removeAllViews();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The ad is first detached from any previous parent, since a view can have only
				// one parent.
				if(adView.getParent() instanceof ViewGroup) ((ViewGroup)adView.getParent()).removeView(adView);

				slideAdContainer.addView(adView, params);
				adContentsAdded = true;
			}catch (Exception e){
				LogUtil.printStackTrace(e);
			}
		}
	}

	public boolean isShowAd() {
		return this.adContentsAdded;
	}

	public void setViewPositionTag(int pos) {
		this.setTag(pos);
	}

	public void showAdView(boolean visible) {
		if (visible) {
			slideAdContainer.setAlpha(1.0f);
			adChoicesContainer.setVisibility(View.VISIBLE);
			sponsoredText.setVisibility(View.VISIBLE);
			adClickBlocker.setVisibility(View.GONE);
		} else {
			// INVISIBLE keeps the label and choices area in the layout, so nothing shifts between
			// states. The ad itself stays at 30% opacity.
			slideAdContainer.setAlpha(0.3f);
			adChoicesContainer.setVisibility(View.INVISIBLE);
			sponsoredText.setVisibility(View.INVISIBLE);
			adClickBlocker.setVisibility(View.VISIBLE);
		}
	}
}
