/*
 * Builds an invitation message for the app and hands it with a title to the base class's share
 * method; any failure is only logged, so nothing is shown.
 */
package com.pelrivik.bravolor;

import android.content.Context;
import android.content.Intent;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

/**
 * 친구 초대 하기 구현 클래스.
 */
public class ShareAppAdapter extends ExtShareAdapter {
	private Context mContext;
	
	public ShareAppAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * 지원이 되는 share 기능을 호출한다.
	 */
	@Override
	public void showShare()
	{
		try
		{
			Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_SEND); 
	        String titleGuide = "[" + RManager.getText(mContext, "app_name") + "]";
	        // The app name in square brackets fills the format specifier of the title resource.
	        String title = String.format(RManager.getText(mContext, "fassdk_title_recommend"), titleGuide);
	        
	        String message = "\uD83D\uDC95" + RManager.getText(mContext, "app_msg_recommend_detail1");
	        message += "\n\n";
	        message += "\uD83D\uDC95" + RManager.getText(mContext, "app_msg_recommend_detail2");
	        message += "\n";
	        // The message is two prefixed lines separated by a blank line, then a third text line,
	        // then the market link on its own last line.
	        String url = FineScreenConfigurator.getConfigurator(mContext).getMarketUrl();
	        message += RManager.getText(mContext, "app_msg_recommend_detail3");
	        message += "\n";
	        message += url;
	        showShare(mContext, title, message);
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}	





}
