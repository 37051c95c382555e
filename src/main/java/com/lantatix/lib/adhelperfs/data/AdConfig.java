package com.lantatix.lib.adhelperfs.data;

import com.lantatix.fineadscreensdk.data.GSONData;

/**
 * Root configuration with one block per ad network. A block left null means that network has no
 * settings in this config.
 */
public class AdConfig extends GSONData
{
	/**
	 * Field names follow the keys of the serialized data, so renaming a field changes which key it
	 * reads.
	 */
	public Admob admob;
	public Adpie adpie;
	public Adpopcorn adpopcorn;
	public Cauly cauly;
	public Facebook facebook;
	public Inmobi inmobi;
	public Criteo criteo;
	public Fineads fineads;
	public Mopub mopub;
	public Dable dable;
	/**
	 * The field is named mezzo while its type is Mezo. The field name is what has to match the
	 * "mezzo" platform key.
	 */
	public Mezo mezzo;

	public Adfit adfit;
	public Adlib adlib;
	public Admixer admixer;
	
	/**
	 * 공통 Ad Config 속성
	 */
	public class AdConfigCommon
	{
		/**
		 * Defaults to 0 when the source data gives no priority. platformRatio has no initializer,
		 * so it falls back to the int default of 0.
		 */
		public int platformPriority = 0;
		public int platformRatio;
	}
	
	/**
	 * AdMob 광고 설정 정보
	 */
	public class Admob extends AdConfigCommon
	{
		public String appID;
		public String unit_id;
		public String size;
	}
	
	/**
	 * Adpie 광고 설정 정보
	 */
	public class Adpie extends AdConfigCommon
	{
		public String media_id;
		public String banner_sid;
		public String wide_banner_sid;
	}
	
	/**
	 * Adpopcorn 광고 설정 정보
	 */
	public class Adpopcorn extends AdConfigCommon
	{
		public String spot_key;
	}
	
	/**
	 * Cauly 광고 설정 정보
	 */
	public class Cauly extends AdConfigCommon
	{
		public String code;
	}
	
	/**
	 * Facebook 광고 설정 정보
	 */
	public class Facebook extends AdConfigCommon
	{
		public String unit_id;
	}
	
	/**
	 * Inmobi 광고 설정 정보
	 */
	public class Inmobi extends AdConfigCommon
	{
		public String accountId;
		/**
		 * Spelled bannderPlaceId. The name has to stay as it is to keep matching its stored key.
		 */
		public String bannderPlaceId;
	}
	
	/**
	 * Criteo 광고 설정 정보
	 */
	public class Criteo extends AdConfigCommon
	{
		public String zoneid;
	}
	
	/**
	 * Fineads 광고 설정 정보
	 */
	public class Fineads extends AdConfigCommon
	{
	}
	
	/**
	 * Mopub 광고 설정 정보
	 */
	public class Mopub extends AdConfigCommon
	{
		public String unit_id;
	}
	
	/**
	 * DABLE 광고 설정 정보
	 */
	public class Dable extends AdConfigCommon
	{
		public String public_key;
		public String service_id;
	}

	/**
	 * Mezzo 광고 설정 정보
	 */
	public class Mezo extends AdConfigCommon
	{
		public String media_code;
		public String publisher_code;
		public String section_code;
	}

	public class Adfit extends AdConfigCommon
	{
		public String unit_id;
		public String banned_keyword;
	}

	public class Adlib extends AdConfigCommon
	{
		public String apiKey;
	}

	public class Admixer extends AdConfigCommon
	{
		public String packageid;
		public String bannerCode;
	}
}
