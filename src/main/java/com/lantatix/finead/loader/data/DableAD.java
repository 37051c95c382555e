package com.lantatix.finead.loader.data;

import com.lantatix.common.data.GSONData;

/**
 * One Dable ad item, mapped from JSON by field name.
 */
public class DableAD extends GSONData {
	public String thumbnail; //이미지 URL
	public String title; // 제목
	public String description; //내용
	public String link; //터치 URL
	public String method;
	public String campaign_id;
	public String content_id;
	
	/**
	 * This URL is the impression log link for the ad.
	 */
	public String exposelog_link; //IMP LINK URL

	public String native_ad_url_pattern;
	public String publisher;
	public String is_native;
}
