/*
 * Hosts a weather map screen with three tabs (nationwide weather, fine dust and a radar/satellite
 * web map), switching among them inside one content container. onCreate reads the launch extras
 * and decides whether the place is overseas from its timezone, then initTabs wires the tabs and
 * clicks the starting one. Each show method hides the other two views and builds its own view the
 * first time, then only toggles visibility on later visits. The progress indicator, the web view
 * teardown in onDestroy and the keyboard listener registered in initTabs are shared across these
 * steps.
 */
package com.valdavia.weatherlibrary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import weather.WeatherActivityLauncher;

import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.view.FineDustMapView;
import com.valdavia.weatherlibrary.view.NationwideWeatherView;

import weather.data.PlaceData;

import java.util.Calendar;
import java.util.Locale;

import weather2.KeyboardToggleHelper;
import weather2.AnalyticsLogger;

/**
 * <pre>
 *     description : 날씨 > 지도화면
 * </pre>
 */
public class WeatherMapActivity extends WeatherBannerActivity {

    /**
     * Tab order in this array is 0 nationwide, 1 fine dust, 2 radar, which differs from the
     * tabPosition codes below.
     */
    public LinearLayout tabContainer;
    public TextView[] tabViews;
    public FrameLayout webContainer;
    public FrameLayout mContentContainer;
    /**
     * Created in code by showRadarMap and torn down in onDestroy; it stays null until the radar
     * tab is first opened.
     */
    public WebView webView;
    public View radarView;
    public NationwideWeatherView nationwideView;
    public FineDustMapView fineDustMapView;

    public double latitude;
    public double longitude;

    public boolean isOverseas; // 해외 여부

    /**
     * Page position passed by the caller; onPause reopens the main weather screen at it only when
     * it is not negative.
     */
    public int mDetailPagePosition;
    public boolean mIsModifiedOrder;
    public boolean mIsModifiedPlace;
    public int tabPosition = 0; // 0: 미세먼지, 1: 레이더맵, 그 외: 전국날씨

    /**
     * Set once the nationwide analytics event is written, so the event is counted at most once per
     * activity instance.
     */
    public boolean mNationwideLogged = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The tabPosition extra
     * uses the field's codes: 0 dust, 1 radar, anything else nationwide.
     */
    public static void startActivity(Context context, int pagePosition, int tabPosition, String placeKey){
        Intent intent = new Intent(context, WeatherMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra("pagePosition", pagePosition);
        intent.putExtra("tabPosition", tabPosition);
        intent.putExtra("placeKey", placeKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 스테이터스 바 제어
        setStatusBarColor(false);

        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode");
        setContentViewByName("weatherlib_activity_weather_map", false);

        // A missing int extra reads as 0, so a launch without tabPosition opens the fine dust tab.
        // If the place key is unknown, isOverseas stays false and the coordinates stay 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            mDetailPagePosition = bundle.getInt("pagePosition");
            tabPosition = bundle.getInt("tabPosition");
            String placeKey = bundle.getString("placeKey");

            PlaceData placeData = placeDataManager.getPlaceData(placeKey);
            if (placeData != null) {
                try {
                    // 장소의 timezone 이 없으면 기기 timezone 사용
                    String placeDataTimezone = placeData.getTimezone();
                    // An empty place timezone falls back to the device zone. Any zone ID other
                    // than "Asia/Seoul" counts as overseas, e.g. "Asia/Tokyo" gives true.
                    String timeZone = TextUtils.isEmpty(placeDataTimezone) ? Calendar.getInstance().getTimeZone().getID() : placeDataTimezone;
                    isOverseas = !timeZone.equals("Asia/Seoul");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                latitude = placeData.getLatitude();
                longitude = placeData.getLongitude();
            }
        }

        // The container must be found before initTabs, because the initial tab click adds its view
        // to this container right away.
        mContentContainer = (FrameLayout) resourceLoader.findViewById(this, "weather_map_content_container");
        // Runs after isOverseas is known, since initTabs uses it to hide the tabs and to skip the
        // keyboard listener.
        initTabs();

        try {
            // In the full version, the banner and the ad container are hidden when present.
            if (isFullVersion) {
                View banner = resourceLoader.findViewById(this, "div_banner");
                if (banner != null) {
                    banner.setVisibility(View.GONE);
                }
                View bannerAd = resourceLoader.findViewById(this, "banner_ad_container");
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isProgressShowing) {
            hideProgress();
        }

        if (fineDustMapView != null) {
            fineDustMapView.destroy();
            fineDustMapView = null;
        }

        // The web view is detached from its container first. It is then loaded with a blank page
        // and paused before destroy(), and the field is cleared so nothing later touches the
        // destroyed instance.
        if (webContainer != null) {
            webContainer.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank"); // 웹뷰에서 화면을 날리는 과정
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        }

        try {
            // Removes the keyboard listener that initTabs registered with this activity.
            KeyboardToggleHelper.removeAllKeyboardToggleListeners();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both flags must be set and the page position must be non-negative. A changed order
        // restarts the main screen without a page, otherwise it restarts at the stored page.
        if (mIsModifiedPlace && mDetailPagePosition > -1) {
            if (mIsModifiedOrder) {
                WeatherActivityLauncher.startActivity(context, false);
            } else {
                WeatherActivityLauncher.startActivity(context, mDetailPagePosition, false);
            }
        }
    }

    public final void initTabs() {
        tabContainer = (LinearLayout) resourceLoader.findViewById(this, "ll_tab_container");
        tabViews = new TextView[3];
        tabViews[0] = (TextView) resourceLoader.findViewById(this, "weather_map_tab_nationwide");
        tabViews[1] = (TextView) resourceLoader.findViewById(this, "weather_map_tab_dust");
        tabViews[2] = (TextView) resourceLoader.findViewById(this, "weather_map_tab_radar");

        // Overseas places hide every tab and the tab bar, but the starting tab is still clicked
        // below, so its content is still built.
        if (isOverseas) {
            // 해외에선 탭 미표시
            for (TextView tab : tabViews) {
                if (tab != null) {
                    tab.setVisibility(View.GONE);
                }
            }
            tabContainer.setVisibility(View.GONE);
        }

        // Listeners are attached before performClick, which calls the listener directly even for a
        // hidden view.
        tabViews[0].setOnClickListener(this::onNationwideTabClicked);
        tabViews[1].setOnClickListener(this::onDustTabClicked);
        tabViews[2].setOnClickListener(this::onRadarTabClicked);

        // 선택된 탭 먼저 클릭처리
        int initIndex = 0;
        // Maps the launch code to an array index: tabPosition 0 gives index 1 (dust), 1 gives
        // index 2 (radar), and any other value keeps index 0 (nationwide).
        switch (tabPosition) {
            case 0:
                initIndex = 1;
                break;
            case 1:
                initIndex = 2;
                break;
        }

        if (initIndex < tabViews.length && tabViews[initIndex] != null) {
            tabViews[initIndex].performClick();
        }

        // The keyboard listener is only needed when the tab bar can be visible, so overseas
        // launches skip it.
        if (!isOverseas) {
            // 탭 레이아웃 표시 여부 판단
            KeyboardToggleHelper.addKeyboardToggleListener(this, this::updateTabVisibility);
        }
    }

    /**
     * 탭 레이아웃 표시 여부 설정
     */
    private void updateTabVisibility(boolean isVisibleKeyboard) {
        // Hides the tab bar while the soft keyboard is up and shows it again when the keyboard
        // closes.
        if (isVisibleKeyboard) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 전국날씨 탭 클릭
     */
    private void onNationwideTabClicked(View v) {
        // Tapping an already selected tab does nothing, so the view is not reselected or rebuilt.
        if (!tabViews[0].isSelected()) {
            selectTab(0);
            showNationwideWeather(); // 전국날씨 표시
        }
    }

    private void onDustTabClicked(View v) {
        if (!tabViews[1].isSelected()) {
            selectTab(1);
            showFineDust(); // 미세먼지 표시
        }
    }

    private void onRadarTabClicked(View v) {
        if (!tabViews[2].isSelected()) {
            selectTab(2);
            showRadarMap(); // 레이더맵 표시
        }
    }

    private void onRadarBackClicked(View v) {
        finish();
    }

    private void onNationwideBackClicked(View v) {
        finish();
    }

    /**
     * 탭 선택 처리
     * @param index 0:전국, 1:미세먼지, 2:위성/레이더
     */
    public final void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == index) {
                tabViews[i].setSelected(true);
                // Index 1 of getCompoundDrawables is the top icon. setCompoundDrawables uses the
                // drawable's own bounds, so they are set first: 20dp square for the selected tab
                // and 19dp for the others.
                Drawable drawable = tabViews[i].getCompoundDrawables()[1];
                int defHeight = locationHelper.convertDpToPx(context, 20.0F);
                drawable.setBounds(0, 0, defHeight, defHeight);
                tabViews[i].setCompoundDrawables(null, drawable, null, null);
                tabViews[i].setTypeface(mCustomTypeface, Typeface.BOLD);
            } else {
                tabViews[i].setSelected(false);
                Drawable drawable = tabViews[i].getCompoundDrawables()[1];
                int defHeight = locationHelper.convertDpToPx(context, 19.0F);
                drawable.setBounds(0, 0, defHeight, defHeight);
                tabViews[i].setCompoundDrawables(null, drawable, null, null);
                tabViews[i].setTypeface(mCustomTypeface, Typeface.NORMAL);
            }
        }
    }

    /**
     * 전국날씨 표시
     */
    public final void showNationwideWeather() {
        // Only one of the three content views is visible at a time; the other two are hidden
        // before this one is shown.
        if (fineDustMapView != null) {
            fineDustMapView.setVisibility(View.GONE);
        }
        if (radarView != null) {
            radarView.setVisibility(View.GONE);
        }

        // First visit: a progress indicator is shown, and the view is created, asked to load data
        // for the stored nationwide update time, and added to the container. Later visits only
        // make it visible and hide progress.
        if (nationwideView == null) {
            showProgress();
            try {
                nationwideView = new NationwideWeatherView(context, true);
                nationwideView.getNationwideData(placeDataManager.getNationwideUpdateTime());
                ImageView backButton = (ImageView) resourceLoader.findViewById(nationwideView, "iv_back_btn");
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                    // Mirrors the back arrow horizontally for right-to-left layouts.
                    if (locationHelper.isRtl()) {
                        backButton.setRotationY(180);
                    }
                    backButton.setOnClickListener(this::onNationwideBackClicked);
                }
                mContentContainer.addView(nationwideView);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            nationwideView.setVisibility(View.VISIBLE);
            hideProgress();
        }

        // isShown is false until the view and all its ancestors are visible and in a window. In
        // that case the flag stays unset and a later call tries again.
        if (!mNationwideLogged) {
            if (nationwideView != null && nationwideView.isShown()) {
                mNationwideLogged = true;

                // 전국날씨 상세 표시 시 한 번만 카운트
                AnalyticsLogger.getInstance(context).writeLog("START_NATIONWIDE_WEATHER_DETAIL", null);
            }
        }
    }

    /**
     * 레이더/위성 맵 표시
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void showRadarMap() {
        if (nationwideView != null) {
            nationwideView.setVisibility(View.GONE);
        }
        if (fineDustMapView != null) {
            fineDustMapView.setVisibility(View.GONE);
        }

        // First visit inflates the radar layout and places a new WebView into its web container.
        // Later visits just show the existing view.
        if (radarView == null) {
            showProgress();
            try {
                radarView = resourceLoader.inflateLayout(context, "weatherlib_map_view_radar");
                if (radarView != null) {
                    webContainer = (FrameLayout) resourceLoader.findViewById(radarView, "fl_web_container");
                    webView = new WebView(context);
                    webContainer.removeAllViews();
                    webContainer.addView(webView);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);

                    this.locationHelper.setWebViewLayerTypeSoft(context, webView);

                    // Each of these callbacks hides progress: page finished, load error and HTTP
                    // error. A failed load therefore does not leave the indicator up.
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            hideProgress();
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            hideProgress();
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            hideProgress();
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient());

                    String windyUrl;
                    // Unit strings come from the location helper: argument 1 for wind and 0 for
                    // temperature. They are passed into the metricWind and metricTemp query
                    // parameters.
                    String windyUnitWind = locationHelper.getWeatherUnit(context, 1);
                    String windyUnitTemp = locationHelper.getWeatherUnit(context, 0);
                    // Overseas maps center on the place with three decimals, e.g. latitude 51.5074
                    // becomes lat=51.507. Locale.US keeps a dot as the separator, where some
                    // locales would write 51,507. The domestic link uses fixed coordinates and
                    // only substitutes the unit strings, so its locale does not matter.
                    if (isOverseas) {
                        // 해외 windy 유니버설 링크
                        windyUrl = String.format(Locale.US,
                                "https://embed.windy.com/embed2.html?lat=%1$.3f&lon=%2$.3f&zoom=6&level=surface&overlay=rain&product=ecmwf&message=true&calendar=now&type=map&location=coordinates&metricWind=%3$s&metricTemp=%4$s",
                                latitude, longitude,
                                windyUnitWind,
                                windyUnitTemp);
                    } else {
                        // 국내 windy 위성/레이더 링크
                        windyUrl = String.format(Locale.getDefault(),
                                "https://embed.windy.com/embed2.html?lat=37.548&lon=127.084&zoom=6&level=surface&overlay=rain&product=ecmwf&message=true&calendar=now&type=map&location=coordinates&metricWind=%1$s&metricTemp=%2$s",
                                windyUnitWind,
                                windyUnitTemp);
                    }
                    webView.loadUrl(windyUrl);

                    ImageView backButton = (ImageView) resourceLoader.findViewById(radarView, "weather_map_radar_back_btn");
                    if (backButton != null) {
                        if (locationHelper.isRtl()) {
                            backButton.setRotationY(180);
                        }
                        backButton.setOnClickListener(this::onRadarBackClicked);
                    }

                    mContentContainer.addView(radarView);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                hideProgress();
            } finally {
                AnalyticsLogger.getInstance(context).writeLog("START_MAP_WEATHER", null);
            }
        } else {
            radarView.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    /**
     * 미세먼지 표시
     */
    public final void showFineDust() {
        if (nationwideView != null) {
            nationwideView.setVisibility(View.GONE);
        }
        if (radarView != null) {
            radarView.setVisibility(View.GONE);
        }

        // Built once and added to the container. The open event is logged on the first-build
        // attempt even if construction throws.
        if (fineDustMapView == null) {
            showProgress();
            try {
                fineDustMapView = new FineDustMapView(context);
                mContentContainer.addView(fineDustMapView);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } finally {
                AnalyticsLogger.getInstance(context).writeLog("START_MAP_FINE_DUST", null);
            }
        } else {
            fineDustMapView.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 30000, an OK result moves the dust map to the user's location and logs
        // the location-services acceptance. A cancel only logs the refusal.
        if (requestCode == 30000) {
            if (resultCode == RESULT_OK) {
                if (fineDustMapView != null) {
                    fineDustMapView.moveMyLocation();
                }
                AnalyticsLogger.getInstance(context).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null);
            } else if (resultCode == RESULT_CANCELED) {
                AnalyticsLogger.getInstance(context).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible progress indicator without leaving the screen.
        if (isProgressShowing) {
            hideProgress();
        } else {
            // tabPosition keeps its launch value, because tab clicks do not change it. Only
            // launches coded 0 (dust) check the bottom sheet. If closeBottomSheet returns true,
            // the sheet was closed and the location button layout is adjusted instead of leaving;
            // otherwise back proceeds normally.
            if (tabPosition == 0 && fineDustMapView != null) {
                if (fineDustMapView.closeBottomSheet()) {
                    fineDustMapView.setLocationButtonLayoutParam(true);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

}
