/*
 * Shows a map of fine dust stations, with a place search box and a bottom sheet of station
 * details, all inside an inflated layout. The constructor builds the views and starts the map;
 * when the map is ready, initMap wires the camera, marker and click listeners. Each camera idle
 * turns the zoom into a search radius and calls loadDustData. At zoom 6.8 or below that draws
 * cached items; above it, fetched results arrive in showStationMarkers. The selectedStation and
 * searchedStation fields and the two pending flags decide which station is highlighted and when
 * the sheet opens. destroy stops the marker animations and releases the map.
 */
package com.valdavia.weatherlibrary.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import weather.WeatherLibraryManager;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import app.weather.mapdust.PlaceListAdapter;

import weather.data.FineDustItem;
import weather.data.PlaceData;

import weather.listener.LocationCheckCallback;
import weather.listener.LocationCallback2;
import callback.PlaceSearchCallback;

import java.util.ArrayList;

import weather2.AnalyticsLogger;
import weather2.LocationFinder;
import weather2.PlaceDataManager;
import weather2.PlaceSearchManager;
import weather2.WeatherUtil;

/**
 * Several methods cast getContext() to WeatherMapActivity to show or hide progress, so this view
 * must be created with that activity as its context.
 */
public class FineDustMapView extends FrameLayout {

    public MapView mapView;
    public EditText searchEdit;
    public GoogleMap googleMap;

    public final WeatherUtil mapHelper;
    public String searchQuery;
    public Typeface typeface;
    /**
     * The station that is highlighted and shown in the sheet. It is set by marker taps, sheet
     * swipes, the current-location flow and search results. It is cleared when My Location is
     * pressed or a search result is picked.
     */
    public FineDustItem selectedStation;
    /**
     * The camera target from the first idle after My Location is pressed. Later targets are
     * compared exactly against it to choose the location button icon.
     */
    public LatLng currentLocation;
    public ImageView locationButton;
    /**
     * A station built from a picked search result. It waits for the next station fetch to fill in
     * its readings, and showStationMarkers clears it once used.
     */
    public FineDustItem searchedStation;
    public PlaceSearchManager placeSearch;
    public MapBottomSheetView bottomSheet;
    /**
     * Every marker currently drawn. Each redraw removes them all from the map and empties this
     * list before adding new ones.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * currentLocationPending makes the next idle record the camera target and the next fetch
     * select the current location. sheetOpenPending makes the next fetch reopen the sheet for a
     * tapped marker.
     */
    public boolean currentLocationPending, sheetOpenPending;
    /**
     * Last zoom seen in onCameraIdle. The value 6.8 is the switch: at or below it, cached data is
     * drawn instead of fetching by radius.
     */
    public float zoomLevel = 13;
    /**
     * Read once at construction and passed unchanged to every addMarker call.
     */
    public final boolean defaultWho;

    /**
     * The thinned station list from the last fetch.
     */
    public ArrayList<FineDustItem> stations;

    /**
     * Last camera target handled. They start at 0, so the first idle always differs and triggers a
     * load.
     */
    public double cameraLat, cameraLng;

    /**
     * Shared by every bounce runnable, so one removeCallbacksAndMessages(null) stops all marker
     * animations at once.
     */
    private final Handler bounceHandler = new Handler();

    /**
     * mapHelper must be assigned before initViews, because initViews calls mapHelper.isRtl.
     */
    public FineDustMapView(@NonNull Context context) {
        super(context);
        defaultWho = PlaceDataManager.getInstance(context).isDefaultWho();
        mapHelper = WeatherUtil.getInstance();
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        View layout = RManager.getLayout(getContext(), "weatherlib_map_view_fine_dust");
        if (layout != null) {

            // The typeface is applied through the layout's message queue, after the layout has
            // been added here, rather than inline.
            layout.post(() -> applyTypeface(layout));

            addView(layout);

            mapView = layout.findViewById(RManager.getID(getContext(), "weather_map_dust_mv"));

            ImageView backBtn = layout.findViewById(RManager.getID(getContext(), "weather_map_dust_back_btn"));
            searchEdit = layout.findViewById(RManager.getID(getContext(), "weather_map_dust_search_edit"));
            ImageView searchBtn = layout.findViewById(RManager.getID(getContext(), "weather_map_dust_search_btn"));
            RecyclerView resultList = layout.findViewById(RManager.getID(getContext(), "weather_map_dust_list_rv"));
            FrameLayout stationContainer = layout.findViewById(RManager.getID(getContext(), "weather_map_bottom_sheet_container"));

            // Mirrors the back arrow for right-to-left layouts.
            if (mapHelper.isRtl()) {
                backBtn.setRotationY(180);
            }

            bottomSheet = new MapBottomSheetView(getContext());
            bottomSheet.addOnSheetViewPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                // Swiping the sheet makes the shown page the selected station and moves the camera
                // to it.
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    selectedStation = bottomSheet.getItem(position);
                    if (selectedStation != null && !TextUtils.isEmpty(selectedStation.getStationName())) {
                        LatLng stationLatLng = new LatLng(selectedStation.getLat(), selectedStation.getLng());
                        // From the wide cached view, for example zoom 6.8, the camera zooms to 12;
                        // at zoom 11 it only pans. The zoom-in changes the camera, so the
                        // following idle fetches nearby stations.
                        if (zoomLevel <= 6.8f) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(stationLatLng, 12));
                        } else {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(stationLatLng));
                        }
                    }
                }
            });
            // Any sheet state change puts the location button back in its low position.
            bottomSheet.setOnBottomSheetStateListener(() -> FineDustMapView.this.resetLocationButtonLayout());
            bottomSheet.addOnSheetViewListItemClickListener(this::onSheetItemClick);
            stationContainer.addView(bottomSheet);

            // Search adapter
            PlaceListAdapter adapter = new PlaceListAdapter(getContext(), searchEdit);
            placeSearch = new PlaceSearchManager(getContext(), new PlaceSearchCallback() {
                @Override
                public void onSuccess(ArrayList<PlaceData> arrayList) {
                    // Results are shown only while the box still has text. This drops results that
                    // arrive after the user has cleared the query.
                    if (!TextUtils.isEmpty(searchQuery)) {
                        if (!resultList.isShown()) {
                            resultList.setVisibility(View.VISIBLE);
                        }
                        adapter.setSearchListData(arrayList);
                    }
                }

                @Override
                public void onFailure() {
                }
            }, true);

            adapter.setOnItemClickListener(position -> FineDustMapView.this.onSearchItemClick(resultList, adapter, position));
            resultList.setAdapter(adapter);

            backBtn.setOnClickListener(this::onBackClick);
            searchBtn.setOnClickListener(this::onSearchClick);

            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // searchQuery always mirrors the box. Non-empty text is sent to the place
                    // search; empty text hides the result list.
                    int len = s.length();
                    searchQuery = s.toString();

                    if (len > 0) {
                        placeSearch.onSearchTextChanged(s);
                    } else {
                        resultList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            searchEdit.setOnEditorActionListener(this::onEditorAction);
            // Touching the box closes the sheet; see onEditTouch.
            searchEdit.setOnTouchListener(this::onEditTouch);

            // The MapView lifecycle is started here with no saved state, not from the host
            // activity. getMapAsync calls initMap later, once the map is ready.
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.onResume();
                mapView.getMapAsync(this::initMap);
            }
        }
    }

    /**
     * Failures are only logged, so a font problem leaves the default font without breaking the
     * view.
     */
    private void applyTypeface(View layout) {
        try {
            typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
            if (typeface != null) {
                GraphicsUtil.setTypepace(layout, typeface);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Drops the location button back to its low position before closing, and passes back whatever
     * the sheet's close call returns.
     */
    public boolean closeBottomSheet() {
        setLocationButtonLayoutParam(true);
        return bottomSheet.closeBottomSheet();
    }

    /**
     * Sets the map controls, requests the location permission, places the initial camera,
     * repositions the built-in buttons and registers all map listeners.
     */
    private void initMap(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // The my-location layer is turned on only when permission is granted. The location button
        // lookup below runs only if the layer is already on by then.
        new PermissionChecker(getContext()).doCheck("GROUP_WEATHER_PERMISSION", new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                googleMap.setMyLocationEnabled(true);
            }

            @Override
            public void onPermissionDenied(boolean isForeverDenied) {

            }
        });

        // The first camera uses zoom 6.8, so the first idle falls on the cached all-stations path.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.910772, 127.5737870), 6.8f));

        // Finds the built-in zoom controls by their view tag. It centres them vertically on the
        // right edge with a 21 dp margin.
        View zoomButton = mapView.findViewWithTag("GoogleMapZoomInButton");
        if (zoomButton != null) {
            View zoomLayout = (View) zoomButton.getParent();
            if (zoomLayout != null) {
                RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
                zoomParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                zoomParams.rightMargin = mapHelper.convertDpToPx(getContext(), 21);
            }
        }

        if (googleMap.isMyLocationEnabled()) {
            // Finds the built-in My Location button by tag and keeps it so its icon and position
            // can be changed.
            View locationBtn = mapView.findViewWithTag("GoogleMapMyLocationButton");
            if (locationBtn instanceof ImageView) {
                locationButton = (ImageView) locationBtn;
                locationButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_location"));
            }
        }
        setLocationButtonLayoutParam(true);

        googleMap.setOnMyLocationButtonClickListener(this::onMyLocationClick);
        googleMap.setOnCameraIdleListener(this::onCameraIdle);
        googleMap.setOnMarkerClickListener(this::onMarkerClick);
        googleMap.setOnMapClickListener(this::onMapClick);
        googleMap.setOnMapLoadedCallback(this::onMapLoaded);
    }

    /**
     * Hides the activity's loading progress once map tiles have loaded.
     */
    private void onMapLoaded() {
        ((WeatherMapActivity) getContext()).hideProgress();
    }

    private void onMapClick(LatLng latLng) {
        bottomSheet.closeBottomSheet();
    }

    /**
     * Each marker's tag is the FineDustItem it was drawn for, set when it was added. The tapped
     * station is shown at once, and sheetOpenPending lets the next redraw reopen the sheet.
     */
    private boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            selectedStation = (FineDustItem) marker.getTag();
        }
        sheetOpenPending = true;
        currentLocationPending = false;
        showBottomSheet();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

        // At the wide zoom, the cached markers are redrawn at once so the highlight moves.
        // Returning true stops the map's default camera move. Returning false lets the map centre
        // on the marker, and the resulting idle fetches nearby stations.
        if (zoomLevel <= 6.8f) {
            FineDustMapView.this.loadDustData(0, 0, 0, false);
            return true;
        }

        // Return false for default behavior
        return false;
    }

    /**
     * Selects the tapped list entry in the sheet's pager, which fires the page listener, and then
     * closes the sheet.
     */
    private void onSheetItemClick(int position) {
        bottomSheet.setSelectedItemPosition(position);
        bottomSheet.closeBottomSheet();
    }

    private void onSearchItemClick(RecyclerView resultList, PlaceListAdapter adapter, int position) {
        resultList.setVisibility(View.GONE);
        // Clearing the text runs onTextChanged with empty text, which hides the list again.
        searchEdit.setText("");

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

        PlaceData place = adapter.getItem(position);
        String address = place.getAddress();

        // Builds a placeholder station at the picked place. The zoom-12 animation then ends in a
        // camera idle. With selectedStation null and searchedStation set, loadOther is passed as
        // false. showStationMarkers then copies the first result's readings into this placeholder
        // and selects it. A place with an empty address does nothing beyond clearing the box.
        if (!TextUtils.isEmpty(address)) {
            selectedStation = null;
            currentLocationPending = false;

            LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
            searchedStation = new FineDustItem();
            searchedStation.setDistance(0.0);
            searchedStation.setLat(place.getLatitude());
            searchedStation.setLng(place.getLongitude());
            searchedStation.setStationName(address);
            searchedStation.setKey(place.getKey());

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            AnalyticsLogger.getInstance(getContext()).writeLog("LOCAL_SEARCH_MAP", null);
        }
    }

    private void onBackClick(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Runs the same search as the keyboard action. Empty text is ignored and does not close the
     * keyboard.
     */
    private void onSearchClick(View view) {
        if (searchEdit != null) {
            String searchTxt = searchEdit.getText().toString();

            if (!TextUtils.isEmpty(searchTxt)) {
                placeSearch.searchPlace(searchTxt, false);

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Returns true for every editor action, so the keyboard's default handling never runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        if (searchEdit != null) {
            String searchTxt = searchEdit.getText().toString();

            if (!TextUtils.isEmpty(searchTxt)) {
                placeSearch.searchPlace(searchTxt, false);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
            }
        }
        return true;
    }

    /**
     * Returns false so the text box still gets focus and places its cursor.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            bottomSheet.closeBottomSheet();
        }
        return false;
    }

    /**
     * Marks the next camera idle as the user's position and clears the selection. Returning false
     * lets the map centre on the device location itself; the location check callbacks do nothing.
     */
    private boolean onMyLocationClick() {
        currentLocationPending = true;
        selectedStation = null;

        mapHelper.checkedLocationOnOff(getContext(), new LocationCheckCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(boolean isForeverDenied) {

            }
        });
        return false;
    }

    /**
     * Updates the location button icon, then reloads stations only when the camera target or zoom
     * has really changed.
     */
    private void onCameraIdle() {
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        float zoom = cameraPosition.zoom;

        // Only the first idle after My Location is pressed records the position; the flag is
        // cleared after the next fetch.
        if (currentLocationPending) {
            currentLocation = latLng;
        }

        if (locationButton != null && googleMap.isMyLocationEnabled()) {
            if (latLng != null && currentLocation != null) {
                // Uses exact double equality, so any pan away from the recorded spot switches the
                // icon back to the plain one.
                if (latLng.latitude == currentLocation.latitude &&
                        latLng.longitude == currentLocation.longitude) {
                    locationButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_location_on"));
                } else {
                    locationButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_location"));
                }
            } else {
                locationButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_location"));
            }
        }

        if (cameraLat != latLng.latitude || cameraLng != latLng.longitude || zoomLevel != zoom) {
            cameraLat = latLng.latitude;
            cameraLng = latLng.longitude;
            zoomLevel = zoom;

            // The radius halves with each zoom step, and zoom is capped at 10 so it never drops
            // below 24 km. For example, zoom 8 gives 24576000 / 256 / 1000 = 96 km, and zoom 10 or
            // more gives 24576000 / 1024 / 1000 = 24 km.
            float zoomLimit = zoom;
            if (zoom > 10) zoomLimit = 10;
            double radiusKm = 24576000 / Math.pow(2, zoomLimit) / 1000;

            // loadOther is false only while a search placeholder is waiting and no station is
            // selected.
            loadDustData(latLng.latitude, latLng.longitude, (float) radiusKm, selectedStation != null || searchedStation == null);
        }
    }

    /**
     * At zoom 6.8 or below, lat, lng and radiusKm are ignored and every cached item is drawn.
     * Otherwise a radius request is made, and its result goes to showStationMarkers. If the cache
     * is null, the existing markers stay.
     */
    public final void loadDustData(double lat, double lng, float radiusKm, boolean loadOther) {
        if (zoomLevel <= 6.8f) {
            ArrayList<FineDustItem> dustItems = PlaceDataManager.getInstance(getContext()).getFineDustData();

            if (dustItems != null) {
                for (Marker marker : markers) {
                    if (marker != null) marker.remove();
                }
                markers.clear();
                // Pending bounce runnables are dropped before redrawing, so they stop animating
                // markers that have been removed.
                bounceHandler.removeCallbacksAndMessages(null);

                Marker addMarker;
                for (FineDustItem item : dustItems) {
                    try {
                        // The selected station is matched by name. Its marker is drawn
                        // highlighted, and it bounces only on API 24 and above.
                        if (selectedStation != null && selectedStation.getStationName().equals(item.getStationName())) {
                            addMarker = mapHelper.addMarker(getContext(), item, googleMap, zoomLevel, true, defaultWho);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                setMarkerBounce(addMarker);
                            }
                        } else {
                            addMarker = mapHelper.addMarker(getContext(), item, googleMap, zoomLevel, false, defaultWho);
                        }

                        if (addMarker != null) {
                            addMarker.setTag(item);
                            markers.add(addMarker);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    } catch (OutOfMemoryError e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        } else {
            WeatherLibraryManager weatherLibraryManager = new WeatherLibraryManager(getContext());
            weatherLibraryManager.getFineDustData(lat, lng, radiusKm, this::showStationMarkers, false, loadOther);
        }
    }

    private void showStationMarkers(ArrayList<FineDustItem> fineDustItems) {
        // An empty or null result leaves the markers already on the map unchanged.
        if (fineDustItems == null || fineDustItems.isEmpty()) {
            return;
        }

        int cnt = fineDustItems.size();
        int skip = 1; // 1개씩 표시

        // 마커가 많으면 줌 레벨에 따라 간격을 두고 표시
        if (cnt > 10) {
            if (zoomLevel < 9) {
                skip = 3; // 3개씩 표시
            } else if (zoomLevel < 12) {
                skip = 2; // 2개씩 표시
            }
        }

        stations = new ArrayList<>();
        for (int i = 0; i < cnt; i += skip) {
            FineDustItem data = fineDustItems.get(i);
            if (data != null) {
                stations.add(data);
            }
        }

        for (Marker marker : markers) {
            if (marker != null) marker.remove();
        }
        markers.clear();
        bounceHandler.removeCallbacksAndMessages(null);

        // For a My Location move, the first kept station becomes the selection. It is the same
        // object as in stations. It is renamed to the cached current place address, given that
        // place's readings, and moved to the recorded position.
        if (currentLocationPending && currentLocation != null) {
            selectedStation = stations.get(0);

            // check the dust data from weathermap data
            PlaceData placeData = null;
            try {
                placeData = PlaceDataManager.getInstance(getContext()).getPlaceData("curPlaceKey");
                if (placeData != null) {
                    String curAddress = placeData.getAddress();
                    if (!TextUtils.isEmpty(curAddress)) {
                        selectedStation.setStationName(curAddress);
                    }
                    selectedStation.setPm10Grade(placeData.getPm10Grade());
                    selectedStation.setPm10Value(placeData.getPm10Value());
                    selectedStation.setPm25Grade(placeData.getPm25Grade());
                    selectedStation.setPm25Value(placeData.getPm25Value());
                    selectedStation.setSkyCode(placeData.getWeatherStateCode());
                    selectedStation.setTemperature(placeData.getCurTemp());
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            selectedStation.setLat(currentLocation.latitude);
            selectedStation.setLng(currentLocation.longitude);
            selectedStation.setCurrentLocation(true);
            currentLocationPending = false;
            showBottomSheet();
        }

        // Copies the first fetched station's readings onto the search placeholder and selects it.
        // Clearing searchedStation lets later idles pass loadOther as true again.
        if (searchedStation != null) {
            // Transfer weather data to searched station
            searchedStation.setPm10Grade(fineDustItems.get(0).getPm10Grade());
            searchedStation.setPm10Value(fineDustItems.get(0).getPm10Value());
            searchedStation.setPm25Grade(fineDustItems.get(0).getPm25Grade());
            searchedStation.setPm25Value(fineDustItems.get(0).getPm25Value());
            searchedStation.setTemperature(fineDustItems.get(0).getTemperature());
            searchedStation.setPty(fineDustItems.get(0).getPty());
            searchedStation.setSky(fineDustItems.get(0).getSky());

            selectedStation = searchedStation;
            searchedStation = null;
            showBottomSheet();
        }

        // 선택 먼지
        if (selectedStation != null) {
            // The selected station is drawn first, highlighted and bouncing. It may not be in the
            // fetched list, as with a search placeholder.
            Marker marker = mapHelper.addMarker(getContext(), selectedStation, googleMap, zoomLevel, true, defaultWho);
            if (marker != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    setMarkerBounce(marker);
                }

                marker.setTag(selectedStation);
                markers.add(marker);
            }

            // Opens the sheet left pending by a marker tap, once the new markers exist.
            if (sheetOpenPending) {
                showBottomSheet();
                sheetOpenPending = false;
            }
        }

        // Add markers
        Marker marker;
        for (FineDustItem station : stations) {
            // Skips any station whose name equals the selected one, so that station is not drawn
            // twice.
            if (selectedStation == null || !selectedStation.getStationName().equals(station.getStationName())) {
                marker = mapHelper.addMarker(getContext(), station, googleMap, zoomLevel, false, defaultWho);
                if (marker != null) {
                    marker.setTag(station);
                    markers.add(marker);
                }
            }
        }
    }

    /**
     * Animates the anchor's y from 1.2 down to 1.0 over 1000 ms with a bounce curve, about every
     * 16 ms. At elapsed 0, t is 1 and the anchor is 1.2, which lifts the marker. Once elapsed
     * reaches 1000, t is 0 and the anchor is 1.0. After a 1000 ms pause it starts again, and it
     * repeats until bounceHandler is cleared.
     */
    private void setMarkerBounce(final Marker marker) {
        try {
            final Handler handler = bounceHandler;
            final long startTime = SystemClock.uptimeMillis();
            final long duration = 1000;

            final Interpolator interpolator = new BounceInterpolator();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);
                    marker.setAnchor(0.5f, 1.0f + 0.2f * t);

                    if (t > 0.0) {
                        handler.postDelayed(this, 16);
                    } else {
                        handler.postDelayed(() -> bounceMarker(marker), 1000);
                    }
                }

                private void bounceMarker(Marker marker) {
                    FineDustMapView.this.setMarkerBounce(marker);
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Does nothing until both the sheet and a selection exist. Opening the sheet raises the
     * location button above it.
     */
    public final void showBottomSheet() {
        if (bottomSheet != null && selectedStation != null) {
            bottomSheet.setBottomSheetData(selectedStation);
            bottomSheet.openBottomSheet();
            setLocationButtonLayoutParam(false);
        }
    }

    private void resetLocationButtonLayout() {
        setLocationButtonLayoutParam(true);
    }

    /**
     * Pins the button to the bottom right with a 17 dp side margin. The bottom margin is 14 dp by
     * default, or 168 dp so it clears an open sheet.
     */
    public void setLocationButtonLayoutParam(boolean isDefault) {
        if (locationButton != null) {
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            locationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            locationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            locationParams.rightMargin = mapHelper.convertDpToPx(getContext(), 17);

            if (isDefault) {
                locationParams.bottomMargin = mapHelper.convertDpToPx(getContext(), 14);
            } else {
                locationParams.bottomMargin = mapHelper.convertDpToPx(getContext(), 168);
            }
            locationButton.setLayoutParams(locationParams);
        }
    }

    /**
     * 지도를 정리하고 mapView 를 종료 처리함
     */
    public void destroy() {
        // Clears the bounce handler first so no runnable touches markers after the map is cleared.
        bounceHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            if (googleMap != null) {
                googleMap.clear();
                googleMap = null;
            }

            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Shows progress and asks LocationFinder for one position, then animates to zoom 15 if the map
     * still exists. Progress is hidden on success, failure or exception. Unlike the map's own
     * button, this does not set currentLocationPending.
     */
    public void moveMyLocation() {

        try {
            ((WeatherMapActivity) getContext()).showProgress();
            LocationFinder locationFinder = new LocationFinder(getContext());
            locationFinder.setOnLocationListener(new LocationCallback2() {
                @Override
                public void onSuccess(double latitude, double longitude) {
                    ((WeatherMapActivity) getContext()).hideProgress();
                    if (googleMap != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15.0f));
                    }
                }

                @Override
                public void onFailure() {
                    ((WeatherMapActivity) getContext()).hideProgress();
                }
            });
            locationFinder.getLocation(true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            ((WeatherMapActivity) getContext()).hideProgress();
        }
    }
}
