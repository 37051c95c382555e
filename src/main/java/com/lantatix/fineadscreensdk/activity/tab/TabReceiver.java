/*
 * Routes broadcasts from notifications and widgets to the matching screen of the app. onReceive
 * first drops intents whose package_name extra is not this app's own package. It then handles two
 * special actions, app notice click and weather refresh, and returns early. Every other action is
 * mapped to a tab index that picks one branch: toggling the flash, opening the main or a detail
 * screen from a JSON payload, loading the contents hub before opening recommendation or news,
 * opening search, or forwarding to ScreenMainActivity. All branches except flash then close system
 * dialogs and send the unlock-mode local broadcast.
 */
package com.lantatix.fineadscreensdk.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.firstscreen.FirstScreenPackage;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import app.util.LandingUrlHelper;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.activity.DialogActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenMainActivity;
import com.lantatix.fineadscreensdk.activity.ScreenTabActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finechubsdk.activity.CHubActivity;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.CamManager;
import com.ralvarel.english.util.TNotificationManager;
import com.google.gson.Gson;
import com.valdavia.weatherlibrary.WeatherNotiManager;

import app.hub.FontManager;

import weather.listener.ForceWeatherListener;

import java.util.Locale;

import app.ui.ToastUtils;

import database.SettingsDatabase;

import org.json.JSONObject;

import app.listener.ContentsHubListener;

import weather.WeatherActivityLauncher;

import media.ImageConstants;

/**
 * 알림/위젯에서 보낸 탭 이동 액션을 처리하는 리시버
 */
public class TabReceiver extends BroadcastReceiver {

    /**
     * Word 추가 플레그
     */
    public static final String EXTRA_WORD = "EXTRA_WORD";

    /**
     * Sends ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade closes before a screen appears;
     * any exception from sendBroadcast is logged and swallowed so the caller keeps going.
     */
    public final void closeSystemDialogs(Context context) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * flash on/off
     *
     * @param context
     */
    public final void toggleFlash(Context context) {

        // Reads the current flash state and asks for the opposite; when getInstance returns null
        // nothing is toggled and no event is logged.
        CamManager mCamMgr = CamManager.getInstance(context);
        if (mCamMgr != null) {
            boolean bFlashOn = !mCamMgr.isFlashOn();
            mCamMgr.turnFlash(bFlashOn);

            //on일때만?
            if (bFlashOn) {
                // Only switching on is logged, so turning the flash off leaves no analytics event.
                FirebaseAnalyticsHelper.getInstance(context).writeLog("FLASH_FROM_NOTIFICATION");
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            // The package_name extra must equal this app's package; when it is missing, empty or
            // names another package, the method returns here and nothing else runs.
            String fromPackageName = intent.getStringExtra("package_name");
            String src_pkg = context.getPackageName();
            if (TextUtils.isEmpty(fromPackageName) || !fromPackageName.equals(src_pkg)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String action = intent.getAction();

        // An empty or missing action skips all handling, including the dialog closing and unlock
        // broadcast at the end.
        if (!TextUtils.isEmpty(action)) {

            // App notice clicks hand extra_data to AppNoticeManager and return, so they skip the
            // tab mapping and the final closing step.
            if (FineNoticeManager.APP_NOTICE_ACTION.equalsIgnoreCase(action)) {
                String extraData = intent.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(extraData)) {
                    AppNoticeManager.getInstance(context).handleClickAction(extraData);
                }
                return;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.refresh_weather")) {
                // DialogActivity is started with argument 1 only when the lock screen is disabled,
                // and system dialogs are closed right after it.
                if (!SettingsDatabase.getDatabase(context).isLockScreenEnabled()) {
                    DialogActivity.startActivity(context, 1);
                    closeSystemDialogs(context);
                }
                try {
                    // The forced update reports back through the listener, which shows a success
                    // or location-error toast and refreshes the notification only on success; a
                    // failure to start the update is logged, and the branch returns either way.
                    WeatherNotiManager.getInstance().forceUpdateWeatherData(context, new ForceWeatherListener() {
                        @Override
                        public void onResponse(boolean isSuccess) {
                            ToastUtils.showToast(context, ResourceLoader.createInstance(context).getString(isSuccess ? "fassdk_weather_update" : "weatherlib_dialog_location_error_msg"));
                            if (isSuccess) {
                                TNotificationManager.updateNotification(context);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                return;
            }

            // Built for every remaining action but only started by the final else branch.
            Intent intentActivity = new Intent(context, ScreenMainActivity.class);

            // 0: 기본, 1: 사전, 2: 번역, 3: 스토리, 4: 검색, 9: 뉴스, 13: 플래시, 14: 추천앱, 15: 앱 메인
            int tabIdx = 0;
            // Plain and _popup variants of dictionary and translation share one index; any
            // unrecognized action keeps 0 and reaches the final else, opening ScreenMainActivity
            // with TAB_IDX 0.
            if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_dic") || action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_dic_popup")) {
                tabIdx = 1;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_news")) {
                tabIdx = 9;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_trans") || action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_trans_popup")) {
                tabIdx = 2;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_search_popup")) {
                tabIdx = 4;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_story")) {
                tabIdx = 3;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_flash")) {
                tabIdx = 13;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.tab_recommend_app")) {
                tabIdx = 14;
            } else if (action.equalsIgnoreCase("com.lantatix.fineadscreensdk.app_main")) {
                tabIdx = 15;
            }


            // Flash (13) only toggles the torch and opens no screen, which is why it is excluded
            // from the closing step at the end.
            if (tabIdx == 13) {
                toggleFlash(context);
            } else if (tabIdx == 15) {

                // The isWidget extra only chooses which analytics event is written; the rest of
                // the branch is the same for widget and notification clicks.
                if (intent.getBooleanExtra("isWidget", false)) {   //widget에서 click인 경우..
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("WIDGET_CLICK");
                } else {
                    FirebaseAnalyticsHelper.getInstance(context).writeLog("MAIN_FROM_NOTIFICATION");
                }

                // extra_data is a JSON object whose category picks the screen; for example
                // {"category":"album","id":"42"} opens IMAGE_CONTENT_URI + "/42" in an external
                // image viewer.
                String jsonParam = intent.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(jsonParam)) {

                    try {
                        // getString throws when category or url is absent, and the catch below
                        // logs it; because url is read after the category branch, a payload
                        // without url still opens its screen but skips the landing page.
                        JSONObject jsonObject = new JSONObject(jsonParam);
                        String category = jsonObject.getString("category");
                        if ("weather".equalsIgnoreCase(category)) {
                            PermissionChecker permissionChecker = new PermissionChecker(context);
                            // When weather permission is still needed, the weather screen opens
                            // only after the group check grants it.
                            if (permissionChecker.needToWeatherPermission()) {
                                permissionChecker.doCheck("GROUP_WEATHER_PERMISSION", new PermissionCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        WeatherActivityLauncher.startActivity(context);
                                    }

                                    @Override
                                    public void onPermissionDenied(boolean isNeverAskAgain) {
                                    }

                                });
                            } else {
                                WeatherActivityLauncher.startActivity(context);
                            }
                        } else if ("album".equalsIgnoreCase(category) && !jsonObject.isNull("id")) {   //앨범사진 표시
                            Uri photoUri = Uri.parse(ImageConstants.IMAGE_CONTENT_URI + "/" + jsonObject.getString("id"));

                            Intent intentView = new Intent(Intent.ACTION_VIEW);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a
                            // receiver, not from an activity.
                            intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentView.setDataAndType(photoUri, "image/*");
                            context.startActivity(intentView);
                        } else if ("bravolor".equalsIgnoreCase(category) && !jsonObject.isNull("BravolorModel")) {
                            // The model sits in the payload as a nested JSON string and is decoded
                            // with Gson; idiom and braneto follow the same pattern with their own
                            // key and details screen.
                            final BravolorModel model = new Gson().fromJson(jsonObject.getString("BravolorModel"), BravolorModel.class);
                            BravolorDetailsActivity.startActivity(
                                    context,
                                    model,
                                    null,
                                    0,
                                    true,
                                    false
                            );
                        } else if ("idiom".equalsIgnoreCase(category) && !jsonObject.isNull("IdiomModel")) {
                            final IdiomModel model = new Gson().fromJson(jsonObject.getString("IdiomModel"), IdiomModel.class);
                            IdiomDetailsActivity.startActivity(
                                    context,
                                    model,
                                    null,
                                    0,
                                    true,
                                    false
                            );
                        } else if ("braneto".equalsIgnoreCase(category) && !jsonObject.isNull("BranetoModel")) {
                            final BranetoModel model = new Gson().fromJson(jsonObject.getString("BranetoModel"), BranetoModel.class);
                            BranetoDetailsActivity.startActivity(
                                    context,
                                    model,
                                    null,
                                    0,
                                    true,
                                    false
                            );
                        } else if (!"health".equalsIgnoreCase(category)) {
                            // Any other category except health opens ScreenActivity with that
                            // category; health opens no screen here and relies only on the url.
                            ScreenActivity.startActivityNoLock(context, category);
                        }

                        // A non-empty url is opened after the launch above, whatever the category.
                        String url = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            LandingUrlHelper.goLandingURL(context, url);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    // Without extra_data the default ScreenActivity is opened.
                    ScreenActivity.startActivityNoLock(context);
                }

            } else if (tabIdx == 14) {
                // The recommendation screen is started from onLoaded, so it opens only after the
                // contents hub has finished initializing; onFailed opens nothing.
                ConfigManager configManager = ConfigManager.getInstance(context);

                FontManager.initialize(context, ScreenAPI.getInstance(context).isFullVersion(), false, FineFontManager.getInstance(context).getCurrentTypface(), configManager.getAppKey(), configManager.getContentsHubAppKey(), FineADConfig.getInstance(context).getGoogleADID(), new ContentsHubListener() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onLoaded() {
                        RecommendAppActivity.startActivity(context);
                    }
                });

            } else if (tabIdx == 9) {
                // News follows the same initialize-then-open flow as the recommendation branch
                // above.
                FirebaseAnalyticsHelper.getInstance(context).writeLog("NEWS_FROM_NOTIFICATION");
                // CHUB
                ConfigManager configManager = ConfigManager.getInstance(context);

                FontManager.initialize(context, ScreenAPI.getInstance(context).isFullVersion(), false, FineFontManager.getInstance(context).getCurrentTypface(), configManager.getAppKey(), configManager.getContentsHubAppKey(), FineADConfig.getInstance(context).getGoogleADID(), new ContentsHubListener() {
                    @Override
                    public void onFailed() {
                        // fail
                    }

                    @Override
                    public void onLoaded() {
                        // ok
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage())) {
                            // CHubActivityV2 is chosen only on Lollipop or later with a Korean
                            // default language; every other device gets CHubActivity.
                            CHubActivityV2.startActivity(context);
                        } else {
                            CHubActivity.startActivity(context);
                        }
                    }
                });
            } else if (tabIdx == 4 && !FirstScreenPackage.getInstance(context).isRalvaRelApp()) {
                // Search is handled here only when isRalvaRelApp is false; otherwise
                // tab_search_popup falls through to the final else and opens ScreenMainActivity
                // with TAB_IDX 4.
                FirebaseAnalyticsHelper.getInstance(context).writeLog("WEB_SEARCH_FROM_NOTIFICATION");
                String jsonParam = intent.getStringExtra("extra_data");
                com.lantatix.util.LogUtil.e("TabReceiver", "extra_data : " + jsonParam);
                if (!TextUtils.isEmpty(jsonParam)) {
                    try {
                        ScreenTabActivity.startActivity(context, 4);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    ScreenTabActivity.startActivity(context, 4);
                }

            } else {
                // The original action, tab index, PARAM_OPTION (default 0) and EXTRA_WORD are
                // copied onto the intent for ScreenMainActivity.
                intentActivity.setAction(action);
                intentActivity.putExtra("TAB_IDX", tabIdx);
                intentActivity.putExtra("PARAM_OPTION", intent.getIntExtra("PARAM_OPTION", 0));
                intentActivity.putExtra(EXTRA_WORD, intent.getStringExtra(EXTRA_WORD));
                // NEW_TASK is required to start from a receiver; CLEAR_TOP clears activities above
                // an existing ScreenMainActivity in the task instead of stacking a new one on top.
                intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(intentActivity);
            }

            // Runs right after every branch except flash, so the unlock-mode broadcast is sent
            // even before screens that open later from an asynchronous callback.
            if (tabIdx != 13) {
                closeSystemDialogs(context);

                //lock화면에서 TOP으로 갈 경우 일반모드가 됨.
                CommonUtil.sendLocalBroadcast(context, Constants.ACTION_SET_UNLOCK_MODE);
            }
        }
    }
}
