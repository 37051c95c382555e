/*
 * Holds string ids for ad types, from fullscreen, popup and close-screen to several banner
 * variants, and one instance's chosen id in tid.
 */
package com.lantatix.lib.adhelperfs.data;

public class AdType{

	public static final String TYPE_FULLSCREEN = "fullscreen";
	public static final String TYPE_BANNER = "banner";
	public static final String TYPE_POPUP = "popup";

	/**
	 * 닫기 광고 타입
	 */
	public static final String TYPE_CLOSE_SCREEN = "closescreen";

	/**
	 * 배너 광고 타입
	 */
	public static final String TYPE_BANNER_WIDE = "banner_wide";
	public static final String TYPE_BANNER_WIDE_SUB = "banner_wide_sub";
	public static final String TYPE_BANNER_SMALL = "banner_small";
	public static final String TYPE_BANNER_SLIDE = "banner_slide";

	public String tid;
	
}
