/*
 * Specializes the shared notice manager for the lock-screen app. It turns a notice's click-action
 * string into an in-app screen or an external landing page. It narrows a notice's audience by
 * whether the lock screen is enabled before deferring to the base rules, and measures inactivity
 * from the last lock-screen launch time. One instance is kept in a static field and built from the
 * first context passed to getInstance.
 */
package com.lantatix.fineadscreensdk.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import weather.WeatherActivityLauncher;

import com.lantatix.core.util.CommonUtil;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.notice.data.AppNoticeValue;
import com.lantatix.util.LogUtil;

import java.util.List;

import database.SettingsDatabase;

/**
 * 공지사항 관리 클래스
 *
 */
public class AppNoticeManager extends FineNoticeManager {
    public static AppNoticeManager instance;

    public AppNoticeManager(Context context) {
        super(context);
    }

    /**
     * Later calls return the first instance even when a different context is passed.
     */
    public static AppNoticeManager getInstance(Context context) {
        if (instance == null)
            instance = new AppNoticeManager(context);
        return instance;
    }

    public String getTAG() {
        return "AppNoticeManager";
    }

    @Override
    public boolean handleClickAction(String clickAction) {
        // Null or empty actions are reported as not handled so the caller can fall back to its own
        // behaviour.
        if (TextUtils.isEmpty(clickAction)) {
            return false;
        }
        try {

            Uri uri = Uri.parse(clickAction.trim());
            // A string without a scheme gives a null scheme; the resulting exception is caught
            // below, so the method returns false.
            if (uri.getScheme().startsWith("finescreen")) {
                String host = uri.getHost();
                // Hosts match ignoring case. An unrecognised host under this scheme opens nothing
                // but is still logged and reported as handled.
                if (host.equalsIgnoreCase("screen")) {
                    ScreenActivity.startActivityNoLock(mContext);
                }
                else if (host.equalsIgnoreCase("photoTheme")) {
                    List<String> pathSegments = uri.getPathSegments();
                    Intent intent = ThemeSelectActivityV2.getIntent(mContext, 0);
                    if (pathSegments != null && pathSegments.size() > 0){

                        // A failure while reading the query keeps the intent last assigned, and
                        // that intent is still started.
                        try {

                            String path = pathSegments.get(0);
                            String type = uri.getQueryParameter("type");
                            if (path.equalsIgnoreCase("recommend")) {
                                if (!TextUtils.isEmpty(type))
                                    intent = ThemeSelectActivityV2.getIntent(mContext, "still".equalsIgnoreCase(type) ? 1 : 2);

                            }
                            else if (path.equalsIgnoreCase("search")) {
                                String keyword = uri.getQueryParameter("keyword");
                                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(keyword)) {
                                    intent = ThemeSelectActivityV2.getIntent(mContext, 3, keyword, type);
                                }

                            }

                        }catch (Exception e){
                            LogUtil.printStackTrace(e);
                        }

                    }
                    mContext.startActivity(intent);

                }
                else if (host.equalsIgnoreCase("weather")) {
                    WeatherActivityLauncher.startActivity(mContext);
                }

            }
            else {
                // Every other scheme, such as http, is handed to the landing-URL helper.
                CommonUtil.goLandingURL(mContext, uri);
            }

            // Reached only when the launch above threw nothing.
            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("APP_NOTICE_NOTIFICATION_CLICK");
            return true;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean isOnTarget(AppNotice appNotice) {

        AppNoticeValue noticeValue = appNotice.values;
        boolean isOnLockscreen = SettingsDatabase.getDatabase(mContext).isLockScreenEnabled();// 잠금화면 설정되어 있는 상태

        // 잠금화면 사용 여부가 공지 대상 토픽과 맞지 않는 경우
        if (noticeValue.hasTopic("FS_OFF") && isOnLockscreen || noticeValue.hasTopic("FS_ON") && !isOnLockscreen) {
            // && binds tighter than ||, so a notice tagged FS_OFF is dropped while the lock screen
            // is on, and one tagged FS_ON while it is off. A notice with neither topic goes on to
            // the base checks.
            return false;
        }

        return super.isOnTarget(appNotice);

    }
    
    @Override
    public boolean isUnUseUser(long day) {
        long lastLaunchDate = ConfigManager.getInstance(mContext).getLaunchScreenActivityDate();
        // day is compared with an elapsed time in milliseconds, so the threshold must be passed in
        // milliseconds. Math.abs also counts a launch date ahead of the clock as elapsed time.
        return Math.abs(System.currentTimeMillis() - lastLaunchDate) > day;
    }


}
