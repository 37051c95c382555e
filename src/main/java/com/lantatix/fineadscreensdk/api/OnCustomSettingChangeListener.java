/*
 * Callback that receives a setting row's new checked state.
 */
package com.lantatix.fineadscreensdk.api;

public interface OnCustomSettingChangeListener {
	public void OnCustomSettingChange(boolean isChecked) ;
}
