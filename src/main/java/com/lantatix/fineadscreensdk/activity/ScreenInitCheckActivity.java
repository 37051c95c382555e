/*
 * Runs a first-run setup sequence. Each time the activity resumes, getInitType picks the next
 * pending step from stored flags, and doSetupInit acts on it. Steps are checked in a fixed order:
 * a manual overlay shown in place, lock-screen setup, permission checks, then contents selection.
 * When none is pending, the init-complete flag is set and the activity finishes. The lock,
 * permission and contents steps each launch a separate activity; on return, onResume evaluates
 * again, so progress depends on those screens changing the flags in ScreenPreference and
 * SettingsDatabase.
 */
package com.lantatix.fineadscreensdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import database.SettingsDatabase;

public class ScreenInitCheckActivity extends HomeKeyActivity {
    /**
     * Request code for the lock setup screen; its result is handled in onActivityResult to mark
     * the lock info as shown.
     */
    public final static int REQUEST_UPDATE_LOCK_SET = 13425;
    public final static int REQUEST_PERM_ALL = 13426;

    // 초기 설정 단계
    private static final int INIT_MANUAL = 0;
    private static final int INIT_LOCK = 1;
    private static final int INIT_PERM = 2;
    private static final int INIT_CONTENTS = 3;
    /**
     * The only step code that makes doSetupInit finish the activity.
     */
    private static final int INIT_COMPLETE = 4;

    /**
     * Context carrying the dark or light theme chosen in onCreate; the layout is inflated through
     * it.
     */
    public Context themeContext;
    public Activity activity;
    public ScreenPreference preference;

    /**
     * Read from the launch intent; when true, getInitType never returns the lock step.
     */
    public boolean lockModeEnable;
    public SettingsDatabase database;
    public FrameLayout rootLayout;
    /**
     * Non-null exactly while the manual overlay is attached to rootLayout; back handling and
     * showManualScreen rely on this.
     */
    public View manualView;
    public ResourceLoader resourceLoader;

    /**
     * Any exception while starting, such as a missing manifest entry, is only logged.
     */
    public static void startActivityForResult(Activity activity, boolean lockModeEnable, int request) {
        try {
            Intent intent = new Intent(activity, ScreenInitCheckActivity.class);
            intent.putExtra("isLockModeEnable", lockModeEnable);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, request);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        resourceLoader = ResourceLoader.createInstance(this);
        database = SettingsDatabase.getDatabase(this);

        // Inflating through a ContextThemeWrapper gives the views the chosen theme without
        // changing the activity's own theme.
        int themeResId = database.isDarkTheme() ? resourceLoader.style.get("FirstScreenTheme.DarkMode") : resourceLoader.style.get("FirstScreenTheme.LightMode");

        themeContext = new ContextThemeWrapper(this, themeResId);
        setContentView(resourceLoader.inflateLayout(themeContext, "fassdk_activity_check_init_screen"));
        rootLayout = (FrameLayout) findViewById(resourceLoader.id.get("ll_root"));

        activity = this;

        preference = ScreenPreference.getInstance(ScreenInitCheckActivity.this);
        // Passes the update-user flag to the preference before any step is evaluated.
        preference.setInitConfig(database.isUpdateUser());

        Intent intent = getIntent();

        // Defaults to false, so a launch without the extra may still offer the lock step.
        lockModeEnable = intent.getBooleanExtra("isLockModeEnable", false);

        LogUtil.e("ScreenInitCheckActivity", "onCreate isLockModeEnable : " + lockModeEnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("ScreenInitCheckActivity", "onActivityResult : " + requestCode);

        // Only the lock setup result is handled. Marking the info as shown makes getInitType skip
        // the lock step on the next onResume, and clearing the run flag lets the sequence
        // continue.
        switch (requestCode) {

            case REQUEST_UPDATE_LOCK_SET: {
                database.setShowLockScreenInfo(true);
                database.setRunLockScreenInfo(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the run flag so that a later run of this activity can launch lock setup again,
        // even if the previous one ended partway through.
        database.setRunLockScreenInfo(false);
    }

    /**
     * For users who are not update users, the lock step is offered only if its info was never
     * shown, lock mode is off, the config asks for it, and permissionHelper (from the superclass)
     * has the overlay permission defined; then the permission step follows if one is needed.
     * Update users skip both checks but still reach the system-overlay check. Example: a new user
     * whose lock info is already shown and whose needToCheckPerm is false falls through to the
     * overlay and contents checks.
     */
    public final int getInitType() {
        if (needToShowManual()) {
            return INIT_MANUAL;
        } else if (!database.isUpdateUser()) {
            if (!database.isShowLockScreenInfo()) {
                if (!lockModeEnable && ConfigManager.getInstance(activity).getConfigAskToLock() && permissionHelper.isDefinedPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    return INIT_LOCK;
                }
            }
            if (preference.needToCheckPerm()) {
                return INIT_PERM;
            }
        }

        if (preference.needToSystemOverlay()) {
            return INIT_PERM;
        }

        if (!preference.isSelectScreenContents()) {
            // The contents step applies only if the package supports selection; otherwise
            // selection is marked done so this check passes from then on.
            if (FirstScreenPackage.getInstance(ScreenInitCheckActivity.this).isSelectContents()) {
                return INIT_CONTENTS;
            } else {
                preference.setSelectScreenContents(true);
            }
        }

        return INIT_COMPLETE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs when a launched step's activity returns, so the next step is picked
        // again from the updated flags.
        int nInitType = getInitType();
        LogUtil.e("ScreenInitCheckActivity", "onResume nInitType : " + nInitType);
        doSetupInit(nInitType);
    }

    @Override
    public void onBackPressed() {
        // While the manual overlay is showing, back closes the overlay and advances the sequence
        // instead of leaving the activity.
        if (manualView != null) {
            dismissManualScreen();
        } else {
            super.onBackPressed();
        }
    }

    public final void dismissManualScreen() {
        try {
            rootLayout.removeView(manualView);
            manualView = null;

            // Marking the manual as shown makes needToShowManual false, so the next getInitType
            // moves past the manual step.
            preference.setShowManualScreen(true);
            int nInitType = getInitType();
            doSetupInit(nInitType);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void doSetupInit(int nInitType) {
        if (nInitType == INIT_COMPLETE) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_COMPLETE ::: finish");
            preference.setInitComplete(true);
            finish();

        } else if (nInitType == INIT_MANUAL) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit doShowManual");
            showManualScreen();
        } else if (nInitType == INIT_LOCK) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_LOCK");
            // onResume can run several times while lock setup is pending; this flag keeps it from
            // being launched more than once.
            if (!database.isRunLockScreenInfo()) {
                database.setRunLockScreenInfo(true);
                ScreenSetLockActivity2.startAcitvityForResult(activity, REQUEST_UPDATE_LOCK_SET, 0, false);
            }
        } else if (nInitType == INIT_PERM) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_PERM");
            String[] permList = null;
            // Only the first permission launch passes the list from getNeedToCheckPerms(false);
            // every later launch passes null.
            if (!preference.isCheckPermissionAll()) {
                preference.setCheckPermissionAll(true);
                permList = permissionHelper.getNeedToCheckPerms(false);
            }
            PermCheckActivity.startAcitvityForResult(activity, REQUEST_PERM_ALL, permList);
        } else if (nInitType == INIT_CONTENTS) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_CONTENTS");
            // Launched without a result request; when it returns, onResume checks
            // isSelectScreenContents again.
            ScreenContentsSelActivity.startActivity(ScreenInitCheckActivity.this);
        }
    }

    /**
     * Returns false when no manual is needed, and true when the overlay is already attached or has
     * just been added, so it is never added twice.
     */
    public final boolean showManualScreen() {
        boolean needToShowManual = needToShowManual();
        if (!needToShowManual) {
            return false;
        }
        if (manualView != null) {
            return true;
        }
        manualView = RManager.getLayout(this, "fassdk_activity_manual");
        ImageView imageView = (ImageView) manualView.findViewById(RManager.r(this, "id", "iv_content"));
        imageView.setImageResource(getManualImageResId());
        ImageView btClose = (ImageView) manualView.findViewById(RManager.getID(this, "bt_close"));
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeManualScreen(ScreenInitCheckActivity.this);
                // The click is logged after the overlay has been dismissed and the next step
                // started.
                FirebaseAnalyticsHelper.getInstance(ScreenInitCheckActivity.this.activity).writeLog("CLICK_MANUAL_X_BTN");
            }
        });

        rootLayout.addView(manualView);

        return true;
    }

    public final boolean needToShowManual() {
        FirstScreenPackage packages = FirstScreenPackage.getInstance(ScreenInitCheckActivity.this);
        // The manual applies only under a Korean locale and when the package ID is not 2. Any
        // other locale marks it as shown straight away, but an excluded package under a Korean
        // locale leaves the flag untouched, so the check repeats each time.
        if (CommonUtil.isKoreanLocale() && packages.getPackageId(this) != 2) {
            if (!packages.isFirstScreenBravolorApp() && !packages.isFirstScreenBranetoApp() && !packages.isFirstScreenIdiomApp()) {
                if (!preference.isShowManualScreen())
                    return true;
            }
        } else {
            preference.setShowManualScreen(true);
        }
        return false;
    }

    public final int getManualImageResId() {
        FirstScreenPackage packages = FirstScreenPackage.getInstance(ScreenInitCheckActivity.this);
        int packageId = packages.getPackageId(this);
        // The general image is the fallback for unknown package IDs, and it is also kept if a
        // lookup throws.
        int nResId = RManager.getDrawableID(this, "fassdk_mna_all");
        try {
            switch (packageId) {
                case 0:
                    nResId = RManager.getDrawableID(this, "fassdk_manual_1");
                    break;
                case 1:			// 최신뉴스
                    nResId = RManager.getDrawableID(this, "fassdk_mna_news");
                    break;
                case 2:			// 할일
                    nResId = RManager.getDrawableID(this, "fassdk_mna_todo");
                    break;
                case 3:			// 유머
                    nResId = RManager.getDrawableID(this, "fassdk_mna_humor");
                    break;
                case 4:			// 베터리
                    nResId = RManager.getDrawableID(this, "fassdk_mna_bettery");
                    break;
                case 5:			// 사진
                    nResId = RManager.getDrawableID(this, "fassdk_mna_gallery");
                    break;
                case 6:			// 여행
                    nResId = RManager.getDrawableID(this, "fassdk_mna_travel");
                    break;
                case 7:			// 날씨
                    nResId = RManager.getDrawableID(this, "fassdk_mna_weather");
                    break;
                default:
                    nResId = RManager.getDrawableID(this, "fassdk_mna_all");
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return nResId;
    }

    /**
     * Static wrapper used by the close button's listener.
     */
    public static void closeManualScreen(ScreenInitCheckActivity activity) {
        activity.dismissManualScreen();

    }

    public static Activity getActivity(ScreenInitCheckActivity activity) {
        return activity.activity;
    }
}
