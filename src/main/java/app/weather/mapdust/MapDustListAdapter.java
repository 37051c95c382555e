/*
 * Fills a RecyclerView with fine-dust rows from the places list. Each row shows a shortened
 * station name, PM10 and PM2.5 grades with tinted icons, a sky icon and a rounded temperature.
 * onCreateViewHolder inflates one layout per row and wraps it in DustListRowHolder, which finds
 * its views by resource name and handles clicks on the row, the add button and the delete button.
 * Position decides which controls appear: row 0 may offer to save its station, later rows that are
 * not the current location offer deletion, and row 1 shows the title. Adding or deleting writes
 * through placeDataManager, shows a toast, tells placeModifyListener and flags a
 * WeatherMapActivity host, while the list itself changes only through setListData.
 */
package app.weather.mapdust;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import weather.data.FineDustItem;
import weather.data.PlaceDataResult;

import listener.OnListItemClickListener;
import listener.OnPlaceModifyListener;

import weather.WeatherLibraryManager;

import java.util.ArrayList;

import weather2.AnalyticsLogger;

/**
 * 미세먼지 지역 리스트 어댑터
 */
public class MapDustListAdapter extends PlaceBaseAdapter {
    /**
     * Read once in the constructor and passed to both grade conversions in onBindViewHolder;
     * because the field is final, this adapter keeps that value for its whole life.
     */
    public final boolean defaultWho;

    /**
     * Rows in display order; may be null, in which case getItemCount reports zero. Both binding
     * and clicks index into it by adapter position.
     */
    public ArrayList<FineDustItem> places;
    /**
     * Optional; onClick checks for null before reporting a plain row click.
     */
    public OnListItemClickListener listClickListener;
    /**
     * Optional; each add and delete path checks for null before calling it.
     */
    public OnPlaceModifyListener placeModifyListener;

    public MapDustListAdapter(Context context) {
        super(context);
        defaultWho = placeDataManager.isDefaultWho();
    }

    /**
     * One click handler serves the whole row and both buttons, and onClick tells them apart by
     * view id; as an inner class it reads the adapter's places, listeners and helpers directly.
     */
    public class DustListRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView addressText;
        public final TextView realTimeTag;
        public final TextView addPlaceButton;
        public final ImageView deleteButton;

        public final TextView pm10Text;
        public final ImageView pm10Icon;
        public final TextView pm25Text;
        public final ImageView pm25Icon;
        public final ImageView weatherIcon;
        public final TextView tempText;
        public final TextView titleText;



        public DustListRowHolder(@NonNull View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView, typeface);
            // Pads each row by 22dp left and right and 10dp at the bottom, converted to pixels for
            // the current display, with no top padding.
            itemView.setPadding(
                    geoConverter.convertDpToPx(getContext(),22),
                    0,
                    geoConverter.convertDpToPx(getContext(),22),
                    geoConverter.convertDpToPx(getContext(),10));
            // The row is registered here and the two buttons after their lookup below, so any
            // click that is not on a button reaches the list listener branch in onClick.
            itemView.setOnClickListener(this);
            // Views are looked up by resource name string through resourceLoader rather than by
            // compiled ids.
            addressText = resourceLoader.findViewById(itemView, "map_dust_list_row_address_tv");
            realTimeTag = resourceLoader.findViewById(itemView, "map_dust_list_row_real_time_tag");
            addPlaceButton = resourceLoader.findViewById(itemView, "map_dust_list_row_add_place_btn");
            deleteButton = resourceLoader.findViewById(itemView, "map_dust_list_row_delete_btn");
            pm10Icon = resourceLoader.findViewById(itemView, "map_dust_list_row_grade_pm10_iv");
            pm10Text = resourceLoader.findViewById(itemView, "map_dust_list_row_grade_pm10");
            pm25Icon = resourceLoader.findViewById(itemView, "map_dust_list_row_grade_pm2_5_iv");
            pm25Text = resourceLoader.findViewById(itemView, "map_dust_list_row_grade_pm2_5");
            weatherIcon = resourceLoader.findViewById(itemView, "map_dust_list_row_weather_icon");
            tempText = resourceLoader.findViewById(itemView, "map_dust_list_row_temp");
            titleText = resourceLoader.findViewById(itemView,"tv_map_dust_list_row_title");
            addPlaceButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        /**
         * Runs when the weather fetch started by an add finishes; success is not consulted, and
         * only a non-null result calls placeModifyListener.onAddPlace.
         */
        private void onWeatherLoaded(boolean success, PlaceDataResult data) {
            if (data != null) {
                if(placeModifyListener != null) {
                    placeModifyListener.onAddPlace();
                }
            }
        }

        /**
         * Positive-button action of the delete dialog: removes the saved place and its weather
         * data under the item's key, shows a toast, tells the listener and sets both modified
         * flags on a WeatherMapActivity host. places is left as it is.
         */
        private void deletePlace(FineDustItem item, DialogInterface dialog, int whichButton) {
            String KEY = item.getKey();

            placeDataManager.deleteUserPlaceData(KEY);
            placeDataManager.deleteWeatherData(KEY);
            toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text2"));

            if(placeModifyListener != null) {
                placeModifyListener.onDeletePlace(item);
            }

            if (getContext() instanceof WeatherMapActivity) {
                ((WeatherMapActivity)getContext()).mIsModifiedPlace = true;
                ((WeatherMapActivity)getContext()).mIsModifiedOrder = true;
            }
        }

        /**
         * Negative-button handler with no body; the dialog closes itself on any button press, so
         * nothing else has to happen.
         */
        public static void ignoreDialogClick(DialogInterface $dialog, int $whichButton) {
        }

        @Override
        public void onClick(View view) {
            // The position comes from the current binding at click time. If the holder is not
            // bound, it is NO_POSITION (-1), and the click is ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final FineDustItem item = places.get(position);

            // Add button: the item's coordinates become grid x/y through geoConverter. The key is
            // the item's own key, or "dustMap" plus the station name when that is empty, the same
            // form onBindViewHolder uses to decide whether to show this button.
            if(view.getId() == addPlaceButton.getId()) {

                double lat = item.getLat();
                double lng = item.getLng();
                int[] gridXY = geoConverter.convertXY(lat, lng);
                String KEY;
                if (TextUtils.isEmpty(item.getKey())) {
                    KEY = "dustMap" + item.getStationName();
                } else {
                    KEY = item.getKey();
                }

                // The returned state picks the outcome: 0 is treated as success, 2 and 3 each show
                // their own toast, and any other value shows nothing.
                int insertState = placeDataManager.insertUserPlaceData(KEY,
                        item.getStationName(),
                        lat, lng, gridXY[0], gridXY[1],
                        "Asia/Seoul");
                if (insertState == 0) {
                    //성공
                    toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text1"));

                    // 업데이트 날씨 데이터
                    WeatherLibraryManager libraryManager = new WeatherLibraryManager(getContext(), true, KEY);
                    // The listener fires when the fetch completes, not here, so the place is
                    // already stored before onWeatherLoaded tells placeModifyListener.
                    libraryManager.setOnWeatherDataListener((success, data) -> onWeatherLoaded(success, data));
                    //weather api 사용하여 날씨 데이터 수집
                    libraryManager.getWeatherData(true);

                    // 지역 추가한 경우 애널리틱스 추가(맵에서)
                    if (getContext() instanceof WeatherMapActivity) {
                        ((WeatherMapActivity)getContext()).mIsModifiedPlace = true;
                    }
                    // Logged only on the success branch, after the fetch has been started.
                    AnalyticsLogger.getInstance(getContext()).writeLog("LOCAL_ADD_MAP", null);
                } else if (insertState == 2){
                    toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text3"));
                } else if (insertState == 3) {
                    toastHelper.showToast(resourceLoader.getString("weatherlib_toast_text4"));
                }
            } else if(view.getId() == deleteButton.getId()) {
                // The dialog is built only while the host activity is not finishing, so it is
                // never shown over a window that is being torn down.
                if(!getActivity().isFinishing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), resourceLoader.style.get("WeatherLibraryDialog2"));
                    dialog.setMessage(resourceLoader.getString("weatherlib_dialog_msg_text"));
                    // The item read at click time is captured, so confirming deletes that item
                    // even if the list moves before the button is pressed.
                    dialog.setPositiveButton(resourceLoader.getString("weatherlib_dialog_btn_text1"),
                            ((dialog1, whichButton) -> deletePlace(item, dialog1, whichButton))); // 람다함수
                    dialog.setNegativeButton(resourceLoader.getString("weatherlib_dialog_btn_text2"),
                            DustListRowHolder::ignoreDialogClick); // ignoreDialogClick을 처리
                    dialog.show();
                }
            } else {
                // Every other click, which here means the row itself, reports its position to
                // listClickListener when one is set.
                if(listClickListener != null) {
                    listClickListener.onClick(position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (places == null) ? 0 : places.size();
    }

    /**
     * A null entry returns early and leaves whatever the recycled holder showed before. Every
     * other visibility is set in both branches so recycled rows never keep stale state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DustListRowHolder rowHolder = (DustListRowHolder)holder;
        final FineDustItem item = places.get(position);

        if(item == null) return;

        if(position == 1) {
            rowHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            rowHolder.titleText.setVisibility(View.GONE);
        }
        // Names accepted by isProbablyKorean are split on single spaces: with one or two parts,
        // each part is trimmed and kept, and with three or more, only the last two are kept, so "A
        // B C D" becomes "C D". Other names are shown whole after trimming, and an empty name
        // leaves the text unchanged.
        String addressString = item.getStationName();
        if (!TextUtils.isEmpty(addressString)) {
            if(geoConverter.isProbablyKorean(addressString)) {
                String[] addressSplit = addressString.split(" ");
                int length = addressSplit.length;
                StringBuilder displayString = new StringBuilder();

                if(length == 1) {
                    displayString.append(addressSplit[0].trim());
                } else if (length == 2) {
                    displayString.append(addressSplit[0].trim());
                    displayString.append(" ");
                    displayString.append(addressSplit[1].trim());
                } else if (length > 2) {
                    displayString.append(addressSplit[length - 2]);
                    displayString.append(" ");
                    displayString.append(addressSplit[length - 1]);
                }
                if(displayString.length() > 0) {
                    rowHolder.addressText.setText(displayString.toString().trim());
                }
            } else {
                //한국어가 아닌 경우에는 전체를 표시하자.
                rowHolder.addressText.setText(addressString.trim());
            }
        }


        if (item.isCurrentLocation()) {
            rowHolder.realTimeTag.setVisibility(View.VISIBLE);
        } else {
            rowHolder.realTimeTag.setVisibility(View.GONE);
        }

        // Shown only on row 0 when that row is not the current location and nothing is saved under
        // "dustMap" plus its station name; for example, once station "X" is saved as "dustMapX",
        // the button disappears on the next bind.
        if ((!item.isCurrentLocation()) && (position == 0)) {
            String KEY = "dustMap" + item.getStationName();
            Object selectedPlace = placeDataManager.getPlaceData(KEY);
            if(selectedPlace == null) {
                rowHolder.addPlaceButton.setVisibility(View.VISIBLE);
            } else {
                rowHolder.addPlaceButton.setVisibility(View.GONE);
            }
        } else {
            rowHolder.addPlaceButton.setVisibility(View.GONE);
        }

        // Every row after the first offers deletion unless it is the current location.
        if ((position != 0) && (!item.isCurrentLocation())) {
            rowHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            rowHolder.deleteButton.setVisibility(View.GONE);
        }

        //dust Setting
        int pm10 = item.getPm10Value();
        // The displayed grade comes from the measured value, the grade the item reports, and
        // defaultWho.
        int pm10Grade = geoConverter.getDustGradePm10(pm10, item.getPm10Grade(), defaultWho);
        int pm25 = item.getPm25Value();
        int pm25Grade = geoConverter.getDustGradePm25(pm25, item.getPm25Grade(), defaultWho);

        // Each pollutant is drawn in its own try block, so a failed text, color or drawable lookup
        // for PM10 is logged and does not stop PM2.5 or the weather from being set. The format
        // string receives the grade text, then the value.
        try {
            String gradeText = geoConverter.getDustGradeText(getContext(), pm10Grade);
            String dustText = String.format(resourceLoader.getString("weatherlib_weather_map_list_grade_text"), gradeText, pm10);
            int dustColor = geoConverter.getGradeColor(getContext(), pm10Grade);
            int dustDrawableId = geoConverter.getDustGradeDrawableId(getContext(), pm10Grade);

            rowHolder.pm10Text.setText(dustText);
            rowHolder.pm10Text.setTextColor(dustColor);
            rowHolder.pm10Icon.setImageResource(dustDrawableId);
            rowHolder.pm10Icon.setColorFilter(dustColor);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            String gradeText = geoConverter.getDustGradeText(getContext(), pm25Grade);
            String dustText = String.format(resourceLoader.getString("weatherlib_weather_map_list_grade_text"), gradeText, pm25);
            int dustColor = geoConverter.getGradeColor(getContext(), pm25Grade);
            int dustDrawableId = geoConverter.getDustGradeDrawableId(getContext(), pm25Grade);
            rowHolder.pm25Text.setText(dustText);
            rowHolder.pm25Text.setTextColor(dustColor);
            rowHolder.pm25Icon.setImageResource(dustDrawableId);
            rowHolder.pm25Icon.setColorFilter(dustColor);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        //weather setting
        String imgResName = geoConverter.getSkyImageResource(getContext(), false, true, false, item.getSkyCode(), -1);
        // The sky icon is resolved to a drawable name from the item's sky code, then loaded by
        // that name.
        rowHolder.weatherIcon.setImageDrawable(resourceLoader.getDrawable(imgResName));

        // Only temperatures strictly between -100 and 100 are shown. They are rounded to the
        // nearest whole number, so 23.5 becomes 24 and -0.6 becomes -1, then given the unit
        // string. Any other value, including NaN, shows the null text.
        if((item.getTemperature() > -100) && (item.getTemperature() < 100)) {
            int temperature = Math.round(item.getTemperature());
            String tempText = temperature + resourceLoader.getString("weatherlib_temperature_unit_text");

            rowHolder.tempText.setText(tempText);
        } else {
            rowHolder.tempText.setText(resourceLoader.getString("weatherlib_null_text"));
        }
    }

    /**
     * Inflating against parent without attaching gives the view RecyclerView.LayoutParams, which
     * the cast relies on; the height is then forced to wrap content.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = resourceLoader.inflateLayout(getContext(), "weatherlib_list_row_map_dust", parent, false);

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)view.getLayoutParams();
        p.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(p);

        return new DustListRowHolder(view);
    }

    /**
     * Keeps the caller's list object, not a copy, and redraws every row.
     */
    public void setListData(ArrayList<FineDustItem> places){
        this.places = places;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; null turns off row-click reporting.
     */
    public void setOnListViewItemClickListener(OnListItemClickListener listener) {
        this.listClickListener = listener;
    }

    public void setOnPlaceModifyListener(OnPlaceModifyListener listener) {
        this.placeModifyListener = listener;
    }

}
