/*
 * Plain theme-description fields on GSONData; type starts at -9999, while index and imageUri start
 * empty.
 */
package com.jalvano.feature.data;

import com.lantatix.common.data.GSONData;

public class ThemeDescript extends GSONData{
	
	public int type = -9999;
	public String index = "";
	public String imageUri = "";
	public String extra = null;
	public String name = null;
	public String id;
}
