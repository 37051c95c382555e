/*
 * Describes one ad platform entry: pid holds a platform id, and refresh and ratio are integer
 * settings for it. The constants are the platform id strings that pid can be compared against.
 * copy() makes an independent instance with the same three values.
 */
package com.lantatix.lib.adhelperfs.data;

import com.lantatix.fineadscreensdk.data.GSONData;

public class AdPlatform extends GSONData {

	public static final String PLATFORM_ADMOB = "admob";
	public static final String PLATFORM_ADPIE = "adpie";
	public static final String PLATFORM_ADPOPCORN = "adpopcorn";
	public static final String PLATFORM_CAULY = "cauly";
	public static final String PLATFORM_FACEBOOK = "facebook";
	public static final String PLATFORM_INMOBI = "inmobi";
	public static final String PLATFORM_CRITEO = "criteo";
	public static final String PLATFORM_FINEWORDS = "fineads";
	public static final String PLATFORM_MOPUB = "mopub";
	public static final String PLATFORM_DABLE = "dable";
	public static final String PLATFORM_MEZO = "mezzo";
	public static final String PLATFORM_PUBNATIVE = "pubnative";
	public static final String PLATFORM_REMON = "remonsdk";
	public static final String PLATFORM_OWLAD = "owlad";

	public static final String PLATFORM_ADFIT = "adfit";
	public static final String PLATFORM_ADLIB = "adlib";
	public static final String PLATFORM_ADMIXER = "admixer";

	public String pid;
	public int refresh;
	public int ratio;
	
	
	/**
	 * 플랫폼 정보 Copy 
	 */
	public AdPlatform copy()
	{
		// Builds a new instance field by field; the ints are copied and pid shares the same
		// immutable String, so changing the copy leaves the source unchanged.
		AdPlatform ret = new AdPlatform();
		
		ret.pid = pid;
		ret.refresh = refresh;
		ret.ratio = ratio;
		
		return ret;
	}
}
