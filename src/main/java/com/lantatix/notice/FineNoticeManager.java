/*
 * Stores notices and app-update data that arrive in push JSON in a key/value config table, and
 * decides when to show them as notifications, alarms, dialogs or in-keyboard views.
 * handleFCMMessage sends the JSON to addAppNotice, which filters and merges notices into an
 * ongoing list, and to handleUpdate, which stores the "attachment" payload. Later, getAppNotice
 * picks the first valid ongoing notice for a popup style, and showNoticeNotification or
 * isValidNotice moves notices to a completed list that blocks them from being added again. Update
 * prompts pass through shouldShowUpdate, which needs a newer version plus either a forced update
 * or a six-hour gap and a per-version count under five. Subclasses supply the click handling and
 * the unused-user test.
 */
package com.lantatix.notice;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.lantatix.core.util.CommonUtil;
import com.lantatix.core.util.FineNotification;
import com.lantatix.core.util.FineSimpleDB;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.notice.data.AppNoticeValue;
import com.lantatix.notice.data.UpdateData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 공통 모듈 설정값 중 알람을 처리하기 위한부분
 *
 */
public abstract class FineNoticeManager extends FineSimpleDB {
    /**
     * Selects the NOTIBAR_DEFAULT notices, the full dialog layout, and the KEY_LAST_UPDATE_REQUEST
     * time key; it is also the value 0 that saveUpdateRequestTime tests against.
     */
    public static final int POPUP_STYLE_DEFAULT = 0;
    /**
     * Selects POPUP_DEFAULT and THEME_UPDATE notices and the keyboard layout. For update prompts
     * it selects the notification time key, KEY_LAST_UPDATE_REQUEST_NOTI.
     */
    public static final int POPUP_STYLE_INNER = 1;
    public Context context;
    public AlertDialog popupDialog = null;
    /**
     * Cached once in the constructor and compared with the latest version in the update data.
     * isOnTarget reads the version fresh instead.
     */
    public String versionName;

    /**
     * Binds the base table helper to database "fine_common_db" and table "tb_notice". All config
     * keys used below live there.
     */
    public FineNoticeManager(Context context){
        super(context, "fine_common_db", "tb_notice");
        this.context = context;
        versionName = CommonUtil.getVersionName(context);
    }

    /**
     * Left for subclasses to define, as a hook for a notice click action value.
     */
    public abstract boolean handleClickAction(String actionValue);

    /**
     * Subclasses overriding this must call super so the version and unused-user filters still
     * apply. Any exception, such as a notice with no values, makes the notice off-target.
     */
    @CallSuper
    public boolean isOnTarget(AppNotice appNotice) {
        try {
            AppNoticeValue values = appNotice.values;

            // Only notices carrying the APP_VERSION topic are limited to a min/max app version
            // range. Notices without it pass this check.
            if(values.hasTopic("APP_VERSION")) {
                if(!CommonUtil.isContainVersion(CommonUtil.getVersionName(context), values.getEnableMinAppVersionTopic(), values.getEnableMaxAppVersionTopic())) {
                    Logger.e(logTag, "isOnTarget : not targetVersion ::: return false");
                    return false;
                }
            }

            if(values.hasTopic("UN_USE")){
                if( !isUnUseUser(values.getEnableUnUsedTopic()) ){
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }

        return true;
    }
    /**
     * Gets the UN_USE topic value. Returning false drops the notice in saveAppNotices.
     */
    public abstract boolean isUnUseUser(long freeUseTimeTopic);

    /***************
     * 푸시된 데이터에서 alarm값을 가져오는 부분
     * @param jsonString
     */
    public final void handleFCMMessage(String jsonString){
        // Stores notices and update data without scheduling any alarm, because isAvailableService
        // is true.
        handleFCMMessage(jsonString, true, null);
    }

    /**
     * Clears stored notices, the completed list and both update payloads. Update prompt counts and
     * last-request times are kept.
     */
    public void clearReceivedData() {
        deleteConfig("CONFIG_APP_NOTICE");
        deleteConfig("CONFIG_APP_NOTICE_COMPLETE");
        deleteConfig("UPDATE_APP");
        deleteConfig("UPDATE_CONFIG");
    }

    /**
     * Cancels any alarm registered with an equal PendingIntent first, so each receiver class keeps
     * at most one pending notice alarm. RTC_WAKEUP fires at the given wall-clock time even when
     * the device sleeps.
     */
    public void registerAlarm(long triggerAtMillis, Class<?> receiverClass){
        try {
            PendingIntent sender = createAlarmIntent(receiverClass);
            if(sender == null){
                Logger.e(logTag, "sender == null");
                return;
            }
            cancelAlarm(sender);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
            Logger.e(logTag, "registerAlarm");
        } catch (NoClassDefFoundError e) {
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Request code 0, the fixed action and the package make every call for the same receiver
     * match, which lets cancelAlarm find the earlier alarm. Returns null if the intent cannot be
     * built.
     */
    public final PendingIntent createAlarmIntent(Class<?> receiverClass) {
        try {
            Intent intent = new Intent(context, receiverClass);
            intent.setPackage(context.getPackageName());
            intent.setAction(ACTION_NOTICE_ALARM);
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } catch (NoClassDefFoundError e) {
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public final void cancelAlarm(PendingIntent sender) {
        if (sender == null)
            return;

        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Shared by all instances; -1 means no notice notification has been shown. It is set by
     * showNoticeNotification and read when a disabled notice arrives.
     */
    public static int lastNotiId = -1;


    /**
     * -1 is the "nothing shown" value of lastNotiId, so it is skipped.
     */
    public final void cancelNotification(int notiId) {
        if(notiId == -1)return;
        try {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notiId);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Returns an empty list, not null, when the key holds no text or parsing throws, so callers
     * can iterate right away.
     */
    public final ArrayList<AppNotice> getAppNotices(String configKey) {
        try {
            String json = getConfigValue(configKey);
            if(!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(
                        json,
                        new TypeToken<List<AppNotice>>() {}.getType()
                );
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return new ArrayList<>();
    }

    public final ArrayList<AppNotice> getOnGoingNotices() {
        return getAppNotices("CONFIG_APP_NOTICE");
    }

    public final ArrayList<AppNotice> getCompletedNotices() {
        return getAppNotices("CONFIG_APP_NOTICE_COMPLETE");
    }


    /**
     * Notice handling and update handling sit in separate try blocks, so a failure parsing notices
     * does not stop the attachment from being stored.
     */
    public final void handleFCMMessage(String jsonString, boolean isAvailableService, Class<?> receiverClass) {
        Logger.e("handleFCMMessage ::: " + jsonString);
        try {
            addAppNotice(new JSONObject(jsonString));
            Logger.e("handleFCMMessage ::: addAppNotice");
            Logger.e("handleFCMMessage isAvailableService : " + isAvailableService);
            // When no service is running, an alarm is scheduled instead. ignoreTimeCheck is true
            // so a notice whose time is still ahead can be found. The alarm fires 60,000 ms (one
            // minute) after the notice time.
            if(!isAvailableService){
                try {
                    AppNotice appNotice = getAppNotice(POPUP_STYLE_DEFAULT, true);
                    if(appNotice != null) {
                        Logger.e("handleFCMMessage appNotice.isEnabled() : " + appNotice.isEnabled());
                        if(appNotice.isEnabled()) {
                            registerAlarm(appNotice.getNotificationTime() + (60 * 1000), receiverClass);
                        }
                    } else {
                        Logger.e("handleFCMMessage appNotice is null");
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        } catch(Exception e){
            Logger.printStackTrace(e);
        }

        try {
            // The JSON is parsed again here, so this step runs even when the notice step threw.
            handleUpdate(new JSONObject(jsonString));
            Logger.e("handleFCMMessage has attachment");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Parses and merges the notices, then handles one case: a push with exactly one notice that is
     * disabled cancels the last shown notice notification. A disabled push can withdraw what is on
     * screen.
     */
    public final void addAppNotice(JSONObject jr) {
        try {
            ArrayList<AppNotice> appNotices = parseAppNotices(jr);
            if(appNotices!= null) {
                saveAppNotices(appNotices);
                if( appNotices.size() == 1 ){
                    AppNotice appNotice = appNotices.get(0);
                    if(!appNotice.isEnabled()) {
                        cancelNotification(lastNotiId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Returns null, not an empty list, when "appNotifications" is missing or null. Callers check
     * for null before using the result.
     */
    public final ArrayList<AppNotice> parseAppNotices(JSONObject jr) {
        try {
            if( !jr.isNull("appNotifications") ) {
                JSONArray array = jr.getJSONArray("appNotifications");
                Logger.e(logTag, "addAppNotice : " + array.toString());
                return new Gson().fromJson(
                        array.toString(),
                        new TypeToken<List<AppNotice>>() {}.getType()
                );
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * For each incoming notice, in order: drop it if off-target, drop it if its id is already
     * completed, stamp a missing time with the current minute in yyyyMMddHHmm, then replace an
     * ongoing entry with the same id or append it. A disabled notice can replace an existing entry
     * but is never appended. Example: id 7 ongoing and received disabled is replaced, and
     * isValidNotice later completes it.
     */
    public final void saveAppNotices(ArrayList<AppNotice> addedList) {
        try {
            ArrayList<AppNotice> onGoingList = getOnGoingNotices();
            ArrayList<AppNotice> completedList = getCompletedNotices();

            for(AppNotice an : addedList) {
                if(!isOnTarget(an)) {
                    Logger.e(logTag, "addAppNotice is not target device ::: ignored");
                    continue;
                }

                if(isExist(completedList, an.notificationId)) {
                    Logger.e(logTag, "addAppNotice is already completed ::: ignored");
                    continue;
                }

                if(TextUtils.isEmpty(an.notificationTime)) {
                    an.notificationTime = new SimpleDateFormat("yyyyMMddHHmm")
                            .format(new Date(System.currentTimeMillis()));
                }

                if(isExist(onGoingList, an.notificationId)){
                    update(onGoingList, an);
                    Logger.e(logTag, "addAppNotice is updated");
                }else {
                    if(!an.isEnabled()){
                        Logger.e(logTag, "addAppNotice is not enabled ::: ignored");
                        continue;
                    }
                    onGoingList.add(an);
                }
            }

            // The whole merged list is written back under CONFIG_APP_NOTICE. An empty list
            // serializes to "[]" and so is still saved.
            String json = new Gson().toJson(onGoingList);
            if(!TextUtils.isEmpty(json)) {
                Logger.e(logTag, "addedNotice : " + json);
                setConfigValue("CONFIG_APP_NOTICE", json);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Linear search by notificationId; the first match ends it.
     */
    public final boolean isExist(ArrayList<AppNotice> list, int notiId) {
        try {
            for(AppNotice an : list){
                if(an.notificationId == notiId) {
                    Logger.e(logTag, "isExist : " + notiId);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        Logger.e(logTag, "isNotExist : " + notiId);
        return false;
    }

    /**
     * Replaces only the first entry with the same id, in place. If none matches, the list is
     * unchanged.
     */
    public final void update(ArrayList<AppNotice> list, AppNotice appNotice) {
        try {
            Logger.e(logTag, "update : " + appNotice.notificationId);
            int itemCount = list.size();
            for(int i=0; i<itemCount; i++){
                if(list.get(i).notificationId == appNotice.notificationId){
                    list.set(i, appNotice);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }



    /**
     * Parses the payload only to look for a forced-wakeup flag; nothing is stored. Unreadable JSON
     * gives false.
     */
    public final boolean isForceWakeUp(String json) {
        try {
            ArrayList<AppNotice> appNoticeArray = parseAppNotices(new JSONObject(json));
            if (appNoticeArray != null) {
                for (AppNotice an : appNoticeArray) {
                    if (an.isForcedWakeup())
                        return true;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * doUpdate fires from the update button and onClose from the close button. The close button is
     * hidden for forced updates.
     */
    public interface UpdateViewCloseListener {
        void doUpdate();
        void onClose();
    }
    /**
     * A missing or unreadable UPDATE_APP payload throws inside the try and yields false.
     */
    public boolean isForceUpdate(){
        try{
            UpdateData ud = loadUpdateData("UPDATE_APP");
            return ud.needToAppUpdate(versionName) && ud.isForceUpdate();
        } catch(Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }
    /**
     * Goes through shouldShowUpdate, so it can also delete UPDATE_APP when no newer version is
     * needed.
     */
    public boolean hasAppUpdatePopup(){
        UpdateData ud = loadUpdateData("UPDATE_APP");
        return shouldShowUpdate(ud, POPUP_STYLE_DEFAULT);
    }
    /*********
     * 업데이트 관련 데이터 처리 부분
     *
     */
    public View getUpdatePopupOnKBD(final UpdateViewCloseListener closeListener){
        // Records the request time and count for POPUP_STYLE_DEFAULT before returning the keyboard
        // layout, so this view shares throttling with showPopup. The caller's listener is attached
        // directly, with no dismiss wrapper.
        final UpdateData ud = loadUpdateData("UPDATE_APP");
        if(!shouldShowUpdate(ud, POPUP_STYLE_DEFAULT)){
            Logger.e(logTag, "showPopup ::: needToUpdate false ::: return");
            return  null;
        }
        saveUpdateRequestTime(POPUP_STYLE_DEFAULT);
        increaseUpdateNotiCount(ud, POPUP_STYLE_DEFAULT);
        return createUpdateView(POPUP_STYLE_INNER, ud, closeListener);

    }
    /**
     * Gating always uses POPUP_STYLE_DEFAULT; popupStyle only picks the layout. Returns null when
     * no prompt is due.
     */
    public AlertDialog showPopup(final Context context, int popupStyle, final UpdateViewCloseListener closeListener) {
        try {
            final UpdateData ud = loadUpdateData("UPDATE_APP");

            if(!shouldShowUpdate(ud, POPUP_STYLE_DEFAULT)){
                Logger.e(logTag, "showPopup ::: needToUpdate false ::: return");
                return  null;
            }
            Logger.e(logTag, "showPopup");
            ResourceLoader loader = ResourceLoader.createInstance(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, loader.style.get("FineCommonTheme.Dialog"));
            // Wraps the caller's listener so both buttons first dismiss the dialog held in
            // popupDialog, then notify the caller.
            View layout = createUpdateView(popupStyle, ud, new UpdateViewCloseListener() {
                @Override
                public void doUpdate() {
                    getPopupDialog(FineNoticeManager.this).dismiss();

                    if(closeListener != null) closeListener.doUpdate();
                    // On a forced update the calling Activity is finished before the store or
                    // landing page opens, so the user cannot go back to the outdated screen.
                    if(ud.isForceUpdate()){
                        if(context instanceof Activity){
                            try {
                                Activity activity = (Activity)context;
                                if( activity.isFinishing() == false) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }
                        }
                    }
                    doAppUpdate();
                }

                @Override
                public void onClose() {
                    getPopupDialog(FineNoticeManager.this).dismiss();
                    if(closeListener != null) closeListener.onClose();
                }
            });
            builder.setView(layout);
            // Not cancelable, so back and outside touches do nothing; only the buttons close it.
            builder.setCancelable(false);
            popupDialog = builder.create();
            popupDialog.show();

            // Counted only after show succeeds, so a failed build does not use up one of the five
            // allowed prompts.
            increaseUpdateNotiCount(ud, POPUP_STYLE_DEFAULT);
            saveUpdateRequestTime(POPUP_STYLE_DEFAULT);

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return popupDialog;
    }
    /**
     * Strings and views are looked up by resource name through ResourceLoader. Empty popup strings
     * keep the layout's own text. The version text gets two values in order: the installed
     * versionName, then the latest version.
     */
    public final View createUpdateView(int popupStyle, final UpdateData ud, final UpdateViewCloseListener closeListener){

        ResourceLoader loader = ResourceLoader.createInstance(context);
        String versionInfoStr = loader.getString("finecommon_version_info");
        String updateBtnStr = loader.getString("finecommon_version_update");

        View layout = loader.inflateLayout(popupStyle == POPUP_STYLE_INNER?"finecommon_layout_dialog_update_keyboard":"finecommon_layout_dialog_update");
        TextView titleText = (TextView)loader.findViewById(layout, "text_title");
        if( !TextUtils.isEmpty(ud.getPopupTitle()) )
            titleText.setText(ud.getPopupTitle());

        TextView descText = (TextView)loader.findViewById(layout, "text_description");
        if( !TextUtils.isEmpty(ud.getPopupDesc()))
            descText.setText(ud.getPopupDesc());

        TextView verisionText = (TextView)loader.findViewById(layout, "text_version");
        if( !TextUtils.isEmpty(versionInfoStr))
            verisionText.setText(String.format(versionInfoStr, versionName, ud.getLatestAppVersion()));
        else
            verisionText.setVisibility(View.GONE);

        TextView updateBtn = (TextView)loader.findViewById(layout, "btn_update");
        if( !TextUtils.isEmpty(updateBtnStr) )
            updateBtn.setText(updateBtnStr);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( closeListener != null ) closeListener.doUpdate();
            }
        });

        ImageView cancelBtn = (ImageView)loader.findViewById(layout, "btn_close");
        // Forced updates hide the close button, leaving update as the only way out.
        cancelBtn.setVisibility(ud.isForceUpdate() ? View.GONE : View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( closeListener != null ) closeListener.onClose();
            }
        });
        return layout;

    }


    /**
     * Uses the POPUP_STYLE_INNER time key and count, so notifications are throttled apart from
     * dialogs. Both a title and a description are needed.
     */
    public void doNotify(){
        try {
            final UpdateData ud = loadUpdateData("UPDATE_APP");
            if ( !shouldShowUpdate(ud,POPUP_STYLE_INNER) ){
                Logger.e(logTag, "doNotify ::: needToUpdate false ::: return");
                return;
            }
            if ( TextUtils.isEmpty(ud.getNotiTitle()) || TextUtils.isEmpty(ud.getNotiDesc()) ){
                Logger.e(logTag, "doNotify ::: No Title or Desc ::: return");
                return;
            }
            Logger.e(logTag, "doNotify");
            ResourceLoader loader = ResourceLoader.createInstance(context);

            // Id 1947350 is shared with doAppUpdate and handleUpdate, which cancel this
            // notification by the same number.
            FineNotification.Builder m_builder = new FineNotification.Builder(context)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setNotiID(1947350)
                    .setContentTitle(ud.getNotiTitle())
                    .setContentText(ud.getNotiDesc())
                    .setLargeIcon(ResourceLoader.resourceToUri(context, loader.drawable.get("fassdk_noti_icon_update")))
                    .setImportance(NotificationManager.IMPORTANCE_HIGH)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(loader.getApplicationIconID());

            // Tapping opens FineAppUpdateActivity with the stored update URL.
            m_builder.setContentIntent(PendingIntent.getActivity(context, 0, FineAppUpdateActivity.getIntent(context, ud.getUpdateURL()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            FineNotification notification = m_builder.build();
            notification.show();
            increaseUpdateNotiCount(ud, POPUP_STYLE_INNER);
            saveUpdateRequestTime(POPUP_STYLE_INNER);

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
    /**
     * Opens the update URL if one is stored, or else starts FineAppUpdateActivity with no URL. The
     * update notification is cancelled after the try, so it is removed even when opening fails.
     */
    public void doAppUpdate(){
        try {
            UpdateData ud = loadUpdateData("UPDATE_APP");
            String updateURL = ud.getUpdateURL();
            if(!TextUtils.isEmpty(updateURL)){
                CommonUtil.goLandingURL(context, updateURL);
            }else{
                FineAppUpdateActivity.startActivity(context, null);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        cancelNotification(1947350);
    }
    /**
     * The raw attachment text is stored under the key given by its command type, which is the key
     * loadUpdateData later reads. A disabled payload, or a message with no attachment, cancels the
     * update notification. No attachment also clears both stored update payloads.
     */
    public final void handleUpdate(JSONObject jr) {
        try {
            if( jr.has("attachment") ) {
                Logger.e("handleFCMMessage has attachment");
                String atc = jr.getString("attachment");
                UpdateData updateData = new UpdateData(atc);
                setConfigValue(updateData.getCommandType(),atc);
                if(!updateData.isEnabled()){
                    cancelNotification(1947350);
                }
            }else{
                deleteConfig("UPDATE_APP");
                deleteConfig("UPDATE_CONFIG");
                cancelNotification(1947350);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
    /************
     * 설정팝업 대한 설정값 확인부분
     */
    public boolean needToConfigUpdate(String command){
        try{
            UpdateData ud = loadUpdateData("UPDATE_CONFIG");
            boolean result =ud.needToConfigUpdate(command);
            if(!result){
                deleteConfig("UPDATE_CONFIG");
            }
            return result;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Deletes UPDATE_APP as soon as no newer version is needed. A forced update is due every time.
     * Otherwise the last request for this style must be 21,600,000 ms (six hours) old, checked by
     * CommonUtil.isExpired, and fewer than five prompts may have been shown for this version. A
     * null ud throws to the caller.
     */
    public final boolean shouldShowUpdate(UpdateData ud, int popupStyle) {
        boolean appUpdate = ud.needToAppUpdate(versionName);
        if(!appUpdate){
            deleteConfig("UPDATE_APP");
        }

        String key_update_request;
        if(popupStyle == POPUP_STYLE_DEFAULT){

            key_update_request = "KEY_LAST_UPDATE_REQUEST";
        }else{
            key_update_request = "KEY_LAST_UPDATE_REQUEST_NOTI";
        }

        if(appUpdate) {
            if( ud.isForceUpdate() || CommonUtil.isExpired(getConfigLongValue(key_update_request, 0L), 21600000L) ){
                return ud.isForceUpdate() || !isOverUpdateCount(ud, popupStyle);
            }
        }
        return false;
    }
    /*****************
     * 업데이트 노티데이터 호출 카운트 키
     */
    public final String buildUpdateCountKey(UpdateData ud, int popupStyle) {
        try {
            return "KEY_UPDATE_VERSION_"+ud.getLatestAppVersion() + "_" + popupStyle + "_COUNT" ;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }
    /**
     * Missing update data or an unreadable count counts as over the limit, which blocks non-forced
     * prompts. No stored count means none shown yet.
     */
    public final boolean isOverUpdateCount(UpdateData ud, int popupStyle){
        try {
            Logger.e("isOverUpdateNotification");
            if(ud == null )return true;
            String _key = buildUpdateCountKey(ud, popupStyle);
            String value = getConfigValue(_key);
            Logger.e("isOverUpdateNotification _key : " + _key);
            Logger.e("isOverUpdateNotification value : " + value);
            if( TextUtils.isEmpty(value) ) {
                return false;
            }else{
                int count = Integer.valueOf(value);
                return count >= 5;
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
        }
        return true;
    }
    public final void saveUpdateRequestTime(int popupStyle){
        // 0 equals POPUP_STYLE_DEFAULT. These keys must match the ones shouldShowUpdate reads, or
        // throttling stops working.
        String key = popupStyle == 0 ? "KEY_LAST_UPDATE_REQUEST" : "KEY_LAST_UPDATE_REQUEST_NOTI";
        setConfigValue(key,String.valueOf(System.currentTimeMillis()));
    }
    /**
     * Skips disabled payloads and payloads without a latest version, so no count key is made for
     * them. The first prompt stores "1"; each later one adds one to the stored text.
     */
    public final void increaseUpdateNotiCount(UpdateData ud, int popupStyle) {

        try {
            Logger.e("addUpdateNotificationCount");
            if(ud == null )return ;
            if(!ud.isEnabled() )return ;
            if(TextUtils.isEmpty(ud.getLatestAppVersion()) )return ;
            String _key = buildUpdateCountKey(ud, popupStyle);
            Logger.e("addUpdateNotificationCount _key : " + _key);
            String value = getConfigValue(_key);
            Logger.e("addUpdateNotificationCount value : " + value);
            if( TextUtils.isEmpty(value) ) {
                setConfigValue(_key, String.valueOf(1));
            }else{
                int count = Integer.valueOf(value);
                setConfigValue(_key,String.valueOf(count+1));
            }
        } catch(Exception e) {
            Logger.printStackTrace(e);
        }
    }
    /**
     * Returns null when the stored text cannot be built into UpdateData. Callers either catch the
     * resulting exception or check for null.
     */
    public final UpdateData loadUpdateData(String configKey){
        try {
            String updateKey = getConfigValue(configKey);
            return new UpdateData(updateKey);
        } catch(Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }
    /**
     * Removes every entry with this id from the ongoing list and appends the notice to the
     * completed list. The ongoing list is re-read only for the log.
     */
    public final void completeAppNotice(AppNotice appNotice) {
        if(appNotice == null ) return;
        try {
            Logger.e(logTag, "completeAppNotice : " + appNotice.toString());

            ArrayList<AppNotice> onGoingList = getOnGoingNotices();
            Logger.e(logTag, "onGoingList before : " + onGoingList.size());

            onGoingList = remove(onGoingList, appNotice.notificationId);
            String json = new Gson().toJson(onGoingList);
            if(!TextUtils.isEmpty(json)) {
                setConfigValue("CONFIG_APP_NOTICE", json);
            }

            onGoingList = getOnGoingNotices();
            Logger.e(logTag, "onGoingList after : " + onGoingList.size());

            ArrayList<AppNotice> completedList = getCompletedNotices();
            // Removes one oldest entry only when the list holds more than ten, before the append.
            // Example: 11 stored becomes 10, then 11 after the add, so the list settles at eleven.
            if(completedList.size() > 10) {
                completedList.remove(0);
            }

            completedList.add(appNotice);
            json = new Gson().toJson(completedList);
            if(!TextUtils.isEmpty(json)) {
                setConfigValue("CONFIG_APP_NOTICE_COMPLETE", json);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Builds a new list without entries of this id; the input list is left unchanged.
     */
    public final ArrayList<AppNotice> remove(ArrayList<AppNotice> list, int notiId) {
        ArrayList<AppNotice> returnList = new ArrayList<>();
        try {
            for(AppNotice an : list) {
                if(an.notificationId == notiId)
                    continue;
                returnList.add(an);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return returnList;
    }


    /**
     * Applies the time check, so a notice whose time has not yet come is skipped.
     */
    public final AppNotice getAppNotice(int popupStyle) {
        return getAppNotice(popupStyle, false);
    }

    public final AppNotice getAppNotice(int popupStyle, boolean ignoreTimeCheck) {
        try {
            ArrayList<AppNotice> onGoingList = getOnGoingNotices();
            if(onGoingList == null || onGoingList.size() == 0) {
                Logger.e(logTag, "appNotice is empty ::: return");
                return null;
            }

            // Returns the first match in stored order. isValidNotice runs on every notice visited,
            // whatever its template, so stale or disabled notices of any template met before a
            // match are moved to the completed list.
            for(AppNotice an : onGoingList) {
                if(isValidNotice(an, ignoreTimeCheck)) {
                    if(popupStyle == POPUP_STYLE_DEFAULT) {
                        if("NOTIBAR_DEFAULT".equalsIgnoreCase(an.notificationTemplateId)) {
                            return an;
                        }
                    } else if(popupStyle == POPUP_STYLE_INNER) {
                        if("POPUP_DEFAULT".equalsIgnoreCase(an.notificationTemplateId) || "THEME_UPDATE".equalsIgnoreCase(an.notificationTemplateId)) {
                            return an;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public final boolean isValidNotice(AppNotice an) {
        return isValidNotice(an, false);
    }

    /**
     * Checks in order: a time must exist; unless ignoreTimeCheck, the time must have arrived; the
     * notice must be enabled; and it must be under 86,400,000 ms (24 hours) past its time. The
     * last two failures also complete the notice. Because the time check comes first, a disabled
     * notice timed in the future is not completed yet.
     */
    public final boolean isValidNotice(AppNotice an, boolean ignoreTimeCheck) {

        if(an == null)
            return false;

        if( TextUtils.isEmpty(an.notificationTime) ) {
            Logger.e(logTag, "appNotice notificationTime is invalid ::: return ::: " + an.notificationTime);
            return false;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            Date currentTime = sdf.parse(an.notificationTime);
            if(!ignoreTimeCheck && System.currentTimeMillis() < currentTime.getTime()) {
                Logger.e(logTag, "appNotice notificationTime is not yet ::: return ::: " + an.notificationTime);
                return false;
            }

            if(!an.isEnabled()) {
                Logger.e(logTag, "appNotice is not enabled ::: return");
                completeAppNotice(an);
                return false;
            }

            if(System.currentTimeMillis() > (currentTime.getTime() + (24 * 60 * 60 * 1000))) {
                Logger.e(logTag, "appNotice notificationTime is old ::: return ::: " + an.notificationTime);
                completeAppNotice(an);
                return false;
            }
        } catch (ParseException e) {
            Logger.printStackTrace(e);
        }

        return true;
    }

    /**
     * Can complete stale notices as a side effect through getAppNotice.
     */
    public final boolean hasNotice(int popupStyle) {
        AppNotice appNotice = getAppNotice(popupStyle);
        if ( appNotice != null ) {
            Logger.e(logTag, "appNotice is null ::: return");
            return true;
        }
        return false;
    }
    /**
     * Same as hasNotice(POPUP_STYLE_INNER).
     */
    public final boolean hasNoticePopup(){
        AppNotice appNotice = getAppNotice(POPUP_STYLE_INNER);
        if ( appNotice != null ) {
            Logger.e(logTag, "appNotice is null ::: return");
            return true;
        }
        return false;
    }

    /**
     * Builds the notification from the notice values, sets lastNotiId so a later disabled push can
     * cancel it, and completes the notice so it is not offered again. Any failure returns false
     * and leaves the notice ongoing.
     */
    public final boolean showNoticeNotification(AppNotice appNotice, int notiId, int accentColor, int smallIconId, PendingIntent pendingSender) {
        try {
            if(appNotice == null) {
                Logger.e(logTag, "appNotice is null ::: return");
                return false;
            }

            String title = appNotice.values.title;
            String text = appNotice.values.text;

            int color = accentColor;

            FineNotification.Builder builder = new FineNotification.Builder(context);
            builder.setImportance(NotificationManager.IMPORTANCE_HIGH);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setColor(color);
            builder.setVibrate(appNotice.values.vibeOn);
            builder.setSound(appNotice.values.soundOn);

            // Each image URL is parsed in its own try, so a bad URL drops only that image and not
            // the notification.
            if(!TextUtils.isEmpty(appNotice.values.imgUrl)) {
                try {
                    builder.setLargeIcon(Uri.parse(appNotice.values.imgUrl));
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }

            if(!TextUtils.isEmpty(appNotice.values.bigPictureUrl)) {
                try {
                    builder.setBigPicture(Uri.parse(appNotice.values.bigPictureUrl));
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }

            // Passes a 2,000 ms delay to FineNotification before it is shown.
            builder.setNotiDelay(2000L);
            builder.setNotiID(notiId);
            builder.setContentIntent(pendingSender);
            builder.setSmallIcon(smallIconId);
            FineNotification notification = builder.build();
            notification.show();
            lastNotiId = notiId;
            completeAppNotice(appNotice);
            return  true;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Lets the anonymous listener in showPopup reach the dialog it must dismiss.
     */
    public static AlertDialog getPopupDialog(FineNoticeManager manager) {
        return manager.popupDialog;
    }

    public static String APP_NOTICE_ACTION = "APP_NOTICE_ACTION";
    public static String OPEN_DESIGN_THEME_CATEGORY = "OPEN_DESIGN_THEME_CATEGORY";
    public static String OPEN_PHOTO_THEME_MAIN = "OPEN_PHOTO_THEME_MAIN";


    /**
     * Set on every alarm intent, so receivers can tell notice alarms apart from other broadcasts.
     */
    public static final String ACTION_NOTICE_ALARM = "com.lantatix.notice.ACTION_NOTICE_ALARM";

    public static String logTag = "FineNoticeManager";
}
