/*
 * Shows the weather of the saved places as pages in a ViewPager2. loadPages reads the places from
 * storage, builds a fresh WeatherSlidePagerAdapter and turns to the requested page. It runs both
 * on first start and when a new intent arrives, and it shows the error view when the list is
 * empty. The page change callback keeps currentPagePosition in step and asks the adapter to lay
 * out the new page. The public methods show the app bar summary, errors and the map menu text. The
 * map menu opens the map for the current page's place.
 */
package com.valdavia.weatherlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.weather.mapdust.WeatherSlidePagerAdapter;
import weather.data.PlaceData;
import weather.listener.GoogleMapSnapshot;

/**
 * The weather detail pages: one page per place (the current location first, then the saved
 * places) in a pager, with a summary in the app bar once a page scrolls past its top block, the
 * map and places menus, and an error view when a page gets no weather.
 */
public class WeatherContentsActivity extends WeatherBannerActivity {
    public static final String EXTRA_PAGE_POSITION = "pagePosition";
    public static final String EXTRA_FROM_SCREEN = "isScreen";

    public ViewPager2 mViewPager;
    public WeatherSlidePagerAdapter mSlidePagerAdapter;
    /**
     * Index of the shown page, set by page changes and by loadPages. The map menu, getCurrentBg
     * and snapshotReady read it.
     */
    public int currentPagePosition;
    public int currentPlacePosition;
    public int pageCount;
    public boolean isPastWeatherFAEvent;

    private View appbarContents;
    private View errorView;
    private TextView mapMenu;
    private ArrayList<PlaceData> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode");
        setContentViewByName("weatherlib_activity_weather_contents", true);
        mViewPager = resourceLoader.findViewById(this, "vp_weather_detail");
        appbarContents = resourceLoader.findViewById(this, "ll_appbar_contents");
        errorView = resourceLoader.findViewById(this, "ll_weather_error");
        mapMenu = resourceLoader.findViewById(this, "tv_menu_map");
        resourceLoader.findViewById(this, "iv_back").setOnClickListener(v -> finish());
        resourceLoader.findViewById(this, "tv_menu_place").setOnClickListener(v -> PlaceSearchActivity.startActivity(this));
        mapMenu.setOnClickListener(v -> {
            // With no places or an index past the list, the map opens with a null key rather than
            // reading outside the list.
            PlaceData place = places == null || currentPagePosition >= places.size() ? null : places.get(currentPagePosition);
            WeatherMapActivity.startActivity(this, currentPagePosition, 0, place == null ? null : place.getKey());
        });
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPagePosition = position;
                currentPlacePosition = position;
                // Every page change hides the summary until showAppbarContentsContainer is called
                // again.
                hideAppbarContentsContainer();
                mSlidePagerAdapter.setWeatherLayout(position);
            }
        });
        loadPages(getIntent().getIntExtra(EXTRA_PAGE_POSITION, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the pages from storage, so places that were added or removed
        // appear.
        loadPages(intent.getIntExtra(EXTRA_PAGE_POSITION, 0));
    }

    /** One page per place, opened at the given one; the error view without any place. */
    private void loadPages(int position) {
        places = placeDataManager.getUserPlaceData();
        if (places == null) places = new ArrayList<PlaceData>();
        pageCount = places.size();
        errorView.setVisibility(pageCount == 0 ? View.VISIBLE : View.GONE);
        // A new adapter is built each time, so pages never outlive the place list they were built
        // from.
        mSlidePagerAdapter = new WeatherSlidePagerAdapter(getSupportFragmentManager(), getLifecycle(), false, places, false);
        mViewPager.setAdapter(mSlidePagerAdapter);
        // Clamped to the pages: position 5 with 3 places gives 2. With no places, min gives -1 and
        // max lifts it to 0.
        currentPagePosition = currentPlacePosition = Math.max(0, Math.min(position, pageCount - 1));
        mViewPager.setCurrentItem(currentPagePosition, false);
        // Posted so that the pager has attached its pages before the adapter lays one out; skipped
        // when there are no pages.
        if (pageCount > 0) mViewPager.post(() -> mSlidePagerAdapter.setWeatherLayout(currentPagePosition));
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setViewPagerCurrentItem(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    /** The app bar's summary of the page: its colour, temperature and sky. */
    public void showAppbarContentsContainer(int color, float temperature, int stateCode) {
        // The colour fills the summary bar, the temperature is rounded (21.6 shows as 22°), and
        // WeatherUtil turns the state code into text.
        appbarContents.setBackgroundColor(color);
        ((TextView) resourceLoader.findViewById(this, "tv_appbar_temp")).setText(Math.round(temperature) + "°");
        ((TextView) resourceLoader.findViewById(this, "tv_appbar_state")).setText(locationHelper.getWeatherStateText(this, stateCode));
        appbarContents.setVisibility(View.VISIBLE);
    }

    public void hideAppbarContentsContainer() {
        appbarContents.setVisibility(View.GONE);
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void setMapMenuText(String text) {
        mapMenu.setText(text);
    }

    /** The current page's background colour, for a shared capture. */
    public int getCurrentBg() {
        // This and snapshotReady both act on the page at currentPagePosition.
        return mSlidePagerAdapter.getFragmentBg(currentPagePosition);
    }

    /** Lets the current page's map draw its snapshot, then tells the listener. */
    public void snapshotReady(GoogleMapSnapshot listener) {
        mSlidePagerAdapter.snapshotGoogleMap(currentPagePosition, listener);
    }

    public View getRootView() {
        return getWindow().getDecorView().getRootView();
    }
}
