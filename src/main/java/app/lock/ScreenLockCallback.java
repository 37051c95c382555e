/*
 * Callback interface through which a caller receives the inflated view and the unlock, cancel,
 * setting and password events.
 */
package app.lock;

import android.view.View;

public interface ScreenLockCallback {
	public void onInflateView(View layout);
	public void onScreenUnlock();
	public void onCancel();
	public void onScreenLockSetting();
	public void onSuccessSetting(String pwd);
	public void onFindPassword(int cnt);
}
