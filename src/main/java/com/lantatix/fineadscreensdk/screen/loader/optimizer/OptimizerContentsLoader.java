/*
 * Runs the optimizer lock-screen panel: it inflates the layout, shows battery and storage figures,
 * runs a "boost" that kills background processes while a progress bar fills, and manages a wide
 * native banner ad. setView first decides whether the wide banner is needed and hooks
 * updateBatteryInfo to the battery receiver. It then inflates the views and, through a worker
 * thread, posts startBatteryMonitoring back to the UI thread. Battery callbacks refresh the text
 * and save it to the "OptimizerPref" preferences, which bindViews reads back on older API levels.
 * hideWideBanner clears needWideBanner, which in turn lets canShowBannerAD allow the regular
 * banner.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import storage.info.StorageInfo;

/**
 * Screen loader whose view fields are filled by inflateLayout. bindViews, showWideBanner and
 * BoostTask use them without null checks, so inflateLayout must run before any of them.
 */
public class OptimizerContentsLoader extends ScreenContentsLoader {

    public TextView batteryPercentText, batteryStatusText, batteryTimeText;
    public TextView storagePercentText, storageText, storageVolumeText;
    public ProgressBar batteryBoostProgress;
    public ImageView batteryBoostFinishImage;
    public LinearLayout batteryBoostLayout;
    public TextView batteryBoostInfoText;
    public LinearLayout batteryBoostPercentLayout;
    public TextView batteryBoostPercentText;
    public TextView batteryBoostFinishText;

    /**
     * Running progress value published by BoostTask. onPreExecute resets it to 0 before each
     * boost.
     */
    public int boostProgressCount = 0;
    /**
     * Set in onPreExecute and cleared only when the finish animation ends. onBoostClick ignores
     * taps while it is true.
     */
    public boolean isBoosting = false;

    /**
     * Decided once in setView and cleared by hideWideBanner. canShowBannerAD returns its inverse,
     * so the regular banner is allowed only once the wide banner is no longer wanted.
     */
    public boolean needWideBanner = false;
    /**
     * Set when the fade-in animation ends and never reset in this class. After the first fade-in
     * completes, later showWideBanner calls do nothing.
     */
    public boolean wideBannerShown = false;
    public FrameLayout wideBannerContainer;

    public OptimizerContentsLoader(Context context) {
        super(context);
    }

    /**
     * Left bottom button. It launches the system battery-usage screen only when some activity
     * resolves that intent, so devices without one just skip the launch. The analytics event is
     * logged either way, and its exceptions are swallowed so logging cannot break the click.
     */
    private void onBatteryUsageClick(View v) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.resolveActivity(intent, 0) != null) {
            contentsLoaderRequest.doUnlockClick(intent, false);
        }

        try {
            FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_LEFT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Right bottom button. It hands an intent carrying a custom action string to the request for
     * unlocking, then logs the analytics event with failures swallowed.
     */
    private void onUnlockClick(View v) {
        Intent intent = new Intent();
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent, true);

        try {
            FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_RIGHT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AsyncTask.execute runs onPreExecute synchronously on the calling thread, so isBoosting is
     * already true when a quick second tap arrives. That tap is ignored.
     */
    private void onBoostClick(View v) {
        if (!isBoosting) {
            try {
                FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_BATTERY_BOOST_BTN");
                new BoostTask().execute();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Battery receiver callback, hooked up in setView. The null checks make a broadcast that
     * arrives before inflateLayout a no-op. A percent of -1 or below is treated as a receiver
     * error and nothing is shown or saved. When the status is empty, only the status text is
     * cleared and the time text keeps its old value.
     */
    private void updateBatteryInfo() {
        if (batteryPercentText != null && batteryStatusText != null && batteryTimeText != null) {
            int batteryPercent = BatteryBroadcastReceiver.getInstance().getBatteryPercent();
            String batteryStatus = BatteryBroadcastReceiver.getInstance().getBatteryStatusText();
            String batteryTime = BatteryBroadcastReceiver.getInstance().getBatteryTimeText();
            if (batteryPercent > -1) {
                batteryPercentText.setText(String.valueOf(batteryPercent));
                if (TextUtils.isEmpty(batteryStatus)) {
                    batteryStatusText.setText("");
                } else {
                    batteryStatusText.setText(batteryStatus);
                    if (TextUtils.isEmpty(batteryTime)) {
                        batteryTimeText.setText("");
                    } else {
                        batteryTimeText.setText(batteryTime);
                    }

                }

                // The last reading is saved so that bindViews can still show a status and time on
                // API levels where BatteryManager cannot supply them.
                final SharedPreferences preferences = context.getSharedPreferences("OptimizerPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("keyBatteryPercent", batteryPercent);
                editor.putString("keyBatteryStatus", batteryStatus);
                editor.putString("keyBatteryTime", batteryTime);
                editor.apply();
            } else {
                LogUtil.e("OptimizerContentsLoader", "BatteryBroadcastReceiver > Receiver Error");
            }
        }
    }

    /**
     * 1. binding view and battery info
     * 2. register broadcast receiver
     */
    private void startBatteryMonitoring() {
        bindViews();
        // bindViews shows an immediate snapshot. From then on the receiver keeps the text current
        // through the updateBatteryInfo listener set in setView.
        BatteryBroadcastReceiver.getInstance().registerBatteryReceiver(context);
    }

    /**
     * Called on the worker thread started in setView. It hops to the UI thread because bindViews
     * touches views. This requires context to be an Activity.
     */
    private void postStartMonitoring() {
        ((Activity) context).runOnUiThread(() -> startBatteryMonitoring());
    }

    /**
     * Empties and hides the banner container and brings back the boost button. Clearing
     * needWideBanner stops onResume and onNativeAdRefresh from reloading the banner and lets
     * canShowBannerAD return true.
     */
    public final void hideWideBanner() {
        if (wideBannerContainer != null) {
            wideBannerContainer.removeAllViews();
            wideBannerContainer.setVisibility(View.GONE);
        }
        if (batteryBoostLayout != null) {
            batteryBoostLayout.setVisibility(View.VISIBLE);
        }
        needWideBanner = false;
    }

    /**
     * Adds the optimizer layout to parent with weight 1 so it fills the remaining space. It then
     * looks up every widget by resource name through RManager, searching under parent.
     */
    public final void inflateLayout(LinearLayout parent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        parent.addView(RManager.getLayout(context, "fassdk_view_screen_optimizer"), layoutParams);

        // battery widget
        batteryPercentText = parent.findViewById(RManager.getID(context, "tv_optimizer_battery_percent"));
        batteryStatusText = parent.findViewById(RManager.getID(context, "tv_optimizer_battery_text"));
        batteryTimeText = parent.findViewById(RManager.getID(context, "tv_optimizer_battery_time"));

        // storage widget
        storagePercentText = parent.findViewById(RManager.getID(context, "tv_optimizer_storage_percent"));
        storageText = parent.findViewById(RManager.getID(context, "tv_optimizer_storage_text"));
        storageVolumeText = parent.findViewById(RManager.getID(context, "tv_optimizer_storage_volume"));

        batteryBoostProgress = parent.findViewById(RManager.getID(context, "progress_optimizer_battery_boost"));
        batteryBoostLayout = parent.findViewById(RManager.getID(context, "ll_optimizer_battery_boost"));
        batteryBoostInfoText = parent.findViewById(RManager.getID(context, "tv_optimizer_battery_boost_info"));
        batteryBoostFinishImage = parent.findViewById(RManager.getID(context, "iv_optimizer_battery_boost_finish"));
        batteryBoostPercentLayout = parent.findViewById(RManager.getID(context, "ll_optimizer_battery_boost_percent"));
        batteryBoostPercentText = parent.findViewById(RManager.getID(context, "iv_optimizer_battery_boost_percent"));
        batteryBoostFinishText = parent.findViewById(RManager.getID(context, "tv_optimizer_battery_boost_finish_text"));

        wideBannerContainer = parent.findViewById(RManager.getID(context, "layout_ad_wide_banner_container"));
    }

    /**
     * Sets the boost click listener, which also re-arms it after a finished boost has removed it.
     * It then fills in the battery and storage text.
     */
    public final void bindViews() {
        batteryBoostLayout.setOnClickListener(this::onBoostClick);

        final SharedPreferences preferences = context.getSharedPreferences("OptimizerPref", Context.MODE_PRIVATE);
        int batteryPercent;
        String batteryStatus;
        String batteryTime;

        // Sources by API level: Lollipop and above read the percent from BatteryManager, O and
        // above also read the charging status, and P and above also read the charge time. Whatever
        // a level cannot supply falls back to the values updateBatteryInfo saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);;

            // status
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int chargingStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                // A battery reported as charging but already at 100 percent is shown with the same
                // "full" text as a full status.
                if (chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                    if (batteryPercent == 100) {
                        batteryStatus = RManager.getText(context, "fassdk_optimizer_battery_status_full");
                    } else {
                        batteryStatus = RManager.getText(context, "fassdk_optimizer_battery_status_charging_ac");
                    }
                } else if (chargingStatus == BatteryManager.BATTERY_STATUS_FULL) {
                    batteryStatus = RManager.getText(context, "fassdk_optimizer_battery_status_full");
                } else {
                    batteryStatus = RManager.getText(context, "fassdk_optimizer_battery_status_discharging");
                }
            } else {
                batteryStatus = preferences.getString("keyBatteryStatus", null);
            }

            // time

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // computeChargeTimeRemaining returns -1 when no estimate is available, which sends
                // control to the capacity-based estimate. Example: 5,400,000 ms gives 1 hour and
                // 90 % 60 = 30 minutes, producing "1" plus the hour text plus "30" plus the minute
                // text.
                long remainingTime = batteryManager.computeChargeTimeRemaining();
                if (remainingTime > -1) {
                    long remainigHours = TimeUnit.MILLISECONDS.toHours(remainingTime);
                    long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60;

                    StringBuilder stringBuilder = new StringBuilder();
                    if (remainigHours > 0) {
                        stringBuilder.append(remainigHours);
                        stringBuilder.append(RManager.getText(context, "fassdk_optimizer_time_hour_text"));
                    }
                    if (remainingMinutes > 0) {
                        stringBuilder.append(remainingMinutes);
                        stringBuilder.append(RManager.getText(context, "fassdk_optimizer_time_minute_text"));
                    }
                    batteryTime = stringBuilder.toString();
                } else {
                    // estimate from battery capacity

                    int capacity = BatteryBroadcastReceiver.getCapacity(context);
                    // capacity / 10 is integer division done before the multiply. Example:
                    // capacity 3000 at 50 percent gives 300 * 50 = 15000 seconds, which is 4 hours
                    // and 600 / 60 = 10 minutes, shown as "4<hour> 10<minute>".
                    int estimatedSeconds = (int) ((capacity / 10) * batteryPercent);
                    StringBuilder stringBuilder = new StringBuilder();

                    int remainigHours = (int) (estimatedSeconds / 3600);
                    int remainingMinutes = (int) ((estimatedSeconds % 3600) / 60);

                    if (remainigHours > 0) {
                        stringBuilder.append(remainigHours);
                        stringBuilder.append(RManager.getText(context, "fassdk_optimizer_time_hour_text"));
                    }
                    if (remainingMinutes > 0) {
                        if (remainigHours > 0) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(remainingMinutes);
                        stringBuilder.append(RManager.getText(context, "fassdk_optimizer_time_minute_text"));
                    }

                    batteryTime = stringBuilder.toString();
                }
            } else {
                batteryTime = preferences.getString("keyBatteryTime", null);
            }
        } else {
            // Below Lollipop everything comes from the saved values. The percent shows 100 until
            // updateBatteryInfo has saved a reading.
            batteryPercent = preferences.getInt("keyBatteryPercent", 100);
            batteryStatus = preferences.getString("keyBatteryStatus", null);
            batteryTime = preferences.getString("keyBatteryTime", null);
        }

        batteryPercentText.setText(String.valueOf(batteryPercent));
        // As in updateBatteryInfo, the time text is set only when a status text is present.
        if (!TextUtils.isEmpty(batteryStatus)) {
            batteryStatusText.setText(batteryStatus);
            if (!TextUtils.isEmpty(batteryTime)) {
                batteryTimeText.setText(batteryTime);
            }
        }


        // storage view
        StorageInfo storageInfo = new StorageInfo(context);
        // Storage figures come from StorageInfo on each bind, and the percent text is set only
        // when the returned string is non-empty.
        String storagePercent = storageInfo.getFreeSpacePercent();

        if (!TextUtils.isEmpty(storagePercent))
            storagePercentText.setText(storagePercent);

        storageText.setText(RManager.getStringID(context, "fassdk_optimizer_storage_text"));

        // Builds the volume text as the free space, then a resource-defined separator, then the
        // total space.
        String storageSpace = storageInfo.getFreeSpace()
                + RManager.getText(context, "fassdk_optimizer_storage_div_unit")
                + storageInfo.getTotalSpace();

        if (!TextUtils.isEmpty(storageSpace))
            storageVolumeText.setText(storageSpace);

    }

    /**
     * Requests a native ad into the wide container. If it fails, the wide banner is hidden and the
     * regular banner is requested instead. Without a request object the wide banner is simply
     * hidden.
     */
    public final void loadWideBanner() {
        if (contentsLoaderRequest != null) {
            contentsLoaderRequest.doLoadNativeBanner(wideBannerContainer, new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    hideWideBanner();
                    contentsLoaderRequest.doShowBannerAD();
                }

                @Override
                public void onADLoaded(FineADView fineADView) {
                    // Wraps the ad in a WideAdBannerView with a close button and replaces any
                    // earlier content. It fades in only when the screen is on. Any exception while
                    // building the view falls back to the regular banner, the same as a load
                    // failure.
                    if (wideBannerContainer != null) {
                        try {
                            WideAdBannerView bannerView = new WideAdBannerView(context);
                            bannerView.addAdContentsView(fineADView);
                            bannerView.setCloseButtonListener(view -> closeAdView(fineADView, view));

                            wideBannerContainer.removeAllViews();
                            wideBannerContainer.addView(bannerView);


                            if(LibraryConfig.isScreenOn(context)) {
                                //배너 보여주는 모션
                                showWideBanner();
                            }
                        } catch (Exception e) {
                            hideWideBanner();
                            contentsLoaderRequest.doShowBannerAD();
                            LogUtil.printStackTrace(e);
                        }
                    }
                }

                // Closing destroys the ad view before hiding the container, and leaves
                // needWideBanner false, so the ad is not requested again.
                private void closeAdView(FineADView fineADView, View closeTarget) {
                    fineADView.destroy();
                    hideWideBanner();
                }
            });
        } else {
            hideWideBanner();
        }
    }

    public final void showWideBanner() {
        // The container is made visible before the animation starts because an animation on a GONE
        // view does not draw.
        if (wideBannerContainer != null && !wideBannerShown) {
            wideBannerContainer.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, RManager.r(context, "anim", "fassdk_wide_banner_fade_in"));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // nothing
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The boost button is hidden only if the banner is still on screen when the
                    // fade ends. A banner closed during the fade therefore does not leave both
                    // areas hidden.
                    if (wideBannerContainer.isShown()) {
                        batteryBoostLayout.setVisibility(View.GONE);
                    }
                    wideBannerShown = true;
                }
            });
            wideBannerContainer.startAnimation(anim);
        }
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        int leftBtnRes = RManager.getDrawableID(context, "fassdk_btn_app");
        View.OnClickListener leftBtnListener = this::onBatteryUsageClick;
        int rightBtnRes = RManager.getDrawableID(context, "fassdk_btn_unlock");
        View.OnClickListener rightBtnListener = this::onUnlockClick;
        return new ScreenBottomData(leftBtnRes, null, leftBtnListener, rightBtnRes, null, rightBtnListener);
    }

    @Override
    public void prepareContents(OnPreparedListener listener) {
        if (listener != null) {
            listener.onPrepared(1);
        }
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
        inflateLayout(previewData.parentsView);
        bindViews();
    }

    @Override
    public boolean canShowCurtainNews() {
        return true;
    }

    @Override
    @SuppressLint("CutPasteId")
    public void setView(LinearLayout parent) {
        // The listener is set before inflating. The broadcast path null-checks its views, so an
        // early callback does nothing rather than failing.
        needWideBanner = isNeedToShowWideBannerAD();
        BatteryBroadcastReceiver.getInstance().setOnBatteryReceiverListener(this::updateBatteryInfo);
        inflateLayout(parent);
        new Thread(this::postStartMonitoring).start();
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public void onResume() {
        // Only acts while the screen is on. Free versions reload the wide banner if it is still
        // wanted, and full versions always hide it.
        if(LibraryConfig.isScreenOn(context)) {

            if (!ScreenAPI.getInstance(context).isFullVersion()) {
                if (needWideBanner) {
                    loadWideBanner();
                }
            } else {
                hideWideBanner();
            }
        }
    }

    @Override
    public void destroy() {
        // The receiver is unregistered unless the host app's package name matches one fixed name,
        // in which case it stays registered after this loader is destroyed.
        if (!"com.pelrivik.battery".equalsIgnoreCase(context.getPackageName())) {
            BatteryBroadcastReceiver.getInstance().unregisterBatteryReceiver(context);
        }
    }

    @Override
    public boolean handleBackey() {
        return false;
    }

    @Override
    public boolean canShowBannerAD() {
        return !needWideBanner;
    }

    @Override
    public void onNativeAdRefresh() {
        if(needWideBanner)
            loadWideBanner();
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        return null;
    }

    /**
     * AsyncTask whose onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, while
     * doInBackground runs on a worker thread. It shares boostProgressCount, isBoosting and the
     * boost views with the outer loader.
     */
    public class BoostTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Number of running processes reported by ActivityManager, left at 0 when the list is
         * unavailable. It is inserted into the finish text.
         */
        public int processCount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isBoosting = true;
            boostProgressCount = 0;
            batteryBoostPercentLayout.setVisibility(View.VISIBLE);
            batteryBoostLayout.setVisibility(View.GONE);
            batteryBoostProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            batteryBoostProgress.setProgress(values[0]);
            // The text shows the bar's own progress, so a published value outside the bar's range
            // is displayed clamped, the same as the bar.
            batteryBoostPercentText.setText(String.valueOf(batteryBoostProgress.getProgress()));
        }

        @Override
        public void onPostExecute(String integer) {

            batteryBoostFinishImage.setVisibility(View.VISIBLE);
            batteryBoostLayout.setOnClickListener(null);

            batteryBoostFinishText.setText(String.format(RManager.getText(context, "fassdk_optimizer_finish_text"), processCount));
            batteryBoostFinishText.startAnimation(AnimationUtils.loadAnimation(context, RManager.r(context, "anim", "fassdk_optimizer_boost_finish_text_anim")));

            Animation anim = AnimationUtils.loadAnimation(context, RManager.r(context, "anim", "fassdk_optimizer_boost_finish_anim"));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The reset happens at animation start, so the percent view disappears as soon
                    // as the finish image begins animating.
                    batteryBoostProgress.setVisibility(View.GONE);
                    batteryBoostProgress.setProgress(0);
                    batteryBoostLayout.setVisibility(View.VISIBLE);
                    batteryBoostPercentLayout.setVisibility(View.GONE);
                    batteryBoostInfoText.setText(RManager.getStringID(context, "fassdk_optimizer_boost_text2"));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // isBoosting stays true until the finish image disappears, keeping taps
                    // ignored for the whole finish sequence.
                    batteryBoostFinishImage.setVisibility(View.GONE);
                    isBoosting = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // nothing
                }
            });
            batteryBoostFinishImage.startAnimation(anim);
        }

        @Override
        public String doInBackground(Integer... integers) {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = null;
            if (activityManager != null) {
                procInfos = activityManager.getRunningAppProcesses();
            }

            if (procInfos != null) {
                processCount = procInfos.size();
            }

            // Under 100 processes it runs 100 steps of +1 each, killing process i on step i.
            // Example: with 30 processes, steps 0 to 29 kill and the other 70 only wait, ending at
            // 100. Otherwise there is one step per process, each adding 100 / processCount; with
            // exactly 100 processes that is 1 per step.
            if (processCount < 100) {
                for (int i = 0; i < 100; i++) {
                    boostProgressCount++;

                    try {
                        if (i < processCount) {
                            ActivityManager.RunningAppProcessInfo appProcess = null;
                            if (procInfos != null) {
                                appProcess = procInfos.get(i);
                            }
                            // The app's own package is skipped so the boost does not kill its own
                            // process.
                            if (appProcess != null && !appProcess.processName.equals(context.getPackageName())) {
                                activityManager.killBackgroundProcesses(appProcess.processName);
                            }
                        }
                        // The 50 ms sleep paces the progress bar, about 5 seconds for 100 steps.
                        // An interrupt is logged and the loop simply continues.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    publishProgress(boostProgressCount);
                }
            } else {
                int eachProcCount = 100 / processCount;
                for (int i = 0; i < processCount; i++) {
                    boostProgressCount += eachProcCount;

                    try {

                        ActivityManager.RunningAppProcessInfo appProcess = null;
                        if (procInfos != null) {
                            appProcess = procInfos.get(i);
                        }
                        if (appProcess != null && !appProcess.processName.equals(context.getPackageName())) {
                            activityManager.killBackgroundProcesses(appProcess.processName);
                        }

                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    publishProgress(boostProgressCount);
                }
            }

            // The result is ignored by onPostExecute, which reads processCount directly.
            return null;
        }
    }
}
