/*
 * Shows the contents-selection dialog layout as a full activity screen with no title or action
 * bar, looking the layout up by name at run time through RManager.
 */
package com.lantatix.fineadscreensdk.activity;

import com.jalvano.feature.activity.BaseActivity;
import android.os.Bundle;
import android.view.Window;

import com.lantatix.util.RManager;

public class ScreenContentsSettingBaseActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		//액션바 없애기
		getSupportActionBar().hide();
		
		setContentView(RManager.getLayout(this, "fassdk_dlg_contents_sel"));
		
	}

}
