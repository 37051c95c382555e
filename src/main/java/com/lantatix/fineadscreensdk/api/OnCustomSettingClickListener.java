/*
 * Callback told which setting row was clicked; the item itself is passed.
 */
package com.lantatix.fineadscreensdk.api;

public interface OnCustomSettingClickListener {
	public void onCustomSettingClick(CustomSettingItem item);
}
