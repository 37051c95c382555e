package com.lantatix.notice.data;

import android.text.TextUtils;

import com.lantatix.core.data.GSONData;
import com.lantatix.core.util.Logger;

public class AppNoticeValue extends GSONData {
    public static final String KB_ACTIVE = "KB_ACTIVE";
    public static final String KB_ON = "KB_ON";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String UN_USE = "UN_USE";
    public static final String FS_ON = "FS_ON";
    public static final String FS_OFF = "FS_OFF";

    public String title;//notification
    public String text;
    public String imgUrl;
    public String buttonText;
    public String bigPictureUrl;

    private String action;
    private String actionUrl;

    private String minAppVersion;
    private String maxAppVersion;
    private String minUnusedPeriodMin;
    private String kbdActivate;
    private String KbdOn;
    public boolean soundOn = false;
    public boolean vibeOn = false;

    /**
     * Prefers actionUrl when it is non-empty; otherwise falls back to action, which may be null.
     */
    public String getAction() {
        if(!TextUtils.isEmpty(actionUrl)){
            return actionUrl;
        }
        return action;
    }

    /**
     * Type names match case-insensitively; an unrecognised type returns false.
     */
    public boolean hasTopic(String type)
    {
        boolean isTopic = false;
        if(KB_ACTIVE.equalsIgnoreCase(type)){
            return !TextUtils.isEmpty(kbdActivate);
        }else if(KB_ON.equalsIgnoreCase(type)){
            return !TextUtils.isEmpty(KbdOn);
        }else if(APP_VERSION.equalsIgnoreCase(type)){
            return  !TextUtils.isEmpty(minAppVersion) || !TextUtils.isEmpty(maxAppVersion);
        }else if(UN_USE.equalsIgnoreCase(type)){
            return !TextUtils.isEmpty(minUnusedPeriodMin);
        }else if(FS_ON.equalsIgnoreCase(type)){
            // The lock screen's on/off target is the payload's service-on value (KbdOn).
            return isEnableKbdOnTopic();
        }else if(FS_OFF.equalsIgnoreCase(type)){
            // True when KbdOn is set to anything other than "true" in any case, so FS_ON and
            // FS_OFF never both hold.
            return !TextUtils.isEmpty(KbdOn) && !isEnableKbdOnTopic();
        }
        return isTopic;
    }
    public boolean isEnableKbdActiveTopic()
    {
        return "true".equalsIgnoreCase(kbdActivate);
    }
    public boolean isEnableKbdOnTopic()
    {
        return "true".equalsIgnoreCase(KbdOn);
    }

    public String getEnableMinAppVersionTopic()
    {
        return minAppVersion;
    }
    public String getEnableMaxAppVersionTopic()
    {
        return  maxAppVersion;
    }

    /**
     * Converts the minute count to milliseconds, e.g. "30" gives 30*60*1000 = 1,800,000; a null or
     * non-numeric value is logged and 0 is returned.
     */
    public long getEnableUnUsedTopic()
    {
        long unUsedTime = 0L;
        try{
            unUsedTime = Long.valueOf(minUnusedPeriodMin)*60*1000;
        }catch (Exception e){
            Logger.printStackTrace(e);
        }

        return unUsedTime;
    }
}
