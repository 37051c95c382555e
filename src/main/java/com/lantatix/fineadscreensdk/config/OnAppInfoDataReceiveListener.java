/*
 * Callback that reports whether app info data arrived, along with the JSON.
 */
package com.lantatix.fineadscreensdk.config;

import org.json.JSONObject;

public interface OnAppInfoDataReceiveListener {
	/**
	 * 데이터를 수신 결과
	 */
	void onAppInfoDataReceived(boolean result, JSONObject jsonObject);
}
