/*
 * Callback that reports only whether remote config data was received.
 */
package com.lantatix.fineadscreensdk.config;

public interface OnRemoteConfigDataReceiveListener {
	/**
	 * 데이터를 수신 결과
	 */
	void onRemoteConfigDataReceived(boolean result);
}
