/*
 * Receives the result of doInitSDK after the config refresh finishes.
 */
package com.lantatix.fineadscreensdk.api;

public interface ScreenSDKInitListener {
	public void onInitialized(boolean isSuccess);
}
