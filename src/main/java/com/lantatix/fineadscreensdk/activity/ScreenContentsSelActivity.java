/*
 * Hosts the contents-selection dialog in a title-less activity, so the screen lives exactly as
 * long as the dialog: dismissing the dialog finishes the activity, and destroying the activity
 * cancels the dialog.
 */
package com.lantatix.fineadscreensdk.activity;

import com.jalvano.feature.activity.BaseActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lantatix.util.LogUtil;

import d1.ContentsSelectDialog;

public class ScreenContentsSelActivity extends BaseActivity{

	public ContentsSelectDialog dialog;

	/**
	 * Returns null if building the intent throws; startActivity checks for null and then launches
	 * nothing.
	 */
	public static Intent getStartActivityIntent(Context context) {
		Intent intent = null;
		try{
			intent = new Intent(context, ScreenContentsSelActivity.class);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return intent;
	}

	/**
	 * 화면 시작
	 * @param context
	 */
	public static void startActivity(Context context){
		Intent intent = getStartActivityIntent(context);
		if(intent != null){
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		//액션바 없애기
		getSupportActionBar().hide();

		dialog = new ContentsSelectDialog(ScreenContentsSelActivity.this);
		// However the dialog is closed, the activity ends with it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancelling here keeps the dialog's window from staying attached to a destroyed activity.
		if(dialog !=null)
			dialog.cancel();
	}
}
