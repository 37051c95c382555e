/*
 * Callback from showLangList carrying the popup mode and the clicked entry.
 */
package com.ralvarel.english.data;

public interface OnLangSelectChanged {
	public void onChanged(int mType, LangData mCurrentData);
}
