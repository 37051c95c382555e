/*
 * Brings the app up to date in one of two ways, chosen by the optional UPDATE_URL extra. If a URL
 * is given, onCreate opens it and finishes. Otherwise onCreate creates a Play Core
 * AppUpdateManager and registers an install listener. Then every onResume calls checkForUpdate,
 * which either starts or resumes an immediate update flow or falls back to the market page.
 * updateUrl and appUpdateManager are shared between these steps: the manager exists only when
 * updateUrl is empty, so checkForUpdate must return early in the URL case.
 */
package com.lantatix.notice;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.lantatix.core.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class FineAppUpdateActivity extends AppCompatActivity {

    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult; any other request code
     * is passed to super.
     */
    private static final int REQUEST_CODE_UPDATE = 2000;

    /**
     * 업데이트 필요시 URL이 지정되면 해당 URL로 이동하여 업데이트 진행
     */
    public String updateUrl = null;

    /**
     * Assigned only in onCreate when no URL is given; it stays null on the URL path.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * The static helpers let the anonymous listeners reach the manager and the market page through
     * the activity reference.
     */
    public static AppUpdateManager getAppUpdateManager(FineAppUpdateActivity activity){
        return activity.appUpdateManager;
    }

    public static void goToAppStore(FineAppUpdateActivity activity){
        activity.openMarketPage();
    }

    public static Intent getIntent(Context context, String updateUrl){
        Intent intent = new Intent(context, FineAppUpdateActivity.class);
        // NEW_TASK is needed because callers may start this activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null or empty URL leaves the extra unset, so onCreate reads null and takes the in-app
        // update path.
        if(!TextUtils.isEmpty(updateUrl)) {
            intent.putExtra("UPDATE_URL", updateUrl);
        }
        return intent;
    }
    public static void startActivity(Context context, String updateUrl){
        // A failure to launch is logged rather than thrown to the caller.
        try {
            context.startActivity(FineAppUpdateActivity.getIntent(context, updateUrl));
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
    }

    public final void registerInstallListener() {
        // Create a listener to track request state updates.
        InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {

            @Override
            public void onStateUpdate(InstallState state) {
                // Once the download finishes, completeUpdate asks the manager to install it.
                if (state.installStatus() == 11) { // DOWNLOADED
                    Logger.e("onStateUpdate >>> InstallStatus.DOWNLOADED");
                    getAppUpdateManager(FineAppUpdateActivity.this).completeUpdate();
                } else if (state.installStatus() == 4) { // INSTALLED
                    Logger.e("onStateUpdate >>> InstallStatus.INSTALLED");
                }
            }
        };


        // Before starting an update, register a listener for updates.
        appUpdateManager.registerListener(listener);
    }

    /**
     * Android O 버전 이상 Activity 에서 띄우는 방법에대한 추가..
     */
    public final void dismissKeyguard() {
        // On O and later the keyguard is dismissed through KeyguardManager; older versions use the
        // window flag instead.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.e("onActivityResult >>> requestCode : " + requestCode + "\tresultCode : " + resultCode);
        // A result other than RESULT_OK, such as the user cancelling, closes the activity.
        // RESULT_OK leaves it open, and the next onResume checks the state again.
        if(requestCode == REQUEST_CODE_UPDATE){
            if (resultCode != RESULT_OK) {
                Logger.e("Update flow failed! Result code: " + resultCode);
                finish();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the no-title feature is set before the window content
        // is built.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        dismissKeyguard();
        updateUrl = getIntent().getStringExtra("UPDATE_URL");
        if(TextUtils.isEmpty(updateUrl)){
            appUpdateManager = AppUpdateManagerFactory.create(this);
            registerInstallListener();
        }else{
            // On the URL path the manager is never created; the activity opens the URL and closes.
            CommonUtil.goLandingURL(this, updateUrl);
            Logger.e("doUpdate ::: redirect url : " + updateUrl);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the update screen or from the background queries
        // the state again. For example, a finished download then reaches the DOWNLOADED branch and
        // is installed.
        checkForUpdate();
    }

    public final void checkForUpdate() {
        Logger.e("doUpdate()");
        // Required guard: appUpdateManager is null when a URL was given.
        if(!TextUtils.isEmpty(updateUrl)){
            return;
        }

        // 업데이트 정보 조회
        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        // If the update info can't be fetched, the market page is opened and the activity closes.
        appUpdateInfo.addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.e("onFailure : " + e.toString());
                        goToAppStore(FineAppUpdateActivity.this);
                        finish();
                    }
                }
        );

        // updateAvailability : 2 = UPDATE_AVAILABLE, 3 = DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        // update type 1 = IMMEDIATE
        appUpdateInfo.addOnSuccessListener(
                new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        Logger.e("isUpdateAvailable >>> onSuccess updateAvailability : " + appUpdateInfo.updateAvailability());
                        Logger.e("isUpdateAvailable >>> onSuccess isUpdateTypeAllowed : " + appUpdateInfo.isUpdateTypeAllowed(1));
                        // Four cases are handled: update available with immediate type allowed
                        // starts the flow; an update already in progress is resumed or completed;
                        // available but not immediately allowed goes to the store; anything else
                        // also goes to the store.
                        if (appUpdateInfo.updateAvailability() == 2
                                && appUpdateInfo.isUpdateTypeAllowed(1)) {
                            try {
                                // Request the update.
                                Logger.e("startUpdateFlowForResult()");
                                getAppUpdateManager(FineAppUpdateActivity.this).startUpdateFlowForResult(appUpdateInfo,
                                        1,
                                        FineAppUpdateActivity.this,
                                        REQUEST_CODE_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                Logger.printStackTrace(e);
                            } catch(Exception e){
                                Logger.printStackTrace(e);
                            }
                        } else if (appUpdateInfo.updateAvailability() == 3) {
                            //If an in-app update is already running, resume the update.
                            try {
                                // If the running update has already downloaded, it is installed
                                // rather than started again.
                                if(appUpdateInfo.installStatus() == 11){ // DOWNLOADED
                                    Logger.e("onStateUpdate : DOWNLOADED");
                                    getAppUpdateManager(FineAppUpdateActivity.this).completeUpdate();
                                }else {
                                    Logger.e("startUpdateFlowForResult() :: resume");
                                    getAppUpdateManager(FineAppUpdateActivity.this).startUpdateFlowForResult(appUpdateInfo,
                                            1,
                                            FineAppUpdateActivity.this,
                                            REQUEST_CODE_UPDATE);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                Logger.printStackTrace(e);
                            } catch(Exception e){
                                Logger.printStackTrace(e);
                            }

                        } else if(appUpdateInfo.updateAvailability() == 2
                                && !appUpdateInfo.isUpdateTypeAllowed(1)){
                            // Auto Update 불가능
                            goToAppStore(FineAppUpdateActivity.this);
                            // Both fallbacks open the market page and close, because the in-app
                            // flow can't be used here.
                            finish();
                        }else{
                            Logger.e("onFailure : Auto update unAvailable > Go AppStore");
                            goToAppStore(FineAppUpdateActivity.this);
                            finish();
                        }
                    }
                }
        );
    }

    /**
     * App Store 로 이동
     */
    public final void openMarketPage() {
        try {
            CommonUtil.goLandingURL(this, "market://details?id=" + getPackageName());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

}
