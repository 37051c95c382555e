/*
 * Feeds one RecyclerView that shows either the saved places list or place search results; every
 * row is a PlaceData whose list type picks its layout. setRecyclerData or setSearchListData
 * rebuilds items and stamps the types, getItemViewType reads them back, onCreateViewHolder
 * inflates the matching layout by name and onBindViewHolder fills it. The inner holders handle
 * taps by calling the place data manager, the hosting activity and the registered listeners. What
 * they do depends on the mode flags set in the constructor and on mIsSearchMode, which the two
 * setters switch.
 */
package app.weather.mapdust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import app.util.ImageLoader2;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.WeatherNotiManager;
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import java.util.ArrayList;
import java.util.SimpleTimeZone;

import weather.data.PlaceData;
import weather.data.PlaceDataResult;
import weather.WeatherLibraryManager;
import weather2.AnalyticsLogger;
import weather2.ThemeColorManager;

/**
 * Custom List Adapter class
 */
public class PlaceListAdapter extends PlaceBaseAdapter {

    /**
     * Rows currently shown, including synthetic rows (location off, tip, ad) that carry only a
     * list type; it stays null until one of the data setters runs.
     */
    public ArrayList<PlaceData> items;
    public ClickListener itemClickListener;
    public DeleteListener deleteListener;
    public EditText searchEditText;
    public RecyclerView recyclerView;

    /**
     * Number of user places from the last setRecyclerData that received a list. Above 10 the
     * search field is disabled, and the value is also used as the detail page position after a
     * place is added or location is turned on.
     */
    public int placeCount;
    public boolean isDefaultUser;
    public boolean isFullVersion;
    /**
     * True when stored data already has a current-location place. When false, a location-off row
     * sits at position 0 and saved-place row taps report pos minus one.
     */
    public boolean hasCurPlace;
    /**
     * isPlaceSearch and isMapMode come from the hosting activity's type; both stay false for any
     * other activity or a null context.
     */
    public boolean isPlaceSearch;
    public boolean isMapMode;
    /**
     * Set by setSearchListData and cleared by setRecyclerData; it chooses which text is bound into
     * tip rows.
     */
    public boolean mIsSearchMode;

    /**
     * Reads the user, version and current-place state once; with a null context every flag keeps
     * its default false.
     */
    public PlaceListAdapter(Context context, EditText searchEditText) {
        super(context);

        if ( context != null ) {
            this.searchEditText = searchEditText;
            isDefaultUser = placeDataManager.isDefaultWho();
            isFullVersion = ScreenAPI.getInstance(context).isFullVersion();
            hasCurPlace = placeDataManager.isExistCurPlaces();
            if ( getActivity() instanceof PlaceSearchActivity ) {
                isPlaceSearch = true;
                isMapMode = false;
            } else if ( getActivity() instanceof WeatherMapActivity ) {
                isPlaceSearch = false;
                isMapMode = true;
            }
        }
    }

    /**
     * Same setup as the two-argument constructor, but also keeps the RecyclerView so that the data
     * setters can change its background.
     */
    public PlaceListAdapter(Context context, EditText searchEditText, RecyclerView recyclerView) {
        super(context);

        if ( context != null ) {
            this.searchEditText = searchEditText;
            this.recyclerView = recyclerView;
            isDefaultUser = placeDataManager.isDefaultWho();
            isFullVersion = ScreenAPI.getInstance(context).isFullVersion();
            hasCurPlace = placeDataManager.isExistCurPlaces();
            if ( getActivity() instanceof PlaceSearchActivity ) {
                isPlaceSearch = true;
                isMapMode = false;
            } else if ( getActivity() instanceof WeatherMapActivity ) {
                isPlaceSearch = false;
                isMapMode = true;
            }
        }
    }

    /**
     * Static accessors that the inner holders use to read the adapter's flags, listeners and
     * fields.
     */
    public static boolean isPlaceSearchMode(PlaceListAdapter adapter) {
        return adapter.isPlaceSearch;
    }

    public static DeleteListener getDeleteListener(PlaceListAdapter adapter) {
        return adapter.deleteListener;
    }

    public static ClickListener getClickListener(PlaceListAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static boolean hasCurPlaceFlag(PlaceListAdapter adapter) {
        return adapter.hasCurPlace;
    }

    public static EditText getSearchEditText(PlaceListAdapter adapter) {
        return adapter.searchEditText;
    }

    public static boolean isMapModeFlag(PlaceListAdapter adapter) {
        return adapter.isMapMode;
    }

    public static int getPlaceCount(PlaceListAdapter adapter) {
        return adapter.placeCount;
    }

    /**
     * Set the click listener for the row.
     * @param listener ClickListener
     */
    public void setOnItemClickListener(ClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }


    /**
     * Get the row of data at the provided position.
     * @param position position to return.
     * @return PlaceData at the given position, null otherwise
     */
    public PlaceData getItem(int position) {
        // Returns null at or past the end, or when there is no list yet. The position must be
        // non-negative, because only the upper bound is checked before ArrayList.get.
        if ( items != null && items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0: items.size();
    }

    /**
     * There is no bounds or null check here, so this relies on RecyclerView asking only for
     * positions below getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getListType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Unknown types fall through to the saved-place layout. Types 2 and 5 share TipHolder with
        // different layouts, and type 5 binds nothing, so its layout text is shown as inflated.
        switch (viewType) {
            case 1: // 검색 결과
                return new SearchHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_place_search", parent, false));
            case 2: // 팁 문구
                return new TipHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_places_tip", parent, false));
            case 3: // 광고
                return new AdHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_places_ad", parent, false));
            case 4: // 현재 위치가 없는 경우
                return new LocationOffHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_places_location_off", parent, false));
            case 5: // 현재 위치와 저장된 위치가 모두 없는 경우
                return new TipHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_places_location_off_tip", parent, false));
            case 0: // 저장된 장소
            default:
                return new PlaceHolder(resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_places", parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder casts below match because onCreateViewHolder built each holder from this same
        // list type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                SearchHolder searchHolder = (SearchHolder) holder;
                PlaceData data = getItem(position);
                searchHolder.addressText.setText(data.getFullAddress());
                break;
            case 2:
                TipHolder tipHolder = (TipHolder) holder;

                // In search mode the tip becomes a not-found message formatted with the current
                // search text; otherwise the fixed tip string is shown.
                if ( mIsSearchMode ) {
                    String searchText = searchEditText.getText().toString();
                    tipHolder.tipText.setText(String.format(resourceLoader.getString("weatherlib_places_search_empty_text"), searchText));
                } else {
                    tipHolder.tipText.setText(resourceLoader.getString("weatherlib_places_tip_text"));
                }
                break;
            case 3:
                final AdHolder adHolder = (AdHolder) holder;
                // Each bind starts a new wide banner request into the holder's ad view; if loading
                // fails, the view is hidden.
                new FineADManager.Builder(adHolder.adView)
                        .showAd(true)
                        .loadWideBannerAd(true, "wide_sub", new FineADListener.SimpleFineADListener(){
                            @Override
                            public void onADFailed(FineADError adError) {
                                adHolder.adView.setVisibility(View.GONE);
                            }
                        }).build();

                break;

            case 4:
                break;

            case 5:
                break;

            case 0:

                PlaceHolder placeHolder = (PlaceHolder) holder;
                PlaceData placeData = getItem(position);
                if (placeData != null) {

                    placeHolder.homeButton.setSelected(placeData.isHome());
                    placeHolder.nameText.setVisibility(View.VISIBLE);

                    String addrText = placeData.getAddress();
                    // The current-location row gets its label and cannot be deleted: its delete
                    // button is made invisible, keeping its space, rather than gone.
                    if ( "curPlaceKey".equalsIgnoreCase(placeData.getKey()) ) {
                        placeHolder.curText.setVisibility(View.VISIBLE);
                        placeHolder.deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        placeHolder.curText.setVisibility(View.GONE);
                        placeHolder.deleteButton.setVisibility(View.VISIBLE);
                    }


                    // The timezone must be non-null, because it is compared with equals here and
                    // again below.
                    String timezone = placeData.getTimezone();
                    // Outside the Asia/Seoul zone, or when the address does not look Korean, the
                    // whole trimmed address is shown; otherwise a shortened name is built from its
                    // space-separated parts.
                    if ( !timezone.equals("Asia/Seoul") || !geoConverter.isProbablyKorean(addrText) ) {
                        if ( !TextUtils.isEmpty(addrText) ) {
                            placeHolder.nameText.setText(addrText.trim());
                        }
                    } else { // Korean timezone
                        if ( !TextUtils.isEmpty(addrText) ) {
                            // Example: for the address "A B C D", cnt is 4, so the
                            // current-location row shows "A B" and a saved place shows "C D"; an
                            // address of one or two parts is shown whole.
                            String[] array = addrText.split(" ");
                            int cnt = array.length;
                            StringBuilder builder = new StringBuilder();
                            if ( cnt == 1 ) {
                                builder.append(array[0].trim());

                            } else if ( cnt == 2 ) {
                                builder.append(array[0].trim());
                                builder.append(" ");
                                builder.append(array[1].trim());
                            } else if ( cnt > 2 ){

                                if ( "curPlaceKey".equalsIgnoreCase(placeData.getKey())) {
                                    builder.append(array[0].trim());
                                    builder.append(" ");
                                    builder.append(array[1].trim());
                                } else {
                                    builder.append(array[cnt-2]);
                                    builder.append(" ");
                                    builder.append(array[cnt-1]);
                                }
                            }
                            if ( builder.length() > 0 ) {
                                placeHolder.nameText.setText(builder.toString().trim());
                            }
                        }
                    }

                    // The icon resource is chosen from the place's weather state code and whether
                    // it is night for that place's key. Any failure is only logged, and the icon
                    // keeps its previous image.
                    try {
                        // 저장된 장소 날씨 아이콘 설정
                        ImageLoader2.getPicasso(getContext()).load(resourceLoader.drawable.get(geoConverter.getSkyImageResource(getContext(), false, true, geoConverter.getIsNight(getContext(), placeData.getKey()),placeData.getWeatherStateCode(),-1))).into(placeHolder.weatherIcon);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    // 저장된 장소 온도 설정
                    if (placeData.getCurTemp() != -100.0F) {
                        String tmp = geoConverter.convertWeatherUnitText(getContext(), 0, placeData.getCurTemp());
                        placeHolder.tempText.setText(tmp);
                    } else { // weather data load fail
                        placeHolder.tempText.setText(resourceLoader.getString("weatherlib_null_text"));
                    }

                    // The same title and value views show a fine dust grade for Asia/Seoul places
                    // and a UV grade elsewhere, each colored by its grade.
                    if (timezone.equals("Asia/Seoul")) {
                        // 저장된 장소 미세지수 설정
                        placeHolder.dustTitleText.setText(resourceLoader.getString("weatherlib_detail_fine_dust_pm10_short"));
                        // The dust grade combines the PM10 and PM2.5 values and grades, and also
                        // depends on isDefaultUser.
                        int gradeInt = geoConverter.getDustGrade(placeData.getPm10Value(), placeData.getPm25Value(), placeData.getPm10Grade(), placeData.getPm25Grade(), isDefaultUser);
                        String gradeStr = geoConverter.getDustGradeText(getContext(), gradeInt);
                        int color = geoConverter.getGradeColor(getContext(), gradeInt);
                        placeHolder.dustText.setText(gradeStr);
                        placeHolder.dustText.setTextColor(color);
                    } else {
                        // 저장된 장소 자외선 지수 설정
                        placeHolder.dustTitleText.setText(resourceLoader.getString("weatherlib_uv_text"));
                        String gradeStr = placeData.getUvGrade();
                        int gradeInt = placeData.getUvGradeInt();
                        int color = geoConverter.getGradeColor(getContext(), gradeInt);
                        placeHolder.dustText.setText(gradeStr);
                        placeHolder.dustText.setTextColor(color);
                    }

                    // Local time is hidden for the current-location row and for places in the
                    // device's default zone, where it would match the device clock. Other places
                    // show their own time as HH:mm.
                    if ( "curPlaceKey".equalsIgnoreCase(placeData.getKey()) || timezone.equals(SimpleTimeZone.getDefault().getID()) ) {
                        placeHolder.timeText.setVisibility(View.GONE);
                    } else {
                        placeHolder.timeText.setVisibility(View.VISIBLE);
                        String curTime = geoConverter.getTimeZoneDateFormat("HH:mm", timezone).format(System.currentTimeMillis());
                        placeHolder.timeText.setText(curTime);
                    }
                }
                break;
        }
    }

    /**
     * 사용자가 드래그 해서 위치를 정렬할 경우 처리
     * 리스트 데이터를 변경하고, DB에도 반영하여 겨로가가 유지되도록 한다.
     * @param fromPosition 기준 위치 dragEvent가 발생한 시작 위치
     * @param toPosition 이동할 위치 drop이 발생한 위치
     */
    public void onItemMove(int fromPosition, int toPosition) {

        try {
            PlaceData currentData = getItem(fromPosition);
            PlaceData targetData = getItem(toPosition);

            // Only a move between two saved-place rows (type 0) changes anything; moves that touch
            // the location-off, tip or ad rows are ignored.
            if ( currentData != null && targetData != null ) {
                if ( getItem(fromPosition).getListType() == 0 &&
                        getItem(toPosition).getListType() == 0 ) {

                    ArrayList<PlaceData> list = new ArrayList<>();
                    // The two rows trade ids, and both are passed to swipePlaceData so the new
                    // order is written to storage. Example: moving a row with id 7 at position 2
                    // onto one with id 9 at position 3 leaves the moved row with id 9 and the
                    // other with id 7.
                    long id = currentData.getId();
                    currentData.setId(targetData.getId());
                    targetData.setId(id);

                    list.add(currentData);
                    list.add(targetData);

                    placeDataManager.swipePlaceData(list);

                    // The list entries are then swapped to match, and notifyItemMoved shows the
                    // change without a full rebind.
                    items.set(fromPosition, targetData);
                    items.set(toPosition, currentData);
                    notifyItemMoved(fromPosition, toPosition);

                    // Tells the search activity that both the place list and its order changed.
                    if (isPlaceSearch) {
                        ((PlaceSearchActivity) getActivity()).isModifiedPlace = true;
                        ((PlaceSearchActivity) getActivity()).isModifiedOrder = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 기본 설정 행을 세팅한다
     */
    public void setRecyclerData() {

        // Rebuilds the saved-places list in a fixed order: a location-off row when there is no
        // current place, the user places as type 0, a tip row, then an ad row for non-full
        // versions with more than two places. Example: three places, no current place and not the
        // full version gives the types 4, 0, 0, 0, 2, 3.
        try {
            if ( recyclerView != null ) {
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();

            // Refreshed here because the current place may have been added or removed since
            // construction; the click offset in PlaceHolder reads this value.
            hasCurPlace = placeDataManager.isExistCurPlaces();

            ArrayList<PlaceData> userPlaceList = placeDataManager.getUserPlaceData();
            if ( !hasCurPlace ) { // if not current place
                PlaceData addPlaceData = new PlaceData();
                addPlaceData.setListType(4);
                items.add(addPlaceData);
            }

            // A null list from storage skips the places, tip and ad rows and leaves placeCount at
            // its previous value.
            if ( userPlaceList != null ) {
                placeCount = userPlaceList.size();
                // 리스트에 데이터 입력
                for (int i = 0; i < placeCount; i++) {
                    userPlaceList.get(i).setListType(0);
                }

                items.addAll(userPlaceList);

                // Tip text data Item
                PlaceData tipItem = new PlaceData();
                tipItem.setListType(2);
                items.add(tipItem);

                // Ad item
                if ( !isFullVersion && userPlaceList.size() > 2) {
                    PlaceData adItem = new PlaceData();
                    adItem.setListType(3);
                    items.add(adItem);
                }
            } else {

                // 현재 위치도 없는 경우
                if ( !hasCurPlace ) {
                    //List에 현재 위치 권한 오픈 팝업 추가
                    PlaceData noPlaceLocationData = new PlaceData();
                    // With neither a current place nor saved places, only the type 5 row is shown,
                    // over a theme background color. Whenever the list is null, focus moves to the
                    // search field.
                    noPlaceLocationData.setListType(5);
                    items.add(noPlaceLocationData);
                    if ( recyclerView != null ) {
                        recyclerView.setBackgroundColor(ThemeColorManager.getInstance(getContext()).getModeColor("fassdk_setting_bg", "_dark"));
                    }
                }

                searchEditText.requestFocus();
            }

            // The limit hint is looked up in the search field's parent. With more than 10 places
            // the hint shows and search is disabled; otherwise the hint is hidden and search is
            // enabled.
            TextView descText = (TextView) resourceLoader.findViewById((ViewGroup) searchEditText.getParent(), "tv_max_hint");
            if ( placeCount > 10 ) {
                descText.setVisibility(View.VISIBLE);
                searchEditText.setEnabled(false);
            } else {
                descText.setVisibility(View.GONE);
                searchEditText.setEnabled(true);
            }

            // Leaving search mode here makes tip rows show the normal tip text.
            mIsSearchMode = false;

            // Refreshes the whole list, since the row count and types may all have changed.
            notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Replaces the rows with search results, each stamped type 1 so that it uses the search
     * layout; a null list leaves the adapter empty. Search mode is switched on either way.
     */
    public void setSearchListData(ArrayList<PlaceData> searchList) {
        try {
            if ( recyclerView != null ) {
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();

            if (searchList != null) {
                items.addAll(searchList);

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setListType(1);
                }
            }

            mIsSearchMode = true;

            notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Saved-place row. One OnClickListener serves the whole row, the home button and the delete
     * button, which are told apart by view id.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameText;
        public final TextView curText;
        public final TextView timeText;
        public final TextView tempText;
        public final TextView dustText;
        public final TextView dustTitleText;
        public final ImageButton homeButton;
        public final ImageView weatherIcon;
        public final ImageButton deleteButton;

        @SuppressLint("CutPasteId")
        public PlaceHolder(View itemView) {
            super(itemView);

            // Applies the adapter's typeface to the row's views.
            GraphicsUtil.setTypepace(itemView, typeface);

            itemView.setOnClickListener(this);

            homeButton = (ImageButton) resourceLoader.findViewById(itemView, "ibtn_save_places_home");
            // The home and delete buttons are looked up by name, and one that is not found gets no
            // listener.
            if ( homeButton != null ) {
                homeButton.setOnClickListener(this);
            }

            nameText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_name");
            curText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_cur");
            timeText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_time");
            weatherIcon = (ImageView) resourceLoader.findViewById(itemView, "iv_save_places_weather_icon");
            tempText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_temperature");
            dustTitleText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_dust_title");
            dustText = (TextView) resourceLoader.findViewById(itemView, "tv_save_places_dust");

            deleteButton = (ImageButton) resourceLoader.findViewById(itemView, "btn_save_places_delete");
            if ( deleteButton != null ) {
                deleteButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // This may be RecyclerView.NO_POSITION if the row is no longer bound; only the home
            // branch checks for that.
            int pos = getBindingAdapterPosition();
            if ( v.getId() == resourceLoader.id.get("ibtn_save_places_home") ) {
                PlaceData item = pos == RecyclerView.NO_POSITION ? null : getItem(pos);
                // Tapping the home button of the place that is already home does nothing.
                if ( item != null && !item.isHome() ) {
                    placeDataManager.updateHome(item.getKey());
                    // After the new home is marked in storage, the list is rebuilt so that every
                    // row's home button state is bound again.
                    setRecyclerData();

                    // The toast uses the name this holder is displaying. The current-location row
                    // gets its own message, and an empty name gives no toast.
                    String addrText = nameText.getText().toString();
                    if ( "curPlaceKey".equalsIgnoreCase(item.getKey()) ) {
                        toastHelper.showToast(resourceLoader.getString("weatherlib_places_cur_toast_text"));
                    } else if (!TextUtils.isEmpty(addrText)) {
                        toastHelper.showToast(String.format(resourceLoader.getString("weatherlib_places_toast_text"), addrText));
                    }

                    // Failures while refreshing the weather notification are logged and do not
                    // undo the home change.
                    try {
                        WeatherNotiManager.getInstance().updateWeatherNotiData(getContext());        // 지정된 알림이 있는경우 홈지역변경으로 인한 업데이트 수행
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    // Tells the search activity that the places changed and which position its
                    // detail page should show.
                    if ( isPlaceSearchMode(PlaceListAdapter.this) ) {
                        ((PlaceSearchActivity) getActivity()).isModifiedPlace = true;
                        ((PlaceSearchActivity) getActivity()).mDetailPagePosition = pos;
                    }
                }
            } else if ( v.getId() == resourceLoader.id.get("btn_save_places_delete") ) {

                // Delete passes the raw adapter position, without the location-off offset that row
                // taps get.
                if ( getDeleteListener(PlaceListAdapter.this) != null ){
                    getDeleteListener(PlaceListAdapter.this).onDeleted(pos);
                }
            } else {
                if ( getClickListener(PlaceListAdapter.this) != null ) {

                    // Without a current place, position 0 holds the location-off row, so a row tap
                    // reports pos - 1. For example, the first saved place at adapter position 1 is
                    // reported as 0.
                    if (hasCurPlaceFlag(PlaceListAdapter.this)) {
                        getClickListener(PlaceListAdapter.this).onClick(pos);

                    } else {
                        getClickListener(PlaceListAdapter.this).onClick(pos-1);
                    }
                }
            }
        }
    }

    /**
     * Search result row; a tap adds the place in search mode or forwards the position in map mode.
     */
    public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView addressText;

        public SearchHolder(View itemView) {
            super(itemView);

            addressText = (TextView) resourceLoader.findViewById(itemView, "tv_place_search_address");
            itemView.setOnClickListener(this);
        }

        /**
         * Called by WeatherLibraryManager after it fetches weather for a newly added place, and it
         * acts only when weatherItems is non-null. It is reached only from the search-mode branch,
         * where the activity is a PlaceSearchActivity.
         */
        private void onWeatherLoaded(boolean isSuccess, PlaceDataResult weatherItems) {
            // Weather data load success listener
            if ( weatherItems != null ) {
                // Marks the places as changed but not reordered, sets the detail page to
                // placeCount and then closes the search activity.
                toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text1"));
                ((PlaceSearchActivity) getActivity()).isModifiedPlace = true;
                ((PlaceSearchActivity) getActivity()).isModifiedOrder = false;
                ((PlaceSearchActivity) getActivity()).isScreenMenu = false;
                ((PlaceSearchActivity) getActivity()).mDetailPagePosition = getPlaceCount(PlaceListAdapter.this);

                getActivity().finish();
            }
        }

        @Override
        public void onClick(View v) {
            int pos = getBindingAdapterPosition();

            if (isPlaceSearchMode(PlaceListAdapter.this)) {

                ((PlaceSearchActivity) getActivity()).showProgress();
                PlaceData item = getItem(pos);
                if ( item != null ) {
                    double latitude = item.getLatitude();
                    double longitude = item.getLongitude();

                    // The weather helper converts the latitude and longitude into an int pair,
                    // which is stored with the place as its x and y.
                    int[] xyArray = geoConverter.convertXY(latitude, longitude);
                    String locationKey = item.getKey();
                    int resultCode = placeDataManager.insertUserPlaceData(locationKey, item.getAddress(), item.getLatitude(), longitude, xyArray[0], xyArray[1], item.getTimezone());

                    // Result 0 starts a weather fetch for the new key, while 2 and 3 show their
                    // own toasts; any other code shows nothing.
                    if (resultCode == 0) {
                        WeatherLibraryManager weatherdata = new WeatherLibraryManager(getContext(), true, locationKey);
                        weatherdata.setOnWeatherDataListener((isSuccess, weatherItems) -> onWeatherLoaded(isSuccess, weatherItems));
                        weatherdata.getWeatherData(true);
                    } else if (resultCode == 2) {
                        toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text3"));
                    } else if (resultCode == 3) {
                        toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text4"));
                    }
                }
                // 키보드 숨기기
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden after every search-mode tap, even when the item is null.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getSearchEditText(PlaceListAdapter.this).getWindowToken(), 0);
                }
            } else if (isMapModeFlag(PlaceListAdapter.this)) {
                // In map mode the raw position goes to the click listener, since search result
                // lists have no offset row.
                if ( getClickListener(PlaceListAdapter.this) != null ) {
                    getClickListener(PlaceListAdapter.this).onClick(pos);

                }
            }
        }
    }

    /**
     * Used for both the tip row (type 2) and the location-off tip row (type 5).
     */
    public class TipHolder extends RecyclerView.ViewHolder {
        public final TextView tipText;

        public TipHolder(View itemView) {
            super(itemView);

            tipText = (TextView) resourceLoader.findViewById(itemView, "tv_place_tip");
        }
    }

    /**
     * Holds the wide banner view that onBindViewHolder loads an ad into.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public final FineADView adView;

        public AdHolder(@NonNull View itemView) {
            super(itemView);

            adView = (FineADView) resourceLoader.findViewById(itemView, "fine_adview_wide_banner");
        }
    }

    /**
     * Row shown when there is no current place. A tap is logged to analytics and, in search mode,
     * asks the activity to set up current-location data with the detail page at placeCount.
     */
    public class LocationOffHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LocationOffHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_PLACE_LOCATION_OFF_BTN", null);

            if (isPlaceSearchMode(PlaceListAdapter.this)) {
                ((PlaceSearchActivity) getActivity()).mDetailPagePosition = getPlaceCount(PlaceListAdapter.this);
                ((PlaceSearchActivity) getActivity()).setCurLocationData();
            }
        }
    }

    /**
     * Custom listener for the PlaceHolder view.
     */
    public interface ClickListener {
        /**
         * pos is the adapter position, reduced by one for saved-place taps when a location-off row
         * leads the list.
         */
        void onClick(int pos);
    }

    public interface DeleteListener {
        /**
         * pos is the raw adapter position of the row whose delete button was tapped.
         */
        void onDeleted(int pos);
    }
}
