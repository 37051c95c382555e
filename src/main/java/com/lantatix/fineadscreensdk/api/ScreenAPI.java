/*
 * Process-wide entry point the host app uses to drive the screen SDK. doInitSDK must run first: on
 * a background thread it prepares the settings database once, refreshes remote config, requests
 * app info from the linker, and then reports the outcome through ScreenSDKInitListener. Most other
 * calls check isInitializedSDK and, until initialization, do nothing or fall back to the promotion
 * screen. Settings are written to SettingsDatabase and followed by a start of
 * EnglishScreenService. Linker calls are delegated to LorreMexManager, and server requests to
 * ConfigManager.
 */
package com.lantatix.fineadscreensdk.api;

import android.content.Context;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenEnablePromotionActivity;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.OnAppInfoDataReceiveListener;
import com.lantatix.fineadscreensdk.config.OnRemoteConfigDataReceiveListener;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;

import app.lorremex.LorreMexManager;

import settingdb.SettingDbChecker;

import database.SettingsDatabase;

import org.json.JSONObject;

/**
 * ad Screen API 를 제공한다
 */
public class ScreenAPI {
    public static ScreenAPI instance;
    public static Object lock = new Object();
    public Context context = null;
    
    public ScreenAPI(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Application에서 전달하는 notification data를 set한다
     */
    public void doSetNotificationData( NotificationData notificationData  ){
        ConfigManager.getInstance(context).setAppNotificationData(notificationData);
    }

    /**
     * notification 사용 여부를 설정한다
     */
    public void doEnableNotification( boolean pOnOff ){
        // The flag is stored before the service is started, so the service sees the new value when
        // it starts.
        SettingsDatabase.getDatabase(context).enableNotification(pOnOff);
        EnglishScreenService.startService(context);
    }

    /**
     * Creation is guarded by lock; the first caller's context is kept and later ones are ignored.
     */
    public static ScreenAPI getInstance(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new ScreenAPI(context);

            return instance;
        }
    }

    /**
     * SDK 초기화 시킨다
     */
    public void doInitSDK( final ScreenSDKInitListener l){
        // The work runs on a new thread, so this method returns at once and the result arrives
        // only through the listener.
        new Thread(){
            @Override
            public void run() {
            	
            	// The database check runs only while the SDK is not yet initialized, so repeat
            	// calls skip it but still refresh the config.
            	if(!isInitializedSDK()){
                	new SettingDbChecker(context).doDBCheckAndUpdateSettingDB();
            	}
            	
            	ConfigManager.getInstance(context).doCheckConfigAndUpdate(new OnRemoteConfigDataReceiveListener(){

					@Override
					public void onRemoteConfigDataReceived(boolean isSuccess) {
						LogUtil.e("doInitSDK","doCheckConfigAndUpdate : " + isSuccess);

						// App info is requested whether or not the config refresh succeeded.
						LorreMexManager.getInstance(context).requestAppInfo();
						completeInit(isSuccess,l);
					}

            	});
            }
        }.start();

    }

    /**
     * The service starts only on success. The listener may be null; when it is set, it is told the
     * result in both cases.
     */
    public final void completeInit(boolean isSuccess, ScreenSDKInitListener l){
    	if( isSuccess ) {
            EnglishScreenService.startService(context);
    	}
    	
    	if(l!=null){
    		l.onInitialized(isSuccess);
    	}
    }
    
    /**
     * First Screen 을 Activity 방법으로 구동한다
     */
    public void doShowFirstScreen(){
        if(isInitializedSDK()){
            ScreenActivity.startActivityNoLock(context);
        }
    }

    /**
     * First ScreenSetting Activity 를 구동한다
     */
    public void doShowSDKSetting(){
        // Falls back to the promotion screen when the SDK is not initialized or the screen is
        // disabled.
        if( isInitializedSDK() && isEnabledFirstScreen() ){
            ScreenSettingActivity.startActivity(context);
        }
        else{
            ScreenEnablePromotionActivity.startActivity(context,false);
        }
    }


    /**
     * First Screen 사용 여부를 return한다
     */
    public boolean isEnabledFirstScreen(){
        // Reports false before initialization, without reading the database.
        if( isInitializedSDK() )
        return SettingsDatabase.getDatabase(context).isLockScreenEnabled();

        return false;
    }

    /**
     * First Screen 사용 여부를 설정한다
     */
    public void setFirstScreenEnable(boolean enable){
        // Ignored before initialization, so the setting is not saved then.
        if( isInitializedSDK() ) {

            SettingsDatabase.getDatabase(context).enableLockScreen(enable);
            EnglishScreenService.startService(context);
        }
    }

    /**
     * activation 화면을 구동한다
     */
    public void doShowInstallPromotion(){
            ScreenEnablePromotionActivity.startActivity(context,false);
    }


    public boolean isInitializedSDK(){
        return FirstScreenPackage.isInitializedSDK(context);
    }

    /**
     * 연동 App 을 실행한다
     */
    public void doStartLinkerApp(){
        LorreMexManager.getInstance(context).doStartHostApp();

    }

    /**
     * 연동 App 을 설치한다
     */
    public void installLinkerApp(){
        LorreMexManager.getInstance(context).installHostApp();

    }

    /**
     * 연동앱이 설치되어 있는지 여부를 return한다
     */
    public boolean isInstallLinkerApp(){
        return LorreMexManager.getInstance(context).isInstalled();
    }
    /**
     * Full version 여부를 return한다
     */
    public boolean isFullVersion(){
        return ScreenPreference.getInstance(context).getFullVersion();
    }
    
    
    /**
     * 연동 App에 AppInfo를 요청하고 결과를 return한다
     */
    public void doGetAppInfoByLinker( final ScreenAppInfoListener appInfoListener ){
    	
    	// Synchronous: the listener is called on this thread before the method returns. It must
    	// not be null, because it is not checked. Success only means the linker returned non-null
    	// data.
    	JSONObject jsonData = LorreMexManager.getInstance(context).getLinkerData();

    	boolean bSuccess = (jsonData!=null);
    	appInfoListener.onReceived(bSuccess, jsonData);
    }

    /**
     * 연동 App 의 evt 데이터를 전달한다
     */
    public int doSendEventDataToLinker(String evtData){
        return LorreMexManager.getInstance(context).sendEventData(evtData);

    }


    /**
     * 서버에 AppInfo를 요청하고 결과를 return한다
     * @param sendData 전달할 데이터
     * @param appInfoListener App정보 return 리스너
     */
    public void doGetAppInfoByServer( JSONObject sendData, final ScreenAppInfoListener appInfoListener){
    	// Unlike the linker variant, the listener is null-checked, and the result arrives whenever
    	// ConfigManager calls back.
    	ConfigManager.getInstance(context).doProcessAppInfoRequest(sendData, new OnAppInfoDataReceiveListener(){

			@Override
			public void onAppInfoDataReceived(boolean isSuccess,
					JSONObject appInfoData) {


				if(appInfoListener!=null){

		    		appInfoListener.onReceived(isSuccess, appInfoData);
		    	}
			}
    		
    	});
    }

}
