package com.lantatix.finead.loader.data;

import com.lantatix.common.data.GSONData;

/**
 * 
 * CPI 광고 정보 GSON 객체
 * 
 */
public class FineCPIAD extends GSONData {
	
	/**
	 * Values for exposureType, which decides which apps' ads are served by install state.
	 */
	public static final int EXPOSURE_TYPE_UNINSTALLED_APP = 1; //미설치 App 에 대한 광고만 제공
	public static final int EXPOSURE_TYPE_INSTALLED_APP = 2;   //이미 설치된 App 에 대한 광고만 제공
	public static final int EXPOSURE_TYPE_ALL = 3;             //모두 제공
	
	private String adId;
	private String adProviderId;
	private String appPackageName;
	private String adLinkUrl; //클릭 시 링크 되는 Landing Url
	private String exposureUrl; //노출 처리를 위해 보내야하는 Exposure URL
	private String adTitle; //광고 타이틀
	private String authorName; //광고 아이템 개발업체명
	private String iconImage; //광고 아이템의 icon image
	/**
	 * Defaults to ads for apps that are not installed when JSON omits the field.
	 */
	private int exposureType = EXPOSURE_TYPE_UNINSTALLED_APP; //광고 노출 방식 type (default = EXPOSURE_TYPE_UNINSTALLED_APP)
	/**
	 * This flag only ever goes from false to true, and guards against sending the exposure URL
	 * twice.
	 */
	private boolean isSendExposure = false; //노출 url 이 전송되었는지 여부. (default = false)
	private String adIdInProvider;
	
	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public final int getExposureType() {
		return exposureType;
	}

	public String getExposureUrl() {
		return exposureUrl;
	}
	
	public String getIconUrl() {
		return iconImage;
	}

	public boolean isSendExposure() {
		return isSendExposure;
	}

	public void setSendExposure() {
		isSendExposure = true;
	}
	
}
