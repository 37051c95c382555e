/*
 * Process-wide singleton that writes the purchase and screen on/off flags into ScreenPreference,
 * using the application context.
 */
package com.lantatix.fineadscreensdk.api;

import android.content.Context;

import com.ralvarel.english.util.ScreenPreference;

/**
 * Public APIs
 */
public class PAPI {
    public static PAPI instance;
    public static Object lock = new Object();

    public Context context = null;

    public PAPI(Context context) {
        this.context = context.getApplicationContext();
    }
    /**
     * Creation is guarded by lock, so only one instance is made. The first caller's context is
     * kept and later contexts are ignored.
     */
    public static PAPI getInstance(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new PAPI(context);

            return instance;
        }
    }

    /**
     * First Screen 구매정보 설정
     */
    public void setFullVersion( boolean bOnOff){
        ScreenPreference.getInstance(context).setFullVersion(bOnOff);
    }

    /**
     * First Screen 화면 설정
     */
    public void setScreen(boolean bOnOff){
        ScreenPreference.getInstance(context).setScreen(bOnOff);
    }
}
