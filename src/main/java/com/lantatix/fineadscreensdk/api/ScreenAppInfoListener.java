/*
 * Receives app-info JSON with a success flag; the linker path passes null data on failure.
 */
package com.lantatix.fineadscreensdk.api;

import org.json.JSONObject;

public interface ScreenAppInfoListener {
	public void onReceived(boolean isSuccess, JSONObject appInfoData);
}
