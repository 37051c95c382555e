/*
 * Fetches an app's Play Store info off the main thread. doGetAppInfoByPlayStore checks its inputs,
 * then starts a new thread that passes the package name and listener to ConfigClient, which
 * reports back through AppInfoLoaderListener.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigClient;
import com.lantatix.fineadscreensdk.data.GSONData;
import com.lantatix.util.LogUtil;

public class AppInfoLoader {
    public final String TAG = "AppInfoLoader";
	public Context mContext;

	public AppInfoLoader(Context context) {
		mContext = context;
	}

	public class AppInfoData extends GSONData{
		public String packageName;
		public String icon_url;
		public String app_name;
	}

	public interface AppInfoLoaderListener {
		void onAppInfoReceived(boolean isSucceed, AppInfoData appData);
	}


	public void doGetAppInfoByPlayStore(String packageName, final AppInfoLoaderListener appInfoLoaderListener) {
		// With a null listener or an empty package name it only logs and returns, so no callback
		// ever arrives.
		if(appInfoLoaderListener == null) {
			LogUtil.e(TAG, "appInfoLoaderListener is null : return");
			return;
		}

		if(TextUtils.isEmpty(packageName)) {
			LogUtil.e(TAG, "packageName is empty : return");
			return;
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					ConfigClient client = new ConfigClient(mContext);
					client.doGetPlaystoreInfo(packageName, appInfoLoaderListener);
				} catch (Exception e) {
					// Any failure while creating the client or making the call reports false with
					// null data, and this callback runs on the background thread.
					try {
						LogUtil.printStackTrace(e);
						appInfoLoaderListener.onAppInfoReceived(false, null);
					} catch (Exception e2) {
						LogUtil.printStackTrace(e2);
						appInfoLoaderListener.onAppInfoReceived(false, null);
					}
				}

			}
		};
		
		thread.start();
	}
	
}
