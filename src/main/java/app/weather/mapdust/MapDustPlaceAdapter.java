/*
 * Shows fine-dust rows in a RecyclerView, each with a shortened station name, a current-location
 * tag, PM10 and PM2.5 grades with tinted icons, a sky icon and a rounded temperature. The
 * constructor builds its own resource loader, place database, helper, toaster and typeface from
 * the context before any holder exists. DustRowHolder only finds views; each bind installs fresh
 * lambdas on the add and delete buttons that capture that bind's item, key or position. Adding
 * stores the station through PlaceDataManager and starts a weather fetch whose result appends the
 * item to places and tells the listener. Deleting goes through a confirmation dialog and removes
 * the stored place and its weather without changing places.
 */
package app.weather.mapdust;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import weather.data.FineDustItem;
import weather.data.PlaceDataResult;

import listener.OnPlaceModifyListener;

import toast.ToastHelper;

import weather.WeatherLibraryManager;

import java.util.ArrayList;

import weather2.AnalyticsLogger;
import weather2.PlaceDataManager;
import weather2.WeatherUtil;

public class MapDustPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ResourceLoader resourceLoader;
    /**
     * Never null after construction: it falls back to Typeface.DEFAULT when the font manager
     * throws or returns null, and each holder applies it to its whole row.
     */
    public Typeface typeface;

    public final PlaceDataManager userPlaceDb;

    public final WeatherUtil dustHelper;
    public final ToastHelper toaster;
    /**
     * The same list object the caller passed in, so items that onWeatherLoaded appends are also
     * seen by the caller.
     */
    public final ArrayList<FineDustItem> places;

    public OnPlaceModifyListener placeModifyListener;

    public MapDustPlaceAdapter(Context context, ArrayList<FineDustItem> places) {
        this.context = context;
        resourceLoader = ResourceLoader.createInstance(context);
        userPlaceDb = PlaceDataManager.getInstance(context);
        dustHelper = WeatherUtil.getInstance();
        this.toaster = new ToastHelper(context);

        this.places = places;

        // The finally block runs whether the lookup throws or returns null, so both cases end with
        // the default typeface.
        try {
            typeface = FineFontManager.getInstance(context).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            if(typeface == null) {
                typeface = Typeface.DEFAULT;
            }
        }
    }

    /**
     * Holds view references only; click handling is attached per bind in onBindViewHolder, not
     * here.
     */
    public class DustRowHolder extends RecyclerView.ViewHolder {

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



        /**
         * Views are looked up by resource name string through resourceLoader, without padding or
         * listeners.
         */
        public DustRowHolder(@NonNull View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView, typeface);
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

        }

    }

    @Override
    public int getItemCount() {
        return (places == null) ? 0 : places.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DustRowHolder rowHolder = (DustRowHolder)holder;
        // A null entry returns early, leaving whatever the recycled holder showed before.
        final FineDustItem item = places.get(position);

        if(item == null) return;

        // Names accepted by isProbablyKorean keep one or two trimmed parts, or only the last two
        // of three or more, so "A B C D" shows "C D". Other names are shown whole after trimming,
        // and an empty name leaves the text unchanged.
        String addressString = item.getStationName();
        if (!TextUtils.isEmpty(addressString)) {
            if(dustHelper.isProbablyKorean(addressString)) {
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

        // Built once per bind and captured by the add lambda, so the key checked with getPlaceData
        // here is the same key addPlace inserts.
        final String KEY;
        if(TextUtils.isEmpty(item.getKey())) {
            //키값이 없는 경우 자동으로 생성해주자.
            KEY = "dustMap" + addressString;
        } else {
            KEY = item.getKey();
        }

        // Only row 0, when it is not the current location and has no saved place under KEY, shows
        // the add button; all other rows hide it.
        if ((!item.isCurrentLocation()) && (position == 0)) {
            Object selectedPlace = userPlaceDb.getPlaceData(KEY);
            if(selectedPlace == null) {
                rowHolder.addPlaceButton.setVisibility(View.VISIBLE);
                // A new listener replaces the one left on a recycled holder, so a click always
                // uses this bind's item and key.
                rowHolder.addPlaceButton.setOnClickListener(view -> addPlace(item, KEY, view));
            } else {
                rowHolder.addPlaceButton.setVisibility(View.GONE);
            }
        } else {
            rowHolder.addPlaceButton.setVisibility(View.GONE);
        }

        if ((position != 0) && (!item.isCurrentLocation())) {
            rowHolder.deleteButton.setVisibility(View.VISIBLE);
            // Captures the bind-time position; deletePlace reads places at that index only when
            // the dialog is confirmed.
            rowHolder.deleteButton.setOnClickListener(view -> showDeleteDialog(position, view));
        } else {
            rowHolder.deleteButton.setVisibility(View.GONE);
        }

        //dust Setting
        int pm10 = item.getPm10Value();
        // isDefaultWho is read again on every bind, so a changed setting takes effect the next
        // time a row is drawn.
        int pm10Grade = dustHelper.getDustGradePm10(pm10, item.getPm10Grade(), userPlaceDb.isDefaultWho());

        int pm25 = item.getPm25Value();
        int pm25Grade = dustHelper.getDustGradePm25(pm25, item.getPm25Grade(), userPlaceDb.isDefaultWho());

        // Each pollutant has its own try block, so a failed lookup for PM10 is logged without
        // stopping PM2.5 or the weather from being drawn.
        try {
            String gradeText = dustHelper.getDustGradeText(context, pm10Grade);
            String dustText = String.format(resourceLoader.getString("weatherlib_weather_map_list_grade_text"), gradeText, pm10);
            int dustColor = dustHelper.getGradeColor(context, pm10Grade);
            int dustDrawableId = dustHelper.getDustGradeDrawableId(context, pm10Grade);

            rowHolder.pm10Text.setText(dustText);
            rowHolder.pm10Text.setTextColor(dustColor);
            rowHolder.pm10Icon.setImageResource(dustDrawableId);
            rowHolder.pm10Icon.setColorFilter(dustColor);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            String gradeText = dustHelper.getDustGradeText(context, pm25Grade);
            String dustText = String.format(resourceLoader.getString("weatherlib_weather_map_list_grade_text"), gradeText, pm25);
            int dustColor = dustHelper.getGradeColor(context, pm25Grade);
            int dustDrawableId = dustHelper.getDustGradeDrawableId(context, pm25Grade);
            rowHolder.pm25Text.setText(dustText);
            rowHolder.pm25Text.setTextColor(dustColor);
            rowHolder.pm25Icon.setImageResource(dustDrawableId);
            rowHolder.pm25Icon.setColorFilter(dustColor);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        //weather setting
        String imgResName = dustHelper.getSkyImageResource(context, false, true, false, item.getSkyCode(), -1);
        rowHolder.weatherIcon.setImageDrawable(resourceLoader.getDrawable(imgResName));

        // Temperatures strictly between -100 and 100 are rounded to the nearest whole number, so
        // 23.5 shows 24; anything outside that range, or NaN, shows the null text.
        if((item.getTemperature() > -100) && (item.getTemperature() < 100)) {
            int temperature = Math.round(item.getTemperature());
            String tempText = temperature + resourceLoader.getString("weatherlib_temperature_unit_text");

            rowHolder.tempText.setText(tempText);
        } else {
            rowHolder.tempText.setText(resourceLoader.getString("weatherlib_null_text"));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, inflated against parent without attaching and with its
        // layout params left as inflated.
        View view = resourceLoader.inflateLayout(context, "weatherlib_list_row_map_dust", parent, false);

        return new DustRowHolder(view);
    }
    
    /**
     * Runs only from the delete dialog's positive button. After removing the data it tells
     * placeModifyListener and sets both modified flags on a WeatherMapActivity host, while places
     * stays unchanged.
     */
    private void deletePlace(int position, DialogInterface dialog, int whichButton) {
        // Reads the item at the position captured when the row was bound, then removes both the
        // saved place and its cached weather under the item's key, or the generated key if it has none.
        final FineDustItem item = places.get(position);
        String KEY = item.getKey();
        if(TextUtils.isEmpty(KEY)) {
            KEY = "dustMap" + item.getStationName();
        }

        userPlaceDb.deleteUserPlaceData(KEY);
        userPlaceDb.deleteWeatherData(KEY);

        toaster.showToast(resourceLoader.getString("weatherlib_toast_text2"));

        if(placeModifyListener != null) {
            placeModifyListener.onDeletePlace(item);
        }

        if (context instanceof WeatherMapActivity) {
            ((WeatherMapActivity)context).mIsModifiedPlace = true;
            ((WeatherMapActivity)context).mIsModifiedOrder = true;
        }
    }

    /**
     * Negative-button handler with no body; the dialog closes itself on any button press.
     */
    public static void ignoreDialogClick(DialogInterface $dialog, int $whichButton) {
    }

    /**
     * The cast requires the constructor's context to be an Activity; the dialog is shown only
     * while that activity is not finishing.
     */
    private void showDeleteDialog(int position, View view) {
        if(!((Activity)context).isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, resourceLoader.style.get("WeatherLibraryDialog2"));
            dialog.setMessage(resourceLoader.getString("weatherlib_dialog_msg_text"));
            dialog.setPositiveButton(resourceLoader.getString("weatherlib_dialog_btn_text1"),
                    ((dialog1, which) -> deletePlace(position, dialog1, which))); // 람다함수
            dialog.setNegativeButton(resourceLoader.getString("weatherlib_dialog_btn_text2"),
                    MapDustPlaceAdapter::ignoreDialogClick); // ignoreDialogClick을 처리
            dialog.show();
        }
    }

    /**
     * Converts the item's coordinates to grid x/y and stores the place under the bind-time key
     * with the Asia/Seoul time zone. State 0 is handled as success, 2 and 3 each show their own
     * toast, and other states show nothing.
     */
    private void addPlace(FineDustItem item, String KEY, View view) {
        double lat = item.getLat();
        double lng = item.getLng();
        int[] gridXY = dustHelper.convertXY(lat, lng);

        int insertState = userPlaceDb.insertUserPlaceData(KEY,
                item.getStationName(), lat, lng , gridXY[0], gridXY[1], "Asia/Seoul");
        if (insertState == 0) {
            //성공
            toaster.showToast(resourceLoader.getString("weatherlib_toast_text1"));


            // The fetch reports back later through onWeatherLoaded, which receives the same item
            // so it can be appended once data arrives.
            WeatherLibraryManager libraryManager = new WeatherLibraryManager(context, true,KEY);
            libraryManager.setOnWeatherDataListener((success, data) -> onWeatherLoaded(item, success, data));
            //weather api 사용하여 날씨 데이터 수집
            // 업데이트 날씨 데이터
            libraryManager.getWeatherData(true);

            // 지역 추가한 경우 애널리틱스 추가(맵에서)
            if (context instanceof WeatherMapActivity) {
                ((WeatherMapActivity)context).mIsModifiedPlace = true;
            }
            // Logged only on the success branch, after the fetch has been started.
            AnalyticsLogger.getInstance(context).writeLog("LOCAL_ADD_MAP", null);
        } else if (insertState == 2){
            toaster.showToast(resourceLoader.getString("weatherlib_toast_text3"));
        } else if (insertState == 3) {
            toaster.showToast(resourceLoader.getString("weatherlib_toast_text4"));
        }
    }

    /**
     * Replaces any earlier listener; null stops add and delete notifications.
     */
    public void setOnPlaceModifyListener(OnPlaceModifyListener listener) {
        this.placeModifyListener = listener;
    }

    /**
     * success is not consulted: a non-null result appends the item to places and calls onAddPlace,
     * and a null result leaves the place stored but not appended.
     */
    private void onWeatherLoaded(FineDustItem item, boolean success, PlaceDataResult data) {
        if (data != null) {
            places.add(item);

            if(placeModifyListener != null) {
                placeModifyListener.onAddPlace();
            }
        }
    }
}
