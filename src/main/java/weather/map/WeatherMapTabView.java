/*
 * Runs a three-tab map area on a weather detail page, putting one content view at a time into a
 * shared container: a nationwide weather view, a Google map with fine-dust markers, or a web page
 * that embeds a weather map. The selected tab index is kept in SharedPreferences under
 * "fineDustMapSelectedTab" and restored through initTabSelection. That method calls
 * setTabSelector, which calls the matching show method; each show method builds its view once and
 * reuses it. Locations outside the "Asia/Seoul" timezone get hidden tabs and only the web map.
 * Touching content opens WeatherMapActivity with the same index as the tab, and callers wire tab
 * clicks with setTabClickListener and release views with destroyView.
 */
package weather.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import weather.WeatherLibraryManager;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;
import com.valdavia.weatherlibrary.view.NationwideWeatherView;

import weather.data.FineDustItem;
import weather.data.PlaceData;

import weather.listener.GoogleMapSnapshot;

import java.util.ArrayList;
import java.util.Locale;

import weather2.PlaceDataManager;
import weather2.WeatherPreferences;
import weather2.WeatherUtil;

/**
 * 날씨 상세화면의 지도 탭 뷰
 */
public class WeatherMapTabView {
    public final Context context;
    public final ResourceLoader resourceLoader;
    public final ConstraintLayout[] tabLayouts;
    public final SharedPreferences preferences;
    public final FrameLayout container;
    public final TextView moreButton;
    public final Typeface typeface;
    public final PlaceData locationInfo;
    public final WeatherLibraryManager fineDustRepository;
    /**
     * Passed to every WeatherMapActivity launch; it is -1 when the context is not a
     * WeatherContentsActivity.
     */
    public final int pagePosition;
    public NationwideWeatherView nationwideView;

    /**
     * The map, web and nationwide views are built lazily by their show methods and kept across tab
     * switches. Only the first two and the map are released in destroyView.
     */
    public MapView mapView;
    public WebView webView;
    public GoogleMap googleMap;

    /**
     * Markers are built from these items by addDustMarker. dustMarkers is created only in
     * setDustItems, so it stays null until the first data delivery.
     */
    public ArrayList<FineDustItem> dustItems;
    public ArrayList<Marker> dustMarkers;

    /**
     * When false, showNationwideView asks PlaceDataManager for the flag before loading nationwide
     * data.
     */
    public boolean nationwideUpdated;

    /**
     * 생성자
     *
     * @param context  context
     * @param view     뷰
     * @param typeface 탭 제목 폰트
     * @param key      표시하고자 하는 장소데이터
     */
    public WeatherMapTabView(Context context, View view, Typeface typeface, PlaceData key, boolean nationwideUpdate) {
        this.context = context;
        // Every view lookup below goes through ResourceLoader by string id, so each id must exist
        // in the inflated view.
        resourceLoader = ResourceLoader.getInstance();
        preferences = WeatherPreferences.getInstance(context).getPreferences();
        this.typeface = typeface;
        this.locationInfo = key;
        fineDustRepository = new WeatherLibraryManager(context);
        this.nationwideUpdated = nationwideUpdate;

        if (context instanceof WeatherContentsActivity) {
            pagePosition = ((WeatherContentsActivity) context).getCurrentPagePosition();
        } else {
            pagePosition = -1;
        }

        // Array slots differ from selector indices: slot 0 is the nationwide tab (index 2), slot 1
        // is fine dust (index 0), and slot 2 is the web map (index 1).
        tabLayouts = new ConstraintLayout[3];
        tabLayouts[0] = (ConstraintLayout) resourceLoader.findViewById(view, "rl_weather_map_nationwide_tab");
        tabLayouts[1] = (ConstraintLayout) resourceLoader.findViewById(view, "rl_weather_map_fine_dust_tab");
        tabLayouts[2] = (ConstraintLayout) resourceLoader.findViewById(view, "rl_weather_map_weather_tab");
        container = (FrameLayout) resourceLoader.findViewById(view, "fl_weather_map_contents_container");
        moreButton = (TextView) resourceLoader.findViewById(view, "tv_more_btn");

        // Must run before initTabSelection, because setTabSelector relies on the slots this step
        // nulls for non-Seoul locations.
        updateLayoutForRegion();
        initTabSelection();
    }

    /**
     * 캡처된 지도를 컨테이너에 뷰로 추가함
     *
     * @param snapshot {@link GoogleMapSnapshot}
     * @param bitmap   캡처된 비트맵
     */
    private void addSnapshotView(GoogleMapSnapshot snapshot, Bitmap bitmap) {
        // A null bitmap adds nothing, but the callback still fires below so the caller is never
        // left waiting.
        if (bitmap != null) {
            ImageView imageView = new ImageView(context);
            imageView.setTag("Map Bitmap");
            // Added after the MapView, so the image is drawn on top of it.
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(bitmap);
        }
        snapshot.onSnapshotReady();
    }

    /**
     * 지도 클릭 처리
     *
     * @param latLng 선택된 좌표
     */
    private void onMapClick(LatLng latLng) {
        // Mode 0 matches the fine-dust selector index, so the full map opens on the same content.
        WeatherMapActivity.startActivity(context, pagePosition, 0, locationInfo.getKey());
    }

    /**
     * 마커 클릭 처리
     *
     * @param marker 클릭된 마커
     * @return boolean
     */
    private boolean onMarkerClick(Marker marker) {
        WeatherMapActivity.startActivity(context, pagePosition, 0, locationInfo.getKey());
        // Returning true consumes the click, so the map skips its default marker handling such as
        // showing an info window.
        return true;
    }

    /**
     * 구글맵에 표시할 미세먼지 데이터 셋팅
     *
     * @param items 미세먼지 데이터 목록
     */
    private void setDustItems(ArrayList<FineDustItem> items) {
        // A null list keeps any earlier items and markers as they are.
        if (items != null) {
            dustItems = items;
            dustMarkers = new ArrayList<>();
            addDustMarker();
        }
    }

    /**
     * 구글맵을 설정하고 미세먼지 데이터를 요청함
     *
     * @param googleMap 구글맵
     */
    private void setupMap(GoogleMap googleMap) {
        try {
            // Scrolling and zooming are off so the small map stays a fixed preview and a tap just
            // opens the full activity.
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // Zoom 6.4 matches the zoom passed to addMarker in addDustMarker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.910772, 127.573787), 6.4f));
            googleMap.setOnMapClickListener(this::onMapClick);
            googleMap.setOnMarkerClickListener(this::onMarkerClick);

            double latitude = locationInfo.getLatitude();
            double longitude = locationInfo.getLongitude();

            // Stored before the data request because the result callback places markers on
            // this.googleMap. If an earlier step throws, the field stays null and
            // snapshotGoogleMap reports ready at once.
            this.googleMap = googleMap;
            fineDustRepository.getFineDustData(latitude, longitude, 3.0, this::setDustItems, true, false);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private boolean onNationwideTouch(View v, MotionEvent event) {
        try {
            // Only the final lift opens the activity. Returning true for every event stops the
            // view's own touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                WeatherMapActivity.startActivity(context, pagePosition, 2, locationInfo.getKey());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        // The activity is opened with mode 2, the nationwide selector index.
        return true;
    }

    /**
     * Windy 맵 표시 뷰 터치 처리
     *
     * @param v     뷰
     * @param event MotionEvent
     * @return boolean
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        try {
            // Returning true keeps touches from reaching the WebView, so the embedded page cannot
            // be panned here; a tap opens mode 1 instead.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                WeatherMapActivity.startActivity(context, pagePosition, 1, locationInfo.getKey());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * 전국날씨 탭 클릭 처리
     *
     * @param listener {@link View.OnClickListener}
     */
    private void onNationwideTabClick(View.OnClickListener listener, View view) {
        try {
            // With nothing stored the default 2 counts as selected, so a first click on this tab
            // does nothing. Otherwise the stored value is updated, the tab is redrawn, and the
            // listener gets the view tagged with the new index.
            if (preferences.getInt("fineDustMapSelectedTab", 2) != 2) {
                preferences.edit().putInt("fineDustMapSelectedTab", 2).apply();
                setTabSelector(2);
                if (listener != null) {
                    view.setTag(2);
                    listener.onClick(view);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 미세먼지 지도 탭 클릭 처리
     *
     * @param listener {@link View.OnClickListener}
     */
    private void onFineDustTabClick(View.OnClickListener listener, View view) {
        try {
            // Same flow as the nationwide tab, storing index 0.
            if (preferences.getInt("fineDustMapSelectedTab", 2) != 0) {
                preferences.edit().putInt("fineDustMapSelectedTab", 0).apply();
                setTabSelector(0);
                if (listener != null) {
                    view.setTag(0);
                    listener.onClick(view);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * windy 지도 탭 클릭 처리
     *
     * @param listener {@link View.OnClickListener}
     */
    private void onWindyTabClick(View.OnClickListener listener, View view) {
        try {
            // Same flow as the nationwide tab, storing index 1.
            if (preferences.getInt("fineDustMapSelectedTab", 2) != 1) {
                preferences.edit().putInt("fineDustMapSelectedTab", 1).apply();
                setTabSelector(1);
                if (listener != null) {
                    view.setTag(1);
                    listener.onClick(view);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void updateLayoutForRegion() {
        // For Seoul, height 0 plus "H,350:359" makes ConstraintLayout derive height from width: a
        // 700px wide container becomes 718px tall. Clipping is off so the nationwide view's
        // negative top margin can draw outside.
        if (locationInfo.getTimezone().equals("Asia/Seoul")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.dimensionRatio = "H,350:359";
            container.setClipChildren(false);
        } else {
            // All three tabs are hidden, but only the first two slots are nulled. Slot 2 stays, so
            // setTabSelector can still find the web map title and show it.
            tabLayouts[0].setVisibility(View.GONE);
            tabLayouts[1].setVisibility(View.GONE);
            tabLayouts[2].setVisibility(View.GONE);
            tabLayouts[0] = null;
            tabLayouts[1] = null;
        }
    }

    public void addDustMarker() {
        // Old markers are removed from the map before new ones are added, so a repeated delivery
        // does not stack duplicates.
        if (dustMarkers != null && !dustMarkers.isEmpty()) {
            for (Marker marker : dustMarkers) {
                marker.remove();
            }
            dustMarkers.clear();
        }
        if (dustItems != null) {
            for (FineDustItem dustItem : dustItems) {
                // One marker per item, added to the current googleMap.
                dustMarkers.add(WeatherUtil.getInstance().addMarker(context, dustItem, googleMap, 6.4f, false, PlaceDataManager.getInstance(context).isDefaultWho()));
            }
        }
    }

    public void destroyView() {
        if (mapView != null) {
            // MapView needs its lifecycle forwarded; onCreate and onResume are called once in
            // showMapView, and onDestroy here. Nulling each field makes the next show call build a
            // fresh view.
            mapView.onDestroy();
            mapView = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
    }

    public final void showMapView() {
        if (container != null) {
            // Clearing first keeps the shared container holding only the active content.
            container.removeAllViews();

            if (mapView == null) {
                mapView = new MapView(context);
                // A null bundle means no saved map state is restored.
                mapView.onCreate(null);
                mapView.onResume();
                // setupMap runs once per MapView, when the map is ready, and then requests dust
                // data.
                mapView.getMapAsync(this::setupMap);
            }
            container.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public final void initTabSelection() {
        LogUtil.e("WeatherLibrary", "addWeatherMapTabLayout");
        int index;
        if (locationInfo.getTimezone().equals("Asia/Seoul")) {
            // A stored value above 2 is clamped to the nationwide tab. Non-Seoul locations always
            // start on the web map.
            index = preferences.getInt("fineDustMapSelectedTab", 2);
            if (index > 2) {
                index = 2;
            }
        } else {
            index = 1;
        }
        setTabSelector(index);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showNationwideView() {
        if (container != null) {
            container.removeAllViews();

            if (nationwideView == null) {
                nationwideView = new NationwideWeatherView(context, false);
                if (!nationwideUpdated) {
                    // The resolved flag is kept in the field, so later rebuilds reuse it.
                    nationwideUpdated = PlaceDataManager.getInstance(context).getNationwideUpdateTime();
                }
                nationwideView.getNationwideData(nationwideUpdated);
                // Set only when the view is first built; a reused view keeps its listener.
                nationwideView.setOnTouchListener((View v, MotionEvent event) -> onNationwideTouch(v, event));
            }
            container.setClipChildren(false);
            // Added without params, so the container supplies FrameLayout params. The cast on the
            // next line depends on this and on running after addView.
            container.addView(nationwideView);
            ((FrameLayout.LayoutParams) nationwideView.getLayoutParams()).topMargin = WeatherUtil.getInstance().convertDpToPx(context, -22.0f);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public final void showWindyView() {
        if (container != null) {
            container.removeAllViews();

            if (webView == null) {
                webView = new WebView(context);
                webView.setClickable(false);
                webView.getSettings().setJavaScriptEnabled(true);
                WeatherUtil.getInstance().setWebViewLayerTypeSoft(context, webView);
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient());
                webView.setOnTouchListener((View v, MotionEvent event) -> onWebTouch(v, event));
                // The URL is built only once the WebView has a non-zero size; the listener then
                // removes itself so the page loads once. If an exception is thrown, the listener
                // stays and tries again on the next layout.
                webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            WeatherUtil weatherUtil = WeatherUtil.getInstance();
                            // Unit type 1 is passed as metricWind and unit type 0 as metricTemp.
                            String windUnit = weatherUtil.getWeatherUnit(context, 1);
                            String tempUnit = weatherUtil.getWeatherUnit(context, 0);
                            if (webView.getWidth() > 0 && webView.getHeight() > 0) {
                                String url;
                                // Seoul locations use fixed coordinates, so only the two units are
                                // filled in.
                                if (locationInfo.getTimezone().equals("Asia/Seoul")) {
                                    url = String.format(Locale.getDefault(), "https://embed.windy" +
                                            ".com" +
                                            "/embed2" +
                                            ".html?lat=36.318&lon=127.371&zoom=6.1&level=surface&overlay=rain&product=ecmwf&message=true&calendar" +
                                            "=now&type=map&location=coordinates&metricWind" + "=%1$s&metricTemp=%2$s", windUnit, tempUnit);
                                } else {
                                    // Locale.US keeps a dot as the decimal separator in the
                                    // coordinates; with %.3f, a latitude of 37.56654 becomes
                                    // "37.567".
                                    url = String.format(Locale.US, "https://embed.windy" +
                                            ".com" +
                                            "/embed2" +
                                            ".html?lat=%1$.3f&lon=%2$.3f&zoom=6.1&level=surface&overlay=rain&product=ecmwf&message=true&calendar" +
                                            "=now&type=map&location=coordinates&metricWind" + "=%3$s&metricTemp=%4$s", locationInfo.getLatitude(), locationInfo.getLongitude(), windUnit, tempUnit);
                                }
                                webView.loadUrl(url);
                                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                });
            }
            container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Slots nulled by updateLayoutForRegion get no listener. Slot 2 keeps one even when it is
     * hidden.
     */
    public void setTabClickListener(View.OnClickListener listener) {
        if (tabLayouts != null) {
            if (tabLayouts[0] != null) {
                tabLayouts[0].setOnClickListener(v -> onNationwideTabClick(listener, v));
            }
            if (tabLayouts[1] != null) {
                tabLayouts[1].setOnClickListener(v -> onFineDustTabClick(listener, v));
            }
            if (tabLayouts[2] != null) {
                tabLayouts[2].setOnClickListener(v -> onWindyTabClick(listener, v));
            }
        }
    }

    public void setTabSelector(int index) {
        // Example: a non-Seoul location asked for index 2 is switched to 1 here and shows the web
        // map.
        if (!locationInfo.getTimezone().equals("Asia/Seoul") && (index == 0 || index == 2)) {
            index = 1;  // 국내지역이 아닌 경우에는 windy 맵만 표시됨
        }

        // Each present tab is first reset to unselected: title (child 0, must be a TextView) not
        // selected with a normal typeface, indicator (child 1) hidden. Then only the chosen tab is
        // highlighted.
        ConstraintLayout nationwideTab = tabLayouts[0];
        TextView nationwideTitleText = null;
        View nationwideTabIndicator = null;
        if (nationwideTab != null) {
            nationwideTitleText = (TextView) nationwideTab.getChildAt(0);
            nationwideTabIndicator = nationwideTab.getChildAt(1);
            nationwideTitleText.setSelected(false);
            nationwideTitleText.setTypeface(typeface, Typeface.NORMAL);
            nationwideTabIndicator.setVisibility(View.GONE);
        }

        ConstraintLayout fineDustTab = tabLayouts[1];
        TextView fineDustTitleText = null;
        View fineDustTabIndicator = null;
        if (fineDustTab != null) {
            fineDustTitleText = (TextView) fineDustTab.getChildAt(0);
            fineDustTabIndicator = fineDustTab.getChildAt(1);
            fineDustTitleText.setSelected(false);
            fineDustTitleText.setTypeface(typeface, Typeface.NORMAL);
            fineDustTabIndicator.setVisibility(View.GONE);
        }

        ConstraintLayout windyTab = tabLayouts[2];
        TextView windyTitleText = null;
        View windyTabIndicator = null;
        if (windyTab != null) {
            windyTitleText = (TextView) windyTab.getChildAt(0);
            windyTabIndicator = windyTab.getChildAt(1);
            windyTitleText.setSelected(false);
            windyTitleText.setTypeface(typeface, Typeface.NORMAL);
            windyTabIndicator.setVisibility(View.GONE);
        }

        // Each case acts only if its tab slot is present, so an index for a removed tab leaves
        // every tab unselected and the container unchanged. The more button text is shared by both
        // map tabs and differs for the nationwide tab.
        switch (index) {
            case 0:
                if (fineDustTitleText != null) {
                    moreButton.setText(resourceLoader.getString("weatherlib_detail_map_full_mode_text"));
                    fineDustTitleText.setSelected(true);
                    fineDustTitleText.setTypeface(typeface, Typeface.BOLD);
                    fineDustTabIndicator.setVisibility(View.VISIBLE);
                    showMapView();
                }
                break;
            case 1:
                if (windyTitleText != null) {
                    try {
                        moreButton.setText(resourceLoader.getString("weatherlib_detail_map_full_mode_text"));
                        windyTitleText.setSelected(true);
                        windyTitleText.setTypeface(typeface, Typeface.BOLD);
                        windyTabIndicator.setVisibility(View.VISIBLE);
                        showWindyView();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                break;
            case 2:
                if (nationwideTitleText != null) {
                    moreButton.setText(resourceLoader.getString("weatherlib_detail_indices_more_button_text"));
                    nationwideTitleText.setSelected(true);
                    nationwideTitleText.setTypeface(typeface, Typeface.BOLD);
                    nationwideTabIndicator.setVisibility(View.VISIBLE);
                    showNationwideView();
                }
                break;
        }
    }

    /**
     * The callback is always invoked exactly once: right away when there is no map to capture, or
     * after the capture, its bitmap (when there is one) added over the container.
     */
    public void snapshotGoogleMap(@NonNull GoogleMapSnapshot snapshot) {
        // Fine dust counts as shown when its title view is selected, which setTabSelector sets.
        // Non-Seoul locations have no fine-dust slot and report ready at once.
        if (tabLayouts != null && tabLayouts[1] != null && tabLayouts[1].getChildAt(0).isSelected()) {
            if (googleMap != null) {
                googleMap.snapshot(bitmap -> addSnapshotView(snapshot, bitmap));
            } else {
                snapshot.onSnapshotReady();
            }
        } else {
            snapshot.onSnapshotReady();
        }
    }
}
