/*
 * Shows a weather map with up to twenty location markers and three tabs that switch every marker
 * between present, day and night values. getNationwideData optionally fetches fresh JSON through
 * Retrofit and stores it with PlaceDataManager. In both the network and the cached case,
 * refreshFromCache then parses the stored JSON into weatherDataList. It ends by clicking the
 * current tab, whose listener writes each location's values into the marker that setViewData picks
 * for its location id. The views found in initViews are shared by all methods, so initViews must
 * run before anything else, and setTabListeners must run before any tab click can take effect.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lantatix.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import model.NationwideWeatherData;

import java.util.ArrayList;

import weather2.PlaceDataManager;
import weather2.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 전국 날씨 뷰
 */
public class NationwideWeatherView extends WeatherCommonFrameLayout {
    /**
     * Stays null until the first refreshFromCache and is replaced with a fresh list on every
     * refresh, so setViewData always reads the latest parse.
     */
    public ArrayList<NationwideWeatherData> weatherDataList;
    /**
     * Twenty fixed slots whose order is set in initViews and must match the indices chosen in
     * setViewData; a slot is null if the layout lacks that id.
     */
    public final NationwideWeatherItemView[] itemViews = new NationwideWeatherItemView[20];
    public TextView currentButton;
    public TextView dayButton;
    public TextView nightButton;
    /**
     * When false, setViewData animates only main locations and hides the others. The constructor
     * taking this flag also switches to the compact layout.
     */
    public boolean fullSize;

    /**
     * Layout-inflated instances leave fullSize false and do not apply the compact sizing, so they
     * still show only main locations.
     */
    public NationwideWeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NationwideWeatherView(@NonNull Context context, boolean fullSize) {
        super(context, null);
        this.fullSize = fullSize;
        // initViews has to come first because setMiniSizeMap reads the buttons and itemViews[6]
        // that it fills in.
        initViews();
        if(!fullSize){
            setMiniSizeMap();
        }
    }

    public NationwideWeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 전국 날씨를 표시한다.
     * @param reload true 일 경우에는 서버에서 새로 받아 저장한 뒤 표시하고, false 일 경우에는 저장된 정보만 이용한다.
     */
    public void getNationwideData(boolean reload) {
        // Listeners are attached on every call, before any data arrives, because refreshFromCache
        // relies on performClick reaching onCurrentTabClick.
        setTabListeners();

        if(reload) {
            // The system property "weather.map.server" points it elsewhere (the stand-in server).
            RetrofitClient retrofitClient =
                    new RetrofitClient(System.getProperty("weather.map.server", "https://weather-api.example/"));
            // The request runs asynchronously, so this method returns at once and the view changes
            // only later, inside one of the two callbacks.
            retrofitClient.getService().getNationwide().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    try {
                        // A failed HTTP response, or one with an empty body, hides the view. A
                        // successful response with any other resultCode stores nothing and leaves
                        // the view unchanged, only the progress indicator hidden.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("resultCode").getAsString().equals("0000")) {
                                // The raw body is stored first and then read back through
                                // refreshFromCache, so fresh and cached data share a single
                                // parsing path.
                                PlaceDataManager.getInstance(getContext()).insertNationwideData(response.body().toString());
                                refreshFromCache();
                            } else if(getContext() instanceof WeatherMapActivity) {
                                ((WeatherMapActivity)getContext()).hideProgress();
                            }
                        } else {
                            setVisibility(GONE);
                            if(getContext() instanceof WeatherMapActivity) {
                                ((WeatherMapActivity)getContext()).hideProgress();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response, including a body without
                        // resultCode, is logged here and not rethrown.
                        LogUtil.printStackTrace(e);
                    }
                }

                // On a network failure nothing is stored and only the progress indicator is
                // hidden. The view keeps whatever it showed before.
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    LogUtil.printStackTrace(t);
                    if(getContext() instanceof WeatherMapActivity) {
                        ((WeatherMapActivity)getContext()).hideProgress();
                    }
                }
            });
        } else {
            refreshFromCache();
        }

    }

    public final void refreshFromCache() {
        // A null result means nothing has been stored yet, and the view is hidden.
        JsonObject result = PlaceDataManager.getInstance(getContext()).getNationwideData();
        if(result != null) {
            JsonArray locationList = result
                    .get("data").getAsJsonObject()
                    .get("locations").getAsJsonArray();

            weatherDataList = new ArrayList<>();
            for (JsonElement locationElement : locationList) {
                // Each location is parsed in its own try, so one location with a missing key or a
                // wrong type is logged and skipped. For example, three locations where the second
                // lacks "night" give a list of two.
                try {
                    JsonObject locationObj = locationElement.getAsJsonObject();
                    NationwideWeatherData locationData = new NationwideWeatherData();
                    locationData.setLocationId(locationObj.get("locationId").getAsString());
                    locationData.setLocationName(locationObj.get("locationName").getAsString());
                    locationData.setLat(locationObj.get("lat").getAsDouble());
                    locationData.setLng(locationObj.get("lng").getAsDouble());

                    JsonObject dayObj = locationObj.get("day").getAsJsonObject();
                    locationData.setDaySky(dayObj.get("sky").getAsInt());
                    locationData.setDayPty(dayObj.get("pty").getAsInt());
                    locationData.setDayWeatherIcon(dayObj.get("weatherIcon").getAsInt());
                    locationData.setDayTemperature(dayObj.get("temperature").getAsFloat());

                    JsonObject nightObj = locationObj.get("night").getAsJsonObject();
                    locationData.setNightSky(nightObj.get("sky").getAsInt());
                    locationData.setNightPty(nightObj.get("pty").getAsInt());
                    locationData.setNightWeatherIcon(nightObj.get("weatherIcon").getAsInt());
                    locationData.setNightTemperature(nightObj.get("temperature").getAsFloat());

                    JsonObject presentObj = locationObj.get("present").getAsJsonObject();
                    locationData.setPresentSky(presentObj.get("sky").getAsInt());
                    locationData.setPresentPty(presentObj.get("pty").getAsInt());
                    locationData.setPresentWeatherIcon(presentObj.get("weatherIcon").getAsInt());
                    locationData.setPresentTemperature(presentObj.get("temperature").getAsFloat());

                    // isMain decides in setViewData whether a compact map shows this location at
                    // all.
                    locationData.setMain(locationObj.get("isMain").getAsBoolean());
                    weatherDataList.add(locationData);
                } catch(Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // The view becomes visible only if at least one location parsed; an empty or fully
            // malformed list hides it.
            if(weatherDataList.size() > 0) {
                setVisibility(VISIBLE);
                // The click runs onCurrentTabClick, so every refresh fills the markers and resets
                // the selection to the present tab, whichever tab was active before.
                currentButton.performClick();
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

        // The progress indicator is hidden on every path that reaches this point, whether the view
        // ended up visible or gone.
        if(getContext() instanceof WeatherMapActivity) {
            ((WeatherMapActivity)getContext()).hideProgress();
        }
    }

    /**
     * item들에게 설정되어 있던 애니메이션들을 일제히 정지하고 초기화한다.
     */
    public final void hideItemAnimations() {
        // Slots may be null when the layout lacks an id, so each slot is checked before its
        // animation is stopped.
        for(NationwideWeatherItemView itemView : itemViews) {
            if(itemView != null) {
                itemView.hideAnimation();
            }
        }
    }

    /**
     * Switches to compact sizing by editing the existing layout params in place. The constructor
     * calls it before the first layout pass, so no new params object is set. Each lookup is
     * null-checked except the tab buttons and itemViews[6].
     */
    public void setMiniSizeMap() {
        ImageView ivKormeaMap = resourceLoader.findViewById(this, "iv_korea_map");
        if(ivKormeaMap != null) {
            ConstraintLayout.LayoutParams mapLayoutParam = (ConstraintLayout.LayoutParams) ivKormeaMap.getLayoutParams();
            mapLayoutParam.setMarginStart(displayHelper.convertDpToPx(getContext(), 9f));
            mapLayoutParam.topMargin = 0;
            // With "H" the height follows the width at 312:359, so a 312 px wide map is 359 px
            // tall.
            mapLayoutParam.dimensionRatio = "H,312:359";
            mapLayoutParam.verticalBias = 0f;
        }

        Guideline guidelineMap = resourceLoader.findViewById(this, "guideline_map");
        if(guidelineMap != null) {
            guidelineMap.setGuidelinePercent(0.918f);
        }

        Guideline guidelineH = resourceLoader.findViewById(this, "guideline_btn_horizontal");
        if(guidelineH != null) {
            guidelineH.setGuidelinePercent(0.05f);
        }

        Guideline guidelineV = resourceLoader.findViewById(this, "guideline_btn_vertical");
        if(guidelineV != null) {
            guidelineV.setGuidelinePercent(0.949f);
        }

        LinearLayout llBtnContainer = resourceLoader.findViewById(this, "ll_btn_container");
        if(llBtnContainer != null) {
            ConstraintLayout.LayoutParams btnContainerLayoutParam = (ConstraintLayout.LayoutParams) llBtnContainer.getLayoutParams();
            // Sizes are given in dp and converted to pixels for the current screen density before
            // they are assigned.
            btnContainerLayoutParam.height = displayHelper.convertDpToPx(getContext(), 86f);
            btnContainerLayoutParam.topMargin = displayHelper.convertDpToPx(getContext(), 22f);
            llBtnContainer.setMinimumWidth(displayHelper.convertDpToPx(getContext(), 46f));
        }

        currentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        dayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // Only the marker in slot 6 gets a custom vertical bias, and this line needs that slot to
        // have been found in initViews.
        ConstraintLayout.LayoutParams itemLayoutParams = (ConstraintLayout.LayoutParams) itemViews[6].getLayoutParams();
        itemLayoutParams.verticalBias = 0.38f;

        // Each found marker also switches to its own compact appearance.
        for(NationwideWeatherItemView itemView : itemViews) {
            if (itemView != null) {
                itemView.setMiniSize();
            }
        }
    }

    public final void initViews() {
        View rootView = resourceLoader.inflateLayout(getContext(), "weatherlib_map_view_nationwide");
        // Clearing the children first keeps a single inflated root, even if initViews runs more
        // than once.
        removeAllViews();
        addView(rootView);

        // The index each view gets here is the same index that setViewData's id switch assigns, so
        // both lists must change together.
        itemViews[0] = resourceLoader.findViewById(this, "item_seoul");
        itemViews[1] = resourceLoader.findViewById(this, "item_incheon");
        itemViews[2] = resourceLoader.findViewById(this, "item_suwon");
        itemViews[3] = resourceLoader.findViewById(this, "item_chuncheon");
        itemViews[4] = resourceLoader.findViewById(this, "item_gangneung");
        itemViews[5] = resourceLoader.findViewById(this, "item_cheongju");
        itemViews[6] = resourceLoader.findViewById(this, "item_ulleung");
        itemViews[7] = resourceLoader.findViewById(this, "item_daejeon");
        itemViews[8] = resourceLoader.findViewById(this, "item_hongseong");
        itemViews[9] = resourceLoader.findViewById(this, "item_andong");
        itemViews[10] = resourceLoader.findViewById(this, "item_daegu");
        itemViews[11] = resourceLoader.findViewById(this, "item_pohang");
        itemViews[12] = resourceLoader.findViewById(this, "item_jeonju");
        itemViews[13] = resourceLoader.findViewById(this, "item_gwangju");
        itemViews[14] = resourceLoader.findViewById(this, "item_mokpo");
        itemViews[15] = resourceLoader.findViewById(this, "item_yeosu");
        itemViews[16] = resourceLoader.findViewById(this, "item_ulsan");
        itemViews[17] = resourceLoader.findViewById(this, "item_busan");
        itemViews[18] = resourceLoader.findViewById(this, "item_changwon");
        itemViews[19] = resourceLoader.findViewById(this, "item_jeju");

        // The three tab buttons are used later without null checks, so the layout must define all
        // three ids.
        currentButton = resourceLoader.findViewById(this, "tv_current_btn");
        dayButton = resourceLoader.findViewById(this, "tv_day_btn");
        nightButton = resourceLoader.findViewById(this, "tv_night_btn");
    }

    public final void setTabListeners() {
        currentButton.setOnClickListener(this::onCurrentTabClick);
        dayButton.setOnClickListener(this::onDayTabClick);
        nightButton.setOnClickListener(this::onNightTabClick);
    }

    /**
     * Marks only the present tab as selected and bold, then shows category 0 (present values).
     */
    private void onCurrentTabClick(View view) {
        currentButton.setSelected(true);
        currentButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dayButton.setSelected(false);
        dayButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        nightButton.setSelected(false);
        nightButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // Running animations are stopped before new data is written, so markers from the previous
        // tab do not keep animating.
        hideItemAnimations();
        setViewData(0);
    }

    /**
     * Same as the present tab handler but selects the day tab and shows category 1.
     */
    private void onDayTabClick(View view) {
        currentButton.setSelected(false);
        currentButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dayButton.setSelected(true);
        dayButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        nightButton.setSelected(false);
        nightButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        hideItemAnimations();
        setViewData(1);
    }

    /**
     * Same pattern for the night tab, showing category 2.
     */
    private void onNightTabClick(View view) {
        currentButton.setSelected(false);
        currentButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dayButton.setSelected(false);
        dayButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        nightButton.setSelected(true);
        nightButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        hideItemAnimations();
        setViewData(2);
    }

    /**
     * Writes one category into the markers. Category 0 means present, 1 means day and 2 means
     * night. Does nothing while weatherDataList is still null. Markers with no entry in the list
     * keep whatever they showed before.
     */
    private void setViewData(int category) {
        if(weatherDataList != null) {
            for (NationwideWeatherData data : weatherDataList) {
                String locationName = data.getLocationName();
                // Any category outside 0 to 2 leaves both values at 0.
                int temperature = 0;
                int weatherIcon = 0;

                switch(category) {
                    case 0: // 현재
                        // The converted value is truncated by intValue, so 23.7 becomes 23 and
                        // -3.9 becomes -3, with no rounding.
                        temperature = displayHelper.convertWeatherUnit(getContext(), 0, data.getPresentTemperature()).intValue();
                        weatherIcon = data.getPresentWeatherIcon();
                        break;
                    case 1: // 낮
                        temperature = displayHelper.convertWeatherUnit(getContext(), 0, data.getDayTemperature()).intValue();
                        weatherIcon = data.getDayWeatherIcon();
                        break;
                    case 2: // 밤
                        temperature = displayHelper.convertWeatherUnit(getContext(), 0, data.getNightTemperature()).intValue();
                        weatherIcon = data.getNightWeatherIcon();
                        break;
                }

                // 지역 id에 해당하는 item view의 index (알 수 없는 id는 0)
                int resourceId = 0;
                // Each case string maps a location id to the itemViews slot filled in the same
                // position in initViews.
                switch(data.getLocationId()) {
                    case "\uc11c\uc6b8": resourceId = 0; break;
                    case "\uc778\ucc9c": resourceId = 1; break;
                    case "\uc218\uc6d0": resourceId = 2; break;
                    case "\ucd98\ucc9c": resourceId = 3; break;
                    case "\uac15\ub989": resourceId = 4; break;
                    case "\uccad\uc8fc": resourceId = 5; break;
                    case "\uc6b8\ub989": resourceId = 6; break;
                    case "\ub300\uc804": resourceId = 7; break;
                    case "\ud64d\uc131": resourceId = 8; break;
                    case "\uc548\ub3d9": resourceId = 9; break;
                    case "\ub300\uad6c": resourceId = 10; break;
                    case "\ud3ec\ud56d": resourceId = 11; break;
                    case "\uc804\uc8fc": resourceId = 12; break;
                    case "\uad11\uc8fc": resourceId = 13; break;
                    case "\ubaa9\ud3ec": resourceId = 14; break;
                    case "\uc5ec\uc218": resourceId = 15; break;
                    case "\uc6b8\uc0b0": resourceId = 16; break;
                    case "\ubd80\uc0b0": resourceId = 17; break;
                    case "\ucc3d\uc6d0": resourceId = 18; break;
                    case "\uc81c\uc8fc": resourceId = 19; break;
                }

                // If two entries resolve to the same slot, the later entry in the list overwrites
                // the earlier one.
                itemViews[resourceId].setName(locationName);
                itemViews[resourceId].setTemperature(temperature);
                itemViews[resourceId].setWeatherIcon(weatherIcon);
                // In full size every marker animates; in compact mode a non-main location's marker
                // is made invisible, so only main locations stay on the small map.
                if(fullSize || data.isMain()) {
                    itemViews[resourceId].showAnimation();
                } else {
                    itemViews[resourceId].setVisibility(View.INVISIBLE);
                }

            }
        }
    }
}
