/*
 * Shows one place's weather in a pull-to-refresh view. newInstance stores the place position and a
 * preload flag in the arguments, and onCreateView builds the refresh layout around the content
 * view. onViewCreated loads only when a place was already given or preload is set, resolving the
 * place from the user's place list by position. setWeatherLayout and a pull both go through load,
 * which uses a new manager for each request and fills the view from its callback. Resume, pause
 * and destroy are passed on to the content view.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavia.weatherlibrary.kotlin.view.WeatherDetailContentView;

import java.util.ArrayList;

import weather.WeatherLibraryManager;
import weather.data.PlaceData;
import weather2.PlaceDataManager;

/**
 * One place's detail page: the scrolling WeatherDetailContentView in a pull-to-refresh, filled
 * from the stored detail weather and refreshed from the server (pull forces it).
 */
public class WeatherDetailFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_PRELOAD = "preload";

    /**
     * This is null before onCreateView and after onDestroyView; load and the data callback both
     * check it before touching the view.
     */
    private WeatherDetailContentView contentView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set either by setWeatherLayout or, when preload is set, from the stored place list in
     * onViewCreated.
     */
    private PlaceData placeData;

    public static WeatherDetailFragment newInstance(int position, boolean preload) {
        WeatherDetailFragment fragment = new WeatherDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_PRELOAD, preload);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(requireContext());
        // The content view gets a context wrapped in the activity's current theme.
        contentView = new WeatherDetailContentView(new ContextThemeWrapper(requireActivity(), requireActivity().getTheme()));
        refreshLayout.addView(contentView);
        // A pull forces a server request; the other loads pass false.
        refreshLayout.setOnRefreshListener(() -> load(true));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without preload and without a place already given, nothing loads until setWeatherLayout
        // is called.
        if (placeData != null || requireArguments().getBoolean(ARG_PRELOAD)) {
            if (placeData == null) {
                ArrayList<PlaceData> places = PlaceDataManager.getInstance(requireContext()).getUserPlaceData();
                int position = requireArguments().getInt(ARG_POSITION);
                // A missing list or a position past its end leaves placeData null, so the load
                // below returns at once and the page stays empty.
                if (places != null && position < places.size()) placeData = places.get(position);
            }
            load(false);
        }
    }

    public WeatherDetailContentView getWeatherContentView() {
        return contentView;
    }

    /** Shows the place's weather: the stored detail at once, then the server's when it is due. */
    public void setWeatherLayout(PlaceData placeData) {
        this.placeData = placeData;
        if (contentView != null) load(false);
    }

    private void load(boolean force) {
        if (placeData == null || contentView == null) return;
        contentView.setContentsLoading(true);
        final int position = requireArguments().getInt(ARG_POSITION);
        // A new manager is created for each load, and the callback captures it to read
        // isDefaultWho when results arrive.
        final WeatherLibraryManager manager = new WeatherLibraryManager(requireContext(), true, placeData.getKey());
        manager.setOnWeatherDataListener((success, result) -> {
            // The result can come back after the view was destroyed; contentView is null by then,
            // so the callback does nothing.
            if (contentView == null) return;
            // The spinner stops whatever the success flag says, and the result is passed on as it
            // arrives.
            refreshLayout.setRefreshing(false);
            contentView.setWeatherDetail(placeData, result, position, refreshLayout, manager.isDefaultWho());
        });
        manager.getWeatherData(force);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentView != null) contentView.resumeView();
    }

    @Override
    public void onPause() {
        if (contentView != null) contentView.pauseView();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (contentView != null) contentView.destroyView();
        // Clearing the reference turns later load calls and late callbacks into no-ops.
        contentView = null;
        super.onDestroyView();
    }
}
