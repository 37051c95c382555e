package com.lantatix.finead.loader.data;

/**
 * 
 * CPC Html 광고 정보를 가진 GSON 타입
 */
public class FineWordsCPCHtmlAD {
	/**
	 * One CPC HTML ad; adm holds the markup to render.
	 */
	public String id; //광고 id
	public String adm; //html text
	public String passbackUrl;
	public String passbackConsole;
}
