/*
 * Wraps an inflated wide-ad layout with a close button. Each close tap calls the optional listener
 * and then logs an analytics event. A new ad view replaces whatever the container held.
 */
package com.lantatix.fineadscreensdk.screen.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class WideAdBannerView extends LinearLayout {
	public LinearLayout adContainer;
	public View adView;
	public final ResourceLoader resourceLoader;
	public OnClickListener closeButtonListener;

	public WideAdBannerView(Context context) {
		super(context);
		resourceLoader = ResourceLoader.createInstance(getContext());
		initViews();
	}

	public final void initViews() {
		adView = resourceLoader.inflateLayout("fassdk_view_ad_wide_container");
		adContainer = (LinearLayout) adView.findViewById(resourceLoader.id.get("ll_wide_ad_container"));

		adView.findViewById(resourceLoader.id.get("tv_wide_ad_close")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be unset or set after
				// construction.
				if(closeButtonListener!=null){
					closeButtonListener.onClick(v);
				}
				try{
					// Logged even when no listener is set. A logging failure is caught, so it
					// cannot escape the click handler.
					FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("AD_WIDE_XBUTTON_CLICK");
				}catch (Exception e){
					LogUtil.printStackTrace(e);
				}
			}
		});
		addView(adView);
	}

	public void addAdContentsView(View view) {
		adContainer.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adContainer.addView(view, params);
	}

	public void setCloseButtonListener(OnClickListener listener) {
		this.closeButtonListener = listener;
	}
}
