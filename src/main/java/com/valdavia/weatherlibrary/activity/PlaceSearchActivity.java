/*
 * Lets the user manage saved places and search for new ones in a single list. PlaceListAdapter
 * shows either the saved places or search results: an empty search box reloads the saved list, and
 * any other text goes to PlaceSearchManager, whose callback fills in the results. A tapped place,
 * a confirmed delete or a found current location sets isModifiedPlace. finish() then refreshes
 * through WeatherNotiManager and, unless isScreenMenu is set, reopens the detail pages at
 * mDetailPagePosition. The public flags are shared state that finish() reads when the user leaves.
 */
package com.valdavia.weatherlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavia.weatherlibrary.WeatherNotiManager;

import java.util.ArrayList;

import app.weather.mapdust.PlaceListAdapter;
import callback.PlaceSearchCallback;
import toast.ToastHelper;
import weather.WeatherActivityLauncher;
import weather.WeatherLibraryManager;
import weather.data.PlaceData;
import weather2.ItemMoveCallback;
import weather2.PlaceSearchManager;

/**
 * The saved places (home, delete after a confirm, drag to reorder, tap to open) with a search box: typed text lists matching
 * places, and a picked one is saved with its weather. Leaving after a change refreshes the weather
 * screens, and opens the detail pages at the changed place unless the lock screen's menu opened
 * this screen.
 */
public class PlaceSearchActivity extends WeatherBannerActivity {
    public static final String EXTRA_SCREEN_MENU = "isScreenMenu";

    /**
     * Set by a tapped place, a confirmed delete or a found current location. Together with
     * isModifiedOrder it decides whether finish() refreshes.
     */
    public boolean isModifiedPlace;
    public boolean isModifiedOrder;
    public boolean isScreenMenu;
    /**
     * The page the detail screen opens at; it stays 0 unless a saved place was tapped.
     */
    public int mDetailPagePosition;
    /**
     * When set, the next onResume reloads the list once and then clears the flag.
     */
    public boolean isOpenAppSetting;

    private PlaceListAdapter adapter;
    private PlaceSearchManager searchManager;

    /** Opened from the lock screen's weather menu. */
    public static void startActivityScreenMenu(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen, and the
        // extra makes finish() skip reopening the detail pages.
        context.startActivity(new Intent(context, PlaceSearchActivity.class).putExtra(EXTRA_SCREEN_MENU, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opened from the weather detail pages. */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PlaceSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isScreenMenu = getIntent().getBooleanExtra(EXTRA_SCREEN_MENU, false);
        // The theme is applied before the layout is inflated so that the views take its style.
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode");
        setContentViewByName("weatherlib_activity_place_search", true);
        resourceLoader.findViewById(this, "iv_back").setOnClickListener(v -> finish());
        EditText searchText = resourceLoader.findViewById(this, "et_place_search");
        RecyclerView recyclerView = resourceLoader.findViewById(this, "rv_place_list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaceListAdapter(this, searchText, recyclerView);
        recyclerView.setAdapter(adapter);
        // ItemMoveCallback handles dragging rows, working on the adapter.
        new ItemTouchHelper(new ItemMoveCallback(adapter)).attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this::onPlaceClick);
        adapter.setOnItemDeleteListener(this::confirmDelete);
        adapter.setRecyclerData();

        searchManager = new PlaceSearchManager(this, new PlaceSearchCallback() {
            @Override
            public void onSuccess(ArrayList<PlaceData> places) {
                // Results that arrive after the box was cleared are dropped, so they cannot
                // replace the saved list that afterTextChanged put back.
                if (!TextUtils.isEmpty(searchText.getText())) adapter.setSearchListData(places);
            }

            @Override
            public void onFailure() {
                // A failed search shows an empty result list, again only while the box still holds
                // text.
                if (!TextUtils.isEmpty(searchText.getText())) adapter.setSearchListData(new ArrayList<PlaceData>());
            }
        }, false);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the saved places instead of searching for nothing.
                if (TextUtils.isEmpty(s)) adapter.setRecyclerData();
                else searchManager.onSearchTextChanged(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenAppSetting) {
            isOpenAppSetting = false;
            adapter.setRecyclerData();
        }
    }

    /** The location-off row (-1) asks for the current place; a saved place opens its detail page. */
    private void onPlaceClick(int position) {
        // Example: any negative position starts the location lookup and stays on this screen.
        // Position 2 stores page 2, marks a change and leaves, so finish() opens the detail pages
        // at page 2.
        if (position < 0) {
            setCurLocationData();
            return;
        }
        mDetailPagePosition = position;
        isModifiedPlace = true;
        finish();
    }

    /** Deletes the row's place and its stored weather once the user confirms. */
    private void confirmDelete(int position) {
        PlaceData place = adapter.getItem(position);
        // Nothing happens for a row without a place, or once the activity is finishing, so no
        // dialog is shown on a screen that is closing.
        if (place == null || isFinishing()) return;
        new AlertDialog.Builder(this)
                .setMessage(resourceLoader.getString("weatherlib_dialog_msg_text"))
                .setPositiveButton(resourceLoader.getString("weatherlib_dialog_btn_text1"), (dialog, which) -> {
                    // Both the place and its stored weather are removed, then the list is reloaded
                    // from storage.
                    placeDataManager.deleteUserPlaceData(place.getKey());
                    placeDataManager.deleteWeatherData(place.getKey());
                    isModifiedPlace = true;
                    adapter.setRecyclerData();
                    new ToastHelper(this).showToast(resourceLoader.getString("weatherlib_toast_text2"));
                })
                .setNegativeButton(resourceLoader.getString("weatherlib_dialog_btn_text2"), null)
                .show();
    }

    /** Finds where the device is and saves it as the current-location place with its weather. */
    public void setCurLocationData() {
        showProgress();
        // The weather is fetched and stored under the "curPlaceKey" key.
        WeatherLibraryManager manager = new WeatherLibraryManager(this, true, "curPlaceKey");
        manager.setOnWeatherDataListener((success, result) -> {
            // The spinner hides and the list reloads on failure as well; only a success counts as
            // a change.
            hideProgress();
            if (success) isModifiedPlace = true;
            adapter.setRecyclerData();
        });
        manager.getWeatherData(true);
    }

    @Override
    public void finish() {
        // Because finish() is overridden, every exit that calls it, the back arrow and a tapped
        // place alike, refreshes first. Example: the user deletes a place and then goes back,
        // having opened this screen from the detail pages; the broadcast and notification update,
        // and the detail pages reopen at page 0.
        if (isModifiedPlace || isModifiedOrder) {
            WeatherNotiManager.getInstance().updateWeatherNotiData(this);
            if (!isScreenMenu) WeatherActivityLauncher.startActivity(this, mDetailPagePosition, false);
        }
        super.finish();
    }
}
