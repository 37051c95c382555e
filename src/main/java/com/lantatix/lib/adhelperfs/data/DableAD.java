/*
 * Holds one Dable ad item's fields, all kept as strings, including is_native and method, on a
 * GSONData subclass.
 */
package com.lantatix.lib.adhelperfs.data;

import com.lantatix.fineadscreensdk.data.GSONData;

public class DableAD extends GSONData
{
	public String link;
	public String campaign_id;
	public String exposelog_link; //광고 본 노출 event
	public String is_native;
	public String native_ad_url_pattern;
	public String title;
	public String description;
	public String thumbnail;
	public String publisher;
	public String content_id;
	public String method;
}
