/*
 * Bottom sheet for dust stations picked on a map, with three states: hidden, a card pager and a
 * full list. Both adapters read the same items list, so adding or replacing a station and then
 * notifying both keeps the cards and the list in step. All visibility changes go through show(),
 * which also tells the state listener when the sheet goes from shown to hidden. The expand button
 * switches between cards and list.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.weather.mapdust.MapDustListAdapter;
import app.weather.mapdust.MapDustPlaceAdapter;
import listener.OnListItemClickListener;
import weather.data.FineDustItem;

/**
 * The dust map's bottom sheet. It keeps the stations the user opened: a pager of station cards
 * (the open state) that can be expanded into a list of them all. Closing goes from the list back to
 * the cards, and from the cards to hidden.
 */
public class MapBottomSheetView extends FrameLayout {
    /** Told when the sheet hides. */
    public interface OnBottomSheetStateListener {
        void onClosed();
    }

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_CARDS = 1;
    private static final int STATE_LIST = 2;

    /**
     * Shared by cardAdapter and listAdapter. It changes only in setBottomSheetData, which notifies
     * both adapters.
     */
    private final ArrayList<FineDustItem> items = new ArrayList<FineDustItem>();
    private final ViewPager2 pager;
    private final RecyclerView list;
    private final MapDustPlaceAdapter cardAdapter;
    private final MapDustListAdapter listAdapter;
    private OnBottomSheetStateListener stateListener;
    /**
     * Holds one of the STATE_ values. show() keeps it, and the expand button and closeBottomSheet
     * read it.
     */
    private int state = STATE_HIDDEN;

    public MapBottomSheetView(Context context) {
        super(context);
        addView(RManager.getLayout(context, "weatherlib_map_bottom_sheet"));
        pager = findViewById(RManager.getID(context, "vp_dust_station"));
        list = findViewById(RManager.getID(context, "rv_dust_station_list"));
        cardAdapter = new MapDustPlaceAdapter(context, items);
        pager.setAdapter(cardAdapter);
        listAdapter = new MapDustListAdapter(context);
        listAdapter.setListData(items);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(listAdapter);
        findViewById(RManager.getID(context, "bt_dust_station_expand")).setOnClickListener(v -> show(state == STATE_LIST ? STATE_CARDS : STATE_LIST));
        // Starts hidden; since state is already hidden, no onClosed is sent.
        show(STATE_HIDDEN);
    }

    private void show(int newState) {
        // Worked out before state changes, so onClosed fires only on a move into hidden and not
        // when hidden is set again.
        boolean hidden = newState == STATE_HIDDEN && state != STATE_HIDDEN;
        state = newState;
        setVisibility(state == STATE_HIDDEN ? GONE : VISIBLE);
        pager.setVisibility(state == STATE_CARDS ? VISIBLE : GONE);
        list.setVisibility(state == STATE_LIST ? VISIBLE : GONE);
        if (hidden && stateListener != null) stateListener.onClosed();
    }

    public void addOnSheetViewPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
    }

    public void addOnSheetViewListItemClickListener(OnListItemClickListener listener) {
        listAdapter.setOnListViewItemClickListener(listener);
    }

    public void setOnBottomSheetStateListener(OnBottomSheetStateListener listener) {
        stateListener = listener;
    }

    public FineDustItem getItem(int position) {
        // A position outside the list returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Puts the station on the cards (once) and turns to it. */
    public void setBottomSheetData(FineDustItem station) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals treats two null names as equal. Because a match is replaced rather
            // than added, each name appears at most once.
            if (TextUtils.equals(items.get(i).getStationName(), station.getStationName())) position = i;
        }
        // Example: with items A and B, a new B gives position 1 and replaces it, while a new C is
        // appended at 2. The sheet's state stays as it is, and openBottomSheet shows it.
        if (position < 0) {
            items.add(station);
            position = items.size() - 1;
        } else {
            items.set(position, station);
        }
        cardAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        pager.setCurrentItem(position, false);
    }

    public void setSelectedItemPosition(int position) {
        pager.setCurrentItem(position, false);
    }

    public void openBottomSheet() {
        show(STATE_CARDS);
    }

    /** One step down (list to cards, cards to hidden); false when it was hidden already. */
    public boolean closeBottomSheet() {
        // The false result tells the caller that nothing was closed.
        if (state == STATE_HIDDEN) return false;
        show(state == STATE_LIST ? STATE_CARDS : STATE_HIDDEN);
        return true;
    }
}
