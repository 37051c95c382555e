/*
 * Fields shared by image and HTML ads. An ad counts as HTML when html is non-empty.
 */
package com.lantatix.finead.loader.data;

import android.graphics.Color;
import android.text.TextUtils;

import com.lantatix.common.data.GSONData;

public class MezoADDataABS extends GSONData {

	public String html = null; //html 광고일 때의 html 태그
	public String img_path;
	public String landing_url; //클릭시 이동할 URL
	public String width;
	public String height;
	public String bg_color;
	
	public int getBGColor() {
		try {
			// A missing or unparsable bg_color falls back to white.
			return Color.parseColor(bg_color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Color.parseColor("white");
	}
	
	public boolean isHtmlAD() {
		return !TextUtils.isEmpty(html);
	}
}
