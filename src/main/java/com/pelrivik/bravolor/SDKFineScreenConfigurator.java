/*
 * Customizes the screen SDK's settings. On Google market builds the header settings list gets a
 * full-version purchase item, and that item is taken out once the full version is owned, both
 * whenever the list is read and right after a purchase completes. The share link comes from a
 * string resource.
 */
package com.pelrivik.bravolor;

import android.content.Context;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.api.OnCustomSettingClickListener;
import com.lantatix.fineadscreensdk.api.ScreenAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * FineScreenConfigurator 를 override하여 재정의 함.
 *
 */
public class SDKFineScreenConfigurator extends FineScreenConfigurator
{
	/**
	 * 환경 설정 object 생성자
	 * @param context
	 */
	public SDKFineScreenConfigurator(Context context)
	{
		super(context);
	}

	/**
	 * 전채버전 설정
	 */
	private ArrayList<CustomSettingItem> mCustomHeaderSetting = null;
	private CustomSettingItem mFullversionSettingItem = null;
	/**
	 * Removal goes through the same list instance handed out before, so a caller still holding it
	 * loses the item too; removing an item already gone does nothing.
	 */
	private void removeFullVersionItem()
	{
		if(mCustomHeaderSetting != null && mFullversionSettingItem != null){
			if(ScreenAPI.getInstance(mContext).isFullVersion()){
				mCustomHeaderSetting.remove(mFullversionSettingItem);
			}
		}
	}
	@Override
	public List<CustomSettingItem> getHeaderSettingItem()
	{
		// The list is built only once; later calls just recheck the purchase state.
		if(mCustomHeaderSetting == null){
			mCustomHeaderSetting = new ArrayList();


			FirstScreenPackage ssp = FirstScreenPackage.getInstance(mContext);
			if(ssp.isGoogleMarket()) {
				mFullversionSettingItem  = new CustomSettingItem(mContext.getString(R.string.fassdk_str_purchase_fullversion), mContext.getString(R.string.purchace_inapp_desc), R.drawable.fassdk_icon_pro_comon_sense, new OnCustomSettingClickListener() {

					@Override
					public void onCustomSettingClick(CustomSettingItem item) {

						purchase();
					}
				}, null, false);
				mCustomHeaderSetting.add(mFullversionSettingItem);
			}
		}

		removeFullVersionItem();

		return mCustomHeaderSetting;
	}
	
	@Override
	public String getMarketUrl() {
		// ShareAppAdapter puts this link at the end of the invitation message.
		return mContext.getString(R.string.key_share_url);
	}

	/**
	 * 전채버전 설정
	 */
	@Override
	public void onPurachseFullversion() {

		super.onPurachseFullversion();

		removeFullVersionItem();
	}

	

}
