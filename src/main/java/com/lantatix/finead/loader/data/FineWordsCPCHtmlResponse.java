package com.lantatix.finead.loader.data;

import java.util.ArrayList;

/**
 * 
 * CPC Html 광고 응답 정보를 저장하는 객체
 */
public class FineWordsCPCHtmlResponse {
	/**
	 * Cache lifetime in seconds. 0 when the JSON omits it.
	 */
	public long adCacheSec = 0; //seconds
	public ArrayList<FineWordsCPCHtmlAD> cpcAds;
}
