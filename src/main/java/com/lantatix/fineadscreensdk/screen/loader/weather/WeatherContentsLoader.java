/*
 * Drives the weather page of the screen. prepareContents creates a WeatherLibraryManager and
 * routes its data callback to onWeatherDataLoaded. setView inflates the layout on the UI thread
 * and draws any cached data through updateWeatherViews. onResume picks the banner mode and asks
 * for fresh data. Below the weather info, one slot is shared by a weather report card, one-line
 * news and a wide native banner, and the reportVisible, wideBannerNeeded and bannerLoading flags
 * decide which of them shows. placeSearchPending and permissionPending record trips to other
 * screens and permission prompts, so that onResume can react to them.
 */
package com.lantatix.fineadscreensdk.screen.loader.weather;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.view.OneLineNewsView;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;
import com.valdavia.weatherlibrary.view.WeatherLifeInfoView;
import com.valdavia.weatherlibrary.view.WeatherProgress;

import weather.data.PlaceDataResult;
import weatherdata.WeatherReportData;

import weather.dialog.WeatherReportDialog;
import weather.dialog.WeatherShareDialog;

import weather.listener.LocationCheckCallback;

import java.util.ArrayList;
import java.util.Locale;

import toast.ToastHelper;

import weather2.WeatherPreferences;
import weather2.PlaceDataManager;
import weather2.AnalyticsLogger;
import weather2.WeatherUtil;

import database.SettingsDatabase;

import theme.ThemePermissionHelper;

import app.hub.FontManager;

import app.listener.ContentsHubListener;

import weather.WeatherActivityLauncher;
import weather.WeatherLibraryManager;

public class WeatherContentsLoader extends ScreenContentsLoader {

    /**
     * Looks up layouts, views, strings, drawables, animations and raw files by name strings
     * instead of generated ids. It is created once in the constructor and used by every method
     * that touches the UI.
     */
    public final ResourceLoader resourceLoader;

    /**
     * Root of the inflated weather layout. loadWideBanner passes it to doLoadNativeBanner as the
     * banner's host view.
     */
    public View weatherView;
    
    /**
     * Holds the view made by the most recent getRightTopView call. Each call inflates a new one,
     * so showNoLocationView hides only the latest instance.
     */
    public View rightTopAddressView;

    /**
     * The report card's title, description and close button are bound in inflateWeatherViews and
     * filled by showWeatherReport.
     */
    public TextView reportTitleText;
    public TextView reportDescriptionText;
    public ImageButton reportCloseButton;

    // 현재 수신 중인 날씨 데이터
    public PlaceDataResult weatherData;
    
    /**
     * Opens place search and sets placeSearchPending, so the next onResume calls initPlace with
     * the screen place key.
     */
    private View.OnClickListener onAddressClick = view -> {
        PlaceSearchActivity.startActivityScreenMenu(context);
        placeSearchPending = true;
    };

    // 날씨 정보 메인 컨테이너
    public View mainContainer;
    // gps 안내 layout
    public View gpsOffContainer;
    /**
     * All views from here down are null until inflateWeatherViews binds them. updateWeatherViews
     * uses most of them directly, so it must only run after inflation.
     */
    public TextView temperatureText;
    public TextView temperatureUnitText;
    public FrameLayout weatherIconContainer;
    /**
     * Holds the animation currently in weatherIconContainer, or null while a static image is
     * shown. updateWeatherViews replaces it each time it rebuilds the icon, and onPause stops it.
     */
    public LottieAnimationView lottieView;
    public TextView weatherText;
    public TextView minTempText;
    public TextView maxTempText;
    public TextView sensibleTempText;
    public TextView tempCompareText;
    /**
     * Slot for the one-line news. It shares screen space with reportContainer and the wide banner,
     * and the three are toggled against each other.
     */
    public FrameLayout lineNewsContainer;
    public View basicInfoView;

    // 하단 좌측 버튼 클릭
    private View.OnClickListener onLeftButtonClick = v -> {
        // Passes true so that startMainActivity skips the CLICK_SCREEN_CENTER event. This button
        // logs its own event instead, and a failure there is only printed.
        startMainActivity(true);
        try {
            FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_LEFT");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    };

    /**
     * Report card container. Whenever reportVisible is false, the show and hide paths treat the
     * news slot as the owner of this space.
     */
    public LinearLayout reportContainer;

    /**
     * A tap on the basic info block opens the main activity and logs it as a center click.
     */
    private View.OnClickListener onBasicInfoClick = view -> startMainActivity(false);

    // 하단 우측 잠금해제 버튼 클릭
    private View.OnClickListener onRightButtonClick = v -> {

        // Sends a bare action intent with true as the second doUnlockClick argument, while the
        // activity launches elsewhere in this file pass false.
        Intent intent = new Intent();
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent, true);
        try {
            FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_RIGHT");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    };

    /**
     * Forwarded from WeatherLifeInfoView's own click callback in inflateWeatherViews.
     */
    private View.OnClickListener onLifeInfoClick = view -> startMainActivity(false);

    /**
     * Found only in the location-check failure path of onWeatherDataLoaded. It is set to null
     * after hideProgress, so later hide calls do nothing.
     */
    public WeatherProgress weatherProgress;
    public WeatherLifeInfoView lifeInfoView;

    public ProgressBar loadingProgressBar;

    /**
     * Refreshed from weatherManager on each updateWeatherViews call. The map listeners and the
     * right-top address time zone lookup read it, and it is null before the first update.
     */
    public String placeKey;
    public WeatherLibraryManager weatherManager;
    public WeatherUtil weatherHelper;

    /**
     * Opens the map with mode 1. getScreenMenus chooses this listener when the manager's time zone
     * is not Asia/Seoul.
     */
    private View.OnClickListener onForeignMapClick = view -> WeatherMapActivity.startActivity(context, -1, 1, placeKey);

    /**
     * Opens the map with mode 2, which getScreenMenus uses for the Asia/Seoul time zone.
     */
    private View.OnClickListener onMapClick = view -> WeatherMapActivity.startActivity(context, -1, 2, placeKey);

    /**
     * Set by every action that leaves for place search or the main activity. onResume consumes it
     * once, resets it, and reinitialises the place.
     */
    public boolean placeSearchPending;
    /**
     * While true, onResume does nothing: it skips banner handling, data requests and showing the
     * report dialog. It is set when sharing starts and cleared when permission is denied, when the
     * share dialog is dismissed, or when showing the dialog fails.
     */
    public boolean permissionPending;
    /**
     * Night flag and state code of the icon last drawn. lastWeatherStateCode starts at 0, so the
     * first positive code always differs and forces an icon build.
     */
    public boolean wasNight;
    public int lastWeatherStateCode;
    /**
     * Stops onResume from issuing a second getWeatherData while one is pending.
     * onWeatherDataLoaded clears it whatever the result.
     */
    public boolean weatherRequested;
    /**
     * The last share dialog, kept so destroy can dismiss it.
     */
    public WeatherShareDialog dialog;

    public FrameLayout adBannerContainer;
    /**
     * Set when a native banner request starts and cleared only by showDefaultLayout. After a
     * successful load, later loadWideBanner calls return early until the layout is reset.
     */
    public boolean bannerLoading;
    /**
     * Decided once in setView by isNeedToShowWideBannerAD. It is cleared by showDefaultLayout,
     * which is reached on ad failure, on the banner's close button, and on the full version path.
     */
    public boolean wideBannerNeeded;
    /**
     * True while the report card owns the shared slot. Every layout restore checks it to choose
     * between the card and the one-line news.
     */
    public boolean reportVisible;
    /**
     * The open report detail dialog. onPause hides it and onResume shows it again. The dialog's
     * close callback sets it back to null.
     */
    public WeatherReportDialog weatherReportDialog;

    /**
     * Same as the address click, plus an analytics event for taps on the no-location screen.
     */
    private View.OnClickListener onNoLocatonClick = view -> {
        PlaceSearchActivity.startActivityScreenMenu(context);
        placeSearchPending = true;

        AnalyticsLogger.getInstance(context).writeLog("CLICK_SCREEN_NO_LOCATION", null);
    };

    public WeatherContentsLoader(Context context) {
        super(context);
        // Built before any view exists, because getRightTopView and the menus need it even before
        // setView.
        resourceLoader = ResourceLoader.createInstance(context);
    }

    @Override
    public void prepareContents(final OnPreparedListener onPreparedListener) {

        // Data reaches the UI only through this callback. prepareContents itself fetches nothing;
        // onResume and the location check later call getWeatherData.
        weatherManager = new WeatherLibraryManager(context);
        weatherManager.setOnWeatherDataListener((deviceChanged, placeDataResult) -> onWeatherDataLoaded(deviceChanged, placeDataResult));

        if (onPreparedListener != null) {
            // Reports readiness right away with 1, since no data is loaded here.
            onPreparedListener.onPrepared(1);
        }
    }

    /**
     * Share is refused with a toast while the no-location view is shown. Otherwise
     * permissionPending is set before the permission check, so an onResume triggered by the
     * permission prompt does not reload the screen. A permCheckStatus of 1 skips the request and
     * opens the dialog at once.
     */
    private void shareWeather(boolean isShareNew) {
        if (gpsOffContainer.isShown()) {
            new ToastHelper(context).showToast(resourceLoader.getString("weatherlib_toast_share_off_text"));
        } else {
            permissionPending = true;
            if (new PermissionChecker(context).permCheckStatus("GROUP_THEME_PERMISSION") == 1) {
                showShareMenuDialog(isShareNew);
            } else {
                ThemePermissionHelper.hsaPermission(context, new PermissionCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNotAgain) {
                        permissionPending = false;
                    }

                    @Override
                    public void onPermissionGranted() {
                        showShareMenuDialog(isShareNew);
                    }
                });
            }
        }
    }

    /**
     * Same effect as the address click; it is used by the bookmark menu item.
     */
    private View.OnClickListener onPlaceSearchClick = view -> {
        PlaceSearchActivity.startActivityScreenMenu(context);
        placeSearchPending = true;
    };

    @Override
    public boolean handleBackey() {
        // Returns false so the back key is never consumed by this loader.
        return false;
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    /**
     * Sets placeSearchPending so that, when the user comes back, onResume re-reads the screen
     * place key. The launch goes through doUnlockClick. Only the non-left entry points log
     * CLICK_SCREEN_CENTER.
     */
    public final void startMainActivity(boolean isLeft) {
        placeSearchPending = true;
        contentsLoaderRequest.doUnlockClick(WeatherActivityLauncher.getStartActivityIntent(context, true), false);
        if (!isLeft) {
            AnalyticsLogger.getInstance(context).writeLog("CLICK_SCREEN_CENTER", null);
        }
    }

    /**
     * Before the dialog opens, the wide banner is hidden and the life info view is shown. The
     * report card is shown if it is active; otherwise the news slot is hidden. On dismiss, the
     * banner comes back if wideBannerNeeded is still true; if not and no report is active, the
     * news comes back. Saving isShareNew as false removes the new badge the next time
     * getScreenMenus builds the share item.
     */
    public final void showShareMenuDialog(boolean isShareNew) {
        if (adBannerContainer != null) adBannerContainer.setVisibility(View.GONE);
        if (lifeInfoView != null) lifeInfoView.setVisibility(View.VISIBLE);
        if (reportVisible && reportContainer != null) reportContainer.setVisibility(View.VISIBLE);
        else if (!reportVisible && lineNewsContainer != null) lineNewsContainer.setVisibility(View.GONE);

        dialog = new WeatherShareDialog(context, false);
        dialog.setOnDismissListener(dialogInterface -> {
            if (wideBannerNeeded && adBannerContainer != null) {
                lifeInfoView.setVisibility(View.INVISIBLE);
                adBannerContainer.setVisibility(View.VISIBLE);
            } else {
                if (!reportVisible) {
                    if (lineNewsContainer != null) lineNewsContainer.setVisibility(View.VISIBLE);
                }
            }
            permissionPending = false;
        });
        // If show throws, the dismiss listener never runs, so permissionPending is cleared here to
        // keep onResume from staying blocked.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            permissionPending = false;
        }
        if (isShareNew) {
            WeatherPreferences.getInstance(context).getPreferencesEditor().putBoolean("isShareNew", false).apply();
        }
    }

    /**
     * Posted one second after the text is set. A repeat limit of -1 makes the marquee scroll
     * without end.
     */
    private void setupMarquee() {
        reportDescriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        reportDescriptionText.setMarqueeRepeatLimit(-1);
    }

    /**
     * Parses the notification JSON into WeatherReportData and either shows the card or falls back
     * to one-line news. A null or non-object input and a null parse result both return without
     * touching the news slot, which updateWeatherViews has already hidden. Only a
     * JsonSyntaxException reaches the fallback at the bottom. Other exceptions propagate to the
     * caller's catch.
     */
    public final void showWeatherReport(JsonObject notificationCardInfo) {
        if (notificationCardInfo == null || notificationCardInfo.isJsonNull() || !notificationCardInfo.isJsonObject()) return;

        Gson gson = new Gson();
        try {
            final WeatherReportData data =
                    gson.fromJson(notificationCardInfo, new TypeToken<WeatherReportData>() {}.getType());

            if (data == null) return;

            // 닫힘 플래그 체크 후 리포트 카드 숨김
            int closedId = WeatherPreferences.getInstance(context)
                    .getPreferences().getInt("isWeatherReportCloseId", -1);
            // The stored close id defaults to -1. With nothing stored, only a report whose id is
            // -1 counts as closed; any other id shows the card.
            if (closedId == data.getNotificationId()) {
                // 리포트 카드를 안 보여줄 경우
                loadLineNews();
                return;
            }

            // reportVisible is set before anything else, so that showDefaultLayout and the banner
            // animation keep the card's place even if a later step throws.
            reportVisible = true;
            reportContainer.setVisibility(View.VISIBLE);

            // A malformed color string or a background that is not a GradientDrawable is caught
            // and logged, and the default color stays.
            try {
                String color = data.getButtonColor();
                if (!TextUtils.isEmpty(color)) {
                    ((GradientDrawable) reportTitleText.getBackground())
                            .setColor(Color.parseColor(color));
                }
            } catch (Exception e) { LogUtil.printStackTrace(e); }

            // 제목/설명 세팅
            String title = data.getTitle();
            // With an empty title, the title view is hidden and the description alone fills the
            // card.
            if (TextUtils.isEmpty(title)) reportTitleText.setVisibility(View.GONE);
            else reportTitleText.setText(title);

            String desc = data.getContents();
            if (!TextUtils.isEmpty(desc)) {
                reportDescriptionText.setText(desc);
            }

            try {
                // The marquee is applied after a delay through postDelayed, so a failure in
                // posting is only logged.
                reportDescriptionText.postDelayed(this::setupMarquee, 1000L);
            } catch (Exception e) { LogUtil.printStackTrace(e); }

            // 클릭 핸들러 연결
            reportContainer.setOnClickListener(v -> {
                // Nothing happens for a report without a detail URL. Otherwise the dialog is kept
                // in weatherReportDialog for onPause and onResume. When the dialog reports a
                // close, the card is dropped, its id is recorded with the manager, and news loads
                // in its place. The finally block logs the click even when building the dialog
                // fails.
                String detailUrl = data.getDetailUrl();
                if (!TextUtils.isEmpty(detailUrl)) {
                    try {
                        WeatherReportDialog reportDialog = new WeatherReportDialog(context, detailUrl, contentsLoaderRequest);
                        weatherReportDialog = reportDialog;
                        reportDialog.setOnWeatherReportDialogListener(() -> {
                            reportVisible = false;
                            reportContainer.setVisibility(View.GONE);
                            // 닫힘 id 저장
                            weatherManager.setScreenWeatherReportClose(data.getNotificationId());
                            weatherReportDialog = null;

                            // 다시 한줄뉴스 표시
                            loadLineNews();
                        });
                        reportDialog.show();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    } finally {
                        AnalyticsLogger.getInstance(context).writeLog("CLICK_WEATHER_REPORT_SCREEN", null);
                    }
                }
            });

            // 카드 닫기 버튼
            reportCloseButton.setOnClickListener(v -> {
                // Does the same as the dialog's close callback but without opening anything. The
                // id is recorded so that showWeatherReport can treat this report as closed later.
                reportVisible = false;
                reportContainer.setVisibility(View.GONE);
                weatherManager.setScreenWeatherReportClose(data.getNotificationId());
                loadLineNews();
            });
            // Success returns here so the news fallback below does not also run.
            return;
        } catch (JsonSyntaxException e) {
            LogUtil.printStackTrace(e);
        }

        // 실패 시 fallback
        loadLineNews();
    }

    @Override
    public View getRightTopView() {
        // A new view is inflated on every call, and updateWeatherViews hands each one to
        // doSetRightTopView.
        rightTopAddressView = resourceLoader.inflateLayout(context, "fassdk_view_right_top_address");
        if (rightTopAddressView != null) {
            TextView rightTopAddressText = (TextView) resourceLoader.findViewById(rightTopAddressView, "tv_right_top_address");
            if (rightTopAddressText != null) {
                // Without weather data, or with an empty address, the view is hidden but still
                // returned and made clickable.
                if (weatherData == null) {
                    rightTopAddressView.setVisibility(View.GONE);
                } else {
                    try {
                        Typeface typeface = FineFontManager.getInstance(context).getCurrentTypface();
                        if (typeface != null) {
                            rightTopAddressText.setTypeface(typeface);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    String addressText = weatherData.getAddressText();
                    if (!TextUtils.isEmpty(addressText)) {
                        try {
                            // For a place in the Asia/Seoul time zone whose address looks Korean,
                            // only the last two space-separated words are kept. For example, "A B
                            // C" has length 3 and becomes "B C", while "A B" is shown unchanged.
                            // Any exception, such as a null time zone, shows the null text string
                            // instead.
                            boolean krKorean = PlaceDataManager.getInstance(context).getPlaceTimeZone(placeKey).equals("Asia/Seoul") && weatherHelper.isProbablyKorean(addressText);
                            if (krKorean) {
                                String[] addressTextArray = addressText.split(" ");
                                int length = addressTextArray.length;
                                if (length > 2) {
                                    addressText = addressTextArray[length - 2] + " " + addressTextArray[length - 1];
                                    rightTopAddressText.setText(addressText);
                                } else {
                                    rightTopAddressText.setText(addressText);
                                }
                            } else {
                                rightTopAddressText.setText(addressText);
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                            rightTopAddressText.setText(resourceLoader.getString("weatherlib_null_text"));
                        }
                    } else {
                        rightTopAddressView.setVisibility(View.GONE);
                    }
                }
            }
            // The listener is attached even when the view is hidden, so it takes effect once the
            // view is shown.
            rightTopAddressView.setOnClickListener(onAddressClick);
        }

        return rightTopAddressView;
    }
    @Override
    public ScreenBottomData getScreenBottomData() {
        // The left slot uses the weather icon and opens the main activity; the right slot uses the
        // unlock icon and runs the unlock action. The null arguments leave the middle parameters
        // unset.
        return new ScreenBottomData(
                resourceLoader.drawable.get("fassdk_btn_weather"),
                null,
                onLeftButtonClick,
                resourceLoader.drawable.get("fassdk_btn_unlock"),
                null,
                onRightButtonClick);
    }

    @Override
    public ArrayList<ScreenMenu> getScreenMenus() {

        // The share item is added only when a screen place key exists. isShareNew is read once per
        // build and captured by the click lambda and the badge flag. The bookmark item is always
        // added. The map item needs weatherManager, so before prepareContents the list has no map
        // entry, and its label and mode depend on whether the time zone is Asia/Seoul.
        ArrayList<ScreenMenu> menus = new ArrayList<>();
        if (!TextUtils.isEmpty(PlaceDataManager.getInstance(context).getScreenPlaceKey())) {
            boolean isShareNew = WeatherPreferences.getInstance(context).getPreferences().getBoolean("isShareNew", true);
            menus.add(new ScreenMenu("fassdk_icon_share", resourceLoader.getString("weatherlib_detail_drawer_menu_text8"), view -> shareWeather(isShareNew), false, isShareNew));
        }
        menus.add(new ScreenMenu("fassdk_icon_bookmaker", resourceLoader.getString("weatherlib_detail_drawer_menu_text1"), onPlaceSearchClick, false));
        if (weatherManager != null) {
            if (!weatherManager.getTimeZone().equals("Asia/Seoul")) {
                menus.add(new ScreenMenu("fassdk_icon_map", resourceLoader.getString("weatherlib_detail_drawer_menu_text3"), onForeignMapClick, false));
            } else {
                menus.add(new ScreenMenu("fassdk_icon_map", resourceLoader.getString("weatherlib_detail_drawer_menu_text2"), onMapClick, false));
            }
        }

        return menus;
    }

    /**
     * Hides the progress once and clears the reference. It swaps the main container and address
     * view for the GPS-off container and makes that container open place search.
     */
    public final void showNoLocationView() {
        if (weatherProgress != null) {
            weatherProgress.hideProgress();
            weatherProgress = null;
        }
        if (mainContainer != null) mainContainer.setVisibility(View.GONE);
        if (rightTopAddressView != null) rightTopAddressView.setVisibility(View.GONE);
        if (gpsOffContainer != null) {
            gpsOffContainer.setVisibility(View.VISIBLE);
            if (gpsOffContainer != null) gpsOffContainer.setOnClickListener(onNoLocatonClick);
        }
        AnalyticsLogger.getInstance(context).writeLog("SHOW_SCREEN_NO_LOCATION", null);
    }

    @Override
    public void onPause() {

        // Stops the animation and drops its listeners so it does not run while the screen is
        // paused. updateWeatherViews restarts playback only through playAnimation.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView.removeAllAnimatorListeners();
            lottieView.removeAllUpdateListeners();
        }

        // Uses hide rather than dismiss so the same dialog instance can be shown again in
        // onResume.
        if (weatherReportDialog != null && weatherReportDialog.isShowing()) {
            weatherReportDialog.hide();
        }
    }

    @Override
    public void onResume() {
        // All work is skipped while the screen is off or a share permission flow is active.
        if (LibraryConfig.isScreenOn(context)) {

            if (!permissionPending) {

                // full 버전 여부에 따라 배너/와이드 모드 결정
                if (!ScreenAPI.getInstance(context).isFullVersion()) {
                    if (wideBannerNeeded && adBannerContainer != null) {
                        loadWideBanner();   // 와이드 모드
                    } else {
                        contentsLoaderRequest.doShowBannerAD(); // 기존 배너 모드
                    }
                } else {
                    // full 버전일 때는 배너 숨김
                    contentsLoaderRequest.doHideBannerAD();

                    showDefaultLayout(); // 기본 레이아웃 보이기
                }


                // The progress is shown before any data request. A pending place change is applied
                // before the fetch, so the request uses the new place key.
                if (weatherManager != null) {
                    if (weatherProgress != null)
                        weatherProgress.showProgress();

                    // 다른 화면에서 돌아온 경우 장소 재설정
                    if (placeSearchPending) {
                        placeSearchPending = false;
                        weatherManager.initPlace(PlaceDataManager.getInstance(context).getScreenPlaceKey());
                    }

                    // At most one request runs at a time; onWeatherDataLoaded clears the flag when
                    // the result arrives.
                    if (!weatherRequested) {
                        weatherRequested = true;
                        weatherManager.getWeatherData(false);
                    }
                }
                if (weatherReportDialog != null) {
                    weatherReportDialog.show();
                }
            }
        }
    }

    // 배너 호출
    public final void loadWideBanner() {
        // Returns early when no host request object exists or when a load has already started or
        // succeeded. The flag is cleared only by showDefaultLayout.
        if (contentsLoaderRequest == null || bannerLoading) return;
        bannerLoading = true;

        contentsLoaderRequest.doLoadNativeBanner(weatherView,
                new FineADListener.SimpleFineADListener() {

                    @Override
                    public void onADFailed(FineADError error) {
                        // A failed load restores life info and the report or news, and clears
                        // wideBannerNeeded, so the next onResume uses the regular banner.
                        super.onADFailed(error);
                        showDefaultLayout();
                    }
                    @Override
                    public void onADLoaded(FineADView adView) {
                        super.onADLoaded(adView);
                        try {
                            // Checked again because showDefaultLayout may have cleared the flag
                            // while the request was in flight. In that case the loaded ad is not
                            // shown.
                            if (wideBannerNeeded) {

                                // Clears any earlier banner so repeated loads do not stack views
                                // in the container.
                                adBannerContainer.removeAllViews();

                                WideAdBannerView adLayout = new WideAdBannerView(context);

                                // adView : FineADView
                                adLayout.addAdContentsView(adView);

                                adLayout.setCloseButtonListener(v -> closeWideBanner(v));
                                adBannerContainer.addView(adLayout);

                                adBannerContainer.setVisibility(View.VISIBLE);
                                Animation fadeIn = AnimationUtils.loadAnimation(context, resourceLoader.anim.get("fassdk_wide_banner_fade_in"));
                                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // 다른 UI들 숨김(겹침 방지)
                                        if (reportVisible && reportContainer != null) reportContainer.setVisibility(View.INVISIBLE);
                                        if (lineNewsContainer != null) lineNewsContainer.setVisibility(View.INVISIBLE);
                                    }
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // 배너가 보이면 lifeInfoView 숨김
                                        if (adBannerContainer.isShown()) {
                                            lifeInfoView.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    @Override public void onAnimationRepeat(Animation animation) {}
                                });
                                adBannerContainer.startAnimation(fadeIn);
                            }

                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                            showDefaultLayout();
                        }
                    }

                    // Closing the banner falls back to the default layout, which also clears
                    // wideBannerNeeded.
                    private void closeWideBanner(View v) {
                        showDefaultLayout();
                    }
                });
    }

    // 기본 상태로 복구
    public final void showDefaultLayout() {

        wideBannerNeeded = false;
        bannerLoading = false;

        if (adBannerContainer != null) {
            adBannerContainer.removeAllViews();
            adBannerContainer.setVisibility(View.GONE);
        }

        if (lifeInfoView != null) lifeInfoView.setVisibility(View.VISIBLE);

        if (reportVisible && reportContainer != null) {
            reportContainer.setVisibility(View.VISIBLE);
        } else {
            if (SettingsDatabase.getDatabase(context).isOneNewsEnabled()) {
                lineNewsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void loadLineNews() {
        // News loads only for a Korean locale with one-news enabled; in every other case the slot
        // is hidden.
        SettingsDatabase database = SettingsDatabase.getDatabase(context);

        // 뉴스 호출을 해야 하는지 여부는 설정에서 읽어온다
        if(CommonUtil.isKoreanLocale() && database.isOneNewsEnabled()) {
            ConfigManager configManager = ConfigManager.getInstance(context);
            // Initialises the content hub with the version, lock setting, current font, app keys
            // and ad id. The listener then fills the news slot on success or hides it on failure.
            FontManager.initialize(context,
                    ScreenAPI.getInstance(context).isFullVersion(),
                    SettingsDatabase.getDatabase(context).isLockEnable(),      // 잠금화면 사용여부
                    FineFontManager.getInstance(context).getCurrentTypface(),
                    configManager.getAppKey(),
                    configManager.getContentsHubAppKey(),
                    FineADConfig.getInstance(context).getGoogleADID(),
                    new ContentsHubListener() {
                        @Override
                        public void onLoaded() {
                            try {
                                // A failure while building or attaching the news view is logged,
                                // and the slot keeps its current visibility.
                                OneLineNewsView lineNewsView = new OneLineNewsView(context);
                                if (lineNewsContainer != null) {
                                    lineNewsView.setNewsView(lineNewsContainer, uri -> openNewsUrl(uri));
                                    lineNewsContainer.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (lineNewsContainer != null) {
                                lineNewsContainer.setVisibility(View.GONE);
                            }
                        }

                        // News links open through doUnlockClick. API 21 and later use
                        // CHubActivityV2; older versions use the web view activity.
                        private void openNewsUrl(Uri uri) {
                            if (uri != null) {
                                Intent intent = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    intent = CHubActivityV2.getStartActivityIntent(context, uri.toString());
                                    contentsLoaderRequest.doUnlockClick(intent, false);
                                } else {
                                    intent = CHubWebViewActivity.getStartActivity(context, uri.toString());
                                    contentsLoaderRequest.doUnlockClick(intent, false);
                                }
                            }
                        }
                    });
        } else {
            if (lineNewsContainer != null) {
                lineNewsContainer.setVisibility(View.GONE);
            }
        }
    }

    private void onWeatherDataLoaded(boolean deviceChanged, PlaceDataResult weatherData) {
        // Cleared first, so a later onResume can request data again even when this result is null.
        weatherRequested = false;

        if (weatherData != null) {
            this.weatherData = weatherData;

            if (mainContainer != null) mainContainer.setVisibility(View.VISIBLE);
            if (gpsOffContainer != null) gpsOffContainer.setVisibility(View.GONE);

            try {
                // deviceChanged triggers a refresh of the notification before the views are
                // redrawn.
                if (deviceChanged) {
                    TNotificationManager.updateNotification(context);
                }
                updateWeatherViews(false);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            // A null result on first run starts a single location check. The appFirstRun
            // preference is set to false before the check, so every later null result goes
            // straight to the no-location view.
            boolean appFirstRun = WeatherPreferences.getInstance(context).getPreferences().getBoolean("appFirstRun", true);
            if (appFirstRun) {
                WeatherPreferences.getInstance(context).getPreferencesEditor().putBoolean("appFirstRun", false).apply();
                try {
                    weatherHelper.checkedLocationOnOff(context, new LocationCheckCallback() {
                        @Override
                        public void onSuccess() {
                            // Requests data again after the location check passes. This call does
                            // not set weatherRequested, so an onResume meanwhile could start a
                            // second request.
                            weatherManager.getWeatherData(false);
                        }

                        @Override
                        public void onFailure(boolean isGoSettings) {
                            // Casts the context to Activity to find the progress view. If the user
                            // was sent to settings, the no-location view is not shown, because
                            // onResume will fetch again after the return.
                            weatherProgress = (WeatherProgress) resourceLoader.findViewById((Activity) context, "weather_progress");
                            if (!isGoSettings) {
                                showNoLocationView();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    showNoLocationView();
                }
            } else {
                showNoLocationView();
            }
        }
    }

    /**
     * Draws the whole weather block from weatherData, then refreshes the right-top view, the
     * loading views and the notification. The lottiePlay flag is true only from setPreview, and it
     * forces static images instead of animations. With null data, only the steps after the main
     * block run.
     */
    public final void updateWeatherViews(boolean lottiePlay) {
        if (weatherData != null) {

            basicInfoView.setVisibility(View.VISIBLE);

            placeKey = weatherManager.getPlaceKey();

            // 야간 업데이트
            String whiteNight = weatherData.getWhiteNight();
            // whiteNight overrides the time-based test: UP_ALL_DAY forces day and DOWN_ALL_DAY
            // forces night. An empty or other value, or an exception, leaves the result to
            // getIsNight, and an exception leaves it as day.
            boolean isNight = false;
            try {
                if (TextUtils.isEmpty(whiteNight)) {
                    isNight = weatherHelper.getIsNight(context, placeKey);
                } else {
                    if ("UP_ALL_DAY".equals(whiteNight)) {
                        isNight = false;
                    } else if ("DOWN_ALL_DAY".equals(whiteNight)) {
                        isNight = true;
                    } else {
                        isNight = weatherHelper.getIsNight(context, placeKey);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // 현재 기온
            float curTemp = weatherData.getCurTemp();
            // A value of -100 or below means the temperature is missing, so the null text is shown
            // and the unit view is hidden.
            if (curTemp <= -100.0F) {
                temperatureUnitText.setVisibility(View.GONE);
                temperatureText.setText(resourceLoader.getString("weatherlib_null_text"));
            } else {

                // For Arabic, the unit view is hidden and the text conversion supplies the full
                // string. Other locales show the bare converted number next to a separate unit
                // view.
                if ("ar".equals(Locale.getDefault().getLanguage())) {
                    temperatureUnitText.setVisibility(View.GONE);
                    temperatureText.setText(weatherHelper.convertWeatherUnitText(context, 0, curTemp));
                } else {
                    temperatureUnitText.setVisibility(View.VISIBLE);
                    temperatureText.setText(String.valueOf(weatherHelper.convertWeatherUnit(context, 0, curTemp)));
                }
            }

            // 날씨 상태코드
            int stateCode = weatherData.getWeatherStateCode();

            // 음력 나이
            int lunAge = weatherData.getLunAge();

            // 이미지 로딩/교체
            try {
                // The icon is rebuilt when the state code is 0 or less, when it differs from the
                // last drawn code, or when day and night have flipped. Otherwise the current icon
                // stays and only playback is touched below.
                if (stateCode <= 0 || stateCode != lastWeatherStateCode || (wasNight != isNight)) {
                    if (lottieView != null) {
                        lottieView.cancelAnimation();
                        lottieView.clearAnimation();
                        lottieView = null;
                    }

                    weatherIconContainer.removeAllViews();
                    String weatherText = null;

                    // A static image is used for a clear night (code 1 or 16), below API 24, or in
                    // preview. For example, a clear night with code 1 shows the moon image, and
                    // the text is state 16 plus the moon phase on a second line when one is
                    // available.
                    if ((isNight && (stateCode == 1 || stateCode == 16)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || lottiePlay) {
                        if (isNight && (stateCode == 1 || stateCode == 16)) {
                            // 야간 맑음은 달 이미지이므로 상태 텍스트도 달에 맞춰 표시
                            weatherText = weatherHelper.getWeatherStateText(context, 16);
                            String moonText = weatherHelper.getMoonStateText(context, lunAge, false);
                            if (!TextUtils.isEmpty(moonText)) {
                                weatherText = weatherText + "\n" + moonText;
                            }
                        } else {
                            weatherText = weatherHelper.getWeatherStateText(context, stateCode);
                        }
                        ImageView imageViewWeather = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageViewWeather.setLayoutParams(layoutParams);
                        imageViewWeather.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageViewWeather.setImageResource(resourceLoader.drawable.get(weatherHelper.getSkyImageResource(context, true, false, isNight, stateCode, lunAge)));
                        weatherIconContainer.addView(imageViewWeather);
                    } else {
                        weatherText = weatherHelper.getWeatherStateText(context, stateCode);
                        // An empty Lottie name leaves the container empty, but the state text is
                        // still set.
                        String lottieJsonName = weatherHelper.getLottieJsonName(true, isNight, stateCode);
                        if (!TextUtils.isEmpty(lottieJsonName)) {
                            lottieView = new LottieAnimationView(context);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lottieView.setLayoutParams(layoutParams);
                            lottieView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            lottieView.setAnimation(resourceLoader.raw.get(lottieJsonName));
                            // A repeat count of 3 with RESTART plays the animation four times in
                            // all, each time from the start.
                            lottieView.setRepeatCount(3);
                            lottieView.setRepeatMode(ValueAnimator.RESTART);
                            GraphicsUtil.setShadow(lottieView);
                            weatherIconContainer.addView(lottieView);
                        }
                    }

                    // 날씨 상태 텍스트
                    if (TextUtils.isEmpty(weatherText)) {
                        weatherText = resourceLoader.getString("weatherlib_null_text");
                    }
                    this.weatherText.setText(weatherText);

                    // The rendered state is cached only after a successful rebuild. An exception
                    // leaves the old values, so the next call tries again.
                    wasNight = isNight;
                    lastWeatherStateCode = stateCode;
                }

                // Playback runs on every update while the screen is on, even when the icon was not
                // rebuilt, so a redraw restarts a stopped animation.
                if (lottieView != null) {
                    if (LibraryConfig.isScreenOn(context)) {
                        lottieView.playAnimation();
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // 최저기온 업데이트
            float minTemp = weatherData.getMinTemp();
            // The minimum and maximum use the same -100 sentinel as the current temperature, and
            // show the null text when missing.
            if (minTemp <= -100.0F) {
                minTempText.setText(resourceLoader.getString("weatherlib_null_text"));
            } else {
                minTempText.setText(weatherHelper.convertWeatherUnitText(context, 0, minTemp));
            }

            // 최고기온 업데이트
            float maxTemp = weatherData.getMaxTemp();
            if (maxTemp <= -100.0F) {
                maxTempText.setText(resourceLoader.getString("weatherlib_null_text"));
            } else {
                maxTempText.setText(weatherHelper.convertWeatherUnitText(context, 0, maxTemp));
            }

            // 체감기온 업데이트
            try {

                float sensibleTemp = weatherData.getSensibleTemperature();
                // A missing feels-like value is worked out from the current temperature and wind
                // speed. If the current temperature is missing too, the view is made invisible and
                // no text is set.
                if (sensibleTemp <= -100.0F) {
                    if (weatherData.getCurTemp() <= -100.0F) {
                        sensibleTempText.setVisibility(View.INVISIBLE);
                    } else {
                        sensibleTemp = weatherHelper.getSensibleTemperature(weatherData.getCurTemp(), weatherData.getCurWindSpeed());
                    }
                }
                if (sensibleTemp > -100.0F) {
                    sensibleTempText.setText(String.format(resourceLoader.getString("weatherlib_sensible_temperature_text"), weatherHelper.convertWeatherUnitText(context, 0, sensibleTemp)));
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // 온도 변화 업데이트
            float tempDiff = weatherData.getTemperatureChange();
            // The change is computed in display units from two truncated conversions. For example,
            // current 20.4 and change 1.2 give a previous value of 19.2; if the conversion leaves
            // those numbers as they are, 20 - 19 = 1 picks the rising text. Zero picks the
            // unchanged text, and a negative value uses its absolute value with the falling text.
            if (tempDiff <= -100.0F) {
                tempCompareText.setVisibility(View.GONE);
            } else {
                tempCompareText.setVisibility(View.VISIBLE);
                int curConvertTemperatureChange = weatherHelper.convertWeatherUnit(context, 0, curTemp).intValue();
                int preConvertTemperatureChange = weatherHelper.convertWeatherUnit(context, 0, curTemp - tempDiff).intValue();
                int tempDifference = curConvertTemperatureChange - preConvertTemperatureChange;

                if (tempDifference > 0) {
                    tempCompareText.setText(String.format(resourceLoader.getString("weatherlib_temperature_change_text1"), tempDifference));
                } else if (tempDifference == 0) {
                    tempCompareText.setText(resourceLoader.getString("weatherlib_temperature_change_text3"));
                } else {
                    tempCompareText.setText(String.format(resourceLoader.getString("weatherlib_temperature_change_text2"), Math.abs(tempDifference)));
                }
            }

            // 날씨 생활지수
            try {
                // A failure in the life info view is logged and does not stop the report, news and
                // right-top steps below.
                lifeInfoView.init(weatherData, weatherManager.isDefaultWho(), false);
                GraphicsUtil.setShadow(lifeInfoView);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // 실시간 화면이 보일시에만 실행
            if (LibraryConfig.isScreenOn(context)) {
                // 날씨 리포트, OneNews중 하나만 보여준다.
                JsonObject weatherNotification = weatherData.getWeatherNotification();
                if (weatherNotification == null || weatherNotification.isJsonNull()) {
                    reportContainer.setVisibility(View.GONE);
                    loadLineNews();
                    reportVisible = false;
                } else {
                    try {
                        lineNewsContainer.setVisibility(View.GONE);
                        showWeatherReport(weatherNotification);
                        GraphicsUtil.setTypepace(reportContainer);
                        GraphicsUtil.setShadow(reportContainer);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                // While a wide banner is loading or shown, both the card and news are hidden so
                // the banner has the slot.
                if (wideBannerNeeded && bannerLoading) {
                    reportContainer.setVisibility(View.GONE);
                    lineNewsContainer.setVisibility(View.GONE);
                }
            }
        }

        // Runs even without weather data, in which case the returned view is hidden. It is skipped
        // when no host request object exists.
        if (contentsLoaderRequest != null) {
            View rightTopView = getRightTopView();
            if (rightTopView != null) {
                contentsLoaderRequest.doSetRightTopView(rightTopView);
            }
        }

        try {
            // The spinner and weather progress are hidden after every update, whether or not data
            // was drawn.
            loadingProgressBar.setVisibility(View.GONE);

            if (weatherProgress != null) {
                weatherProgress.hideProgress();
                weatherProgress = null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            // Refreshes the weather notification with the latest data; a failure is only logged.
            WeatherNotiManager.getInstance().updateWeatherNotiData(context);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setView(final LinearLayout parent) {
        // The wide banner decision is made before inflation. Layout work is posted through
        // runOnUiThread, which needs an Activity context.
        wideBannerNeeded = isNeedToShowWideBannerAD();
        ((Activity) context).runOnUiThread(() -> onLayoutReady(parent));
    }

    private void onLayoutReady(LinearLayout parent) {
        inflateWeatherViews(parent);

        // onWeatherDataLoaded()에서 이미 가져온 데이터가 있으면 버리지 않고 재사용
        if (weatherData == null) {
            // Data already delivered by onWeatherDataLoaded is kept. Only when none has arrived is
            // the manager's cached screen data used.
            weatherData = weatherManager.getWeatherDataForScreen();
        }

        try {
            updateWeatherViews(false);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public boolean canShowBannerAD() {
        // wideBanner 모드일 때는 기존 배너(doShowBannerAD)를 쓰지 않음
        return !wideBannerNeeded;
    }

    @Override
    public boolean canShowCurtainNews() {
        // Always allows curtain news on this page.
        return true;
    }

    public final void inflateWeatherViews(LinearLayout parent) {

        // The layout takes weight 1 so it fills the space left in the vertical parent.
        LinearLayout.LayoutParams contentsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentsLayoutParams.weight = 1.0F;
        parent.addView(weatherView = resourceLoader.inflateLayout(context, "fassdk_view_screen_weather"), contentsLayoutParams);

        // Every view is looked up by name under parent. A missing name gives null, and most
        // callers do not check for that.
        mainContainer = resourceLoader.findViewById(parent, "layout_main_container");

        gpsOffContainer = resourceLoader.findViewById(parent, "layout_gps_off_container");
        temperatureText = (TextView) resourceLoader.findViewById(parent, "tv_weather_temperature");
        temperatureUnitText = (TextView) resourceLoader.findViewById(parent, "tv_weather_temperature_unit");
        weatherIconContainer = (FrameLayout) resourceLoader.findViewById(parent, "iv_weather_icon_container");
        weatherText = (TextView) resourceLoader.findViewById(parent, "tv_weather_text");
        minTempText = (TextView) resourceLoader.findViewById(parent, "tv_weather_min_temperature");
        maxTempText = (TextView) resourceLoader.findViewById(parent, "tv_weather_max_temperature");
        sensibleTempText = (TextView) resourceLoader.findViewById(parent, "tv_weather_sensible_temperature");
        tempCompareText = (TextView) resourceLoader.findViewById(parent, "tv_weather_temperature_compare");
        loadingProgressBar = (ProgressBar) resourceLoader.findViewById(parent, "pb_weather_loading");
        lineNewsContainer = (FrameLayout) resourceLoader.findViewById(parent, "fl_line_news_container");

        reportContainer = (LinearLayout) resourceLoader.findViewById(parent, "ll_weather_report_container");
        reportTitleText = (TextView) resourceLoader.findViewById(parent, "tv_weather_report_title");
        reportDescriptionText = (TextView) resourceLoader.findViewById(parent, "tv_weather_report_description");
        reportCloseButton = (ImageButton) resourceLoader.findViewById(parent, "btn_weather_report_close");

        lifeInfoView = (WeatherLifeInfoView) resourceLoader.findViewById(parent, "view_weather_life_info");
        adBannerContainer = (FrameLayout) resourceLoader.findViewById(parent, "layout_ad_wide_banner_container");

        basicInfoView = resourceLoader.findViewById(parent, "layout_basic_info");
        if (basicInfoView != null) {
            basicInfoView.setOnClickListener(onBasicInfoClick);

            // 레이아웃 완료 후 측정된 높이로 고정
            basicInfoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int basicInfoHeight = basicInfoView.getHeight();
                    if (basicInfoHeight > 0) {
                        ViewGroup.MarginLayoutParams lifeInfoParams =
                                (ConstraintLayout.LayoutParams) basicInfoView.getLayoutParams();
                        lifeInfoParams.height = basicInfoHeight;
                        basicInfoView.setLayoutParams(lifeInfoParams);
                    }
                    basicInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Forwards life info clicks to the same handler, so they open the main activity.
        lifeInfoView.setOnViewClickListener(onLifeInfoClick::onClick);

        // weatherHelper is set only here. The render and location paths need it, so inflation must
        // come before any data callback that uses it.
        this.weatherHelper = WeatherUtil.getInstance();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dismisses the share dialog if one was created; the report dialog is not touched here.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void setPreview(@NonNull final ThemePreviewData data) {
        // The preview builds its own manager and uses cached data only; it requests nothing.
        // Passing true to updateWeatherViews draws static icons instead of animations.
        weatherManager = new WeatherLibraryManager(context);
        weatherData = weatherManager.getWeatherDataForScreen();
        inflateWeatherViews(data.parentsView);
        updateWeatherViews(true);
    }

    /**
     * Nothing is done on a native ad refresh; in this class the wide banner is loaded only from
     * onResume through loadWideBanner.
     */
    @Override
    public void onNativeAdRefresh() {

    }
}
