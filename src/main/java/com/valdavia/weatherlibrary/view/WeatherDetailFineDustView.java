/*
 * Builds a fine-dust detail card from a layout inflated by resource name. init hides each graph
 * section whose value is negative and fills a two-day forecast from a JSON object keyed "1" and
 * "2". It then posts a click on one of the two tab views. The listeners installed by firstTabClick
 * and secondTabClick restyle the tabs, swap the standard text, forward the click and call
 * setDustGraphView. That method picks one of two threshold tables, creating each graph view once
 * and afterwards only rescaling it. The tab-click methods need the views found by init, so they
 * must run after init and before the posted click fires, or that click has no listener to reach.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import weather2.JsonUtil;
import weather2.ThemeColorManager;
import weather2.WeatherUtil;

public class WeatherDetailFineDustView extends WeatherCommonCardView {

    /**
     * Resolves layouts, views, strings, colours and drawables by their resource names, so every
     * lookup in this class goes through it.
     */
    public final ResourceLoader resourceLoader;

    public ConstraintLayout firstTabView;
    public ConstraintLayout secondTabView;
    public TextView firstTabText;
    public TextView secondTabText;
    public View firstDivider;
    public View secondDivider;
    public LinearLayout indexButtonContainer;
    public TextView indexText;

    /**
     * Reset to false by init; while true, every tab click restarts the animation of whichever
     * graph views exist.
     */
    public boolean mIsAnimShow;
    /**
     * A negative value hides that graph's title and container in init, and setDustGraphView then
     * never builds a graph for it.
     */
    public int firstGraphValue;
    public int secondGraphValue;

    /**
     * Created lazily on the first tab click and cleared by init, so a repeated init builds new
     * graphs inside the newly inflated containers.
     */
    public WeatherFineDustGraphView firstGraphView;
    public WeatherFineDustGraphView secondGraphView;
    public FrameLayout firstGraphContainer;
    public FrameLayout secondGraphContainer;

    public Typeface typeface;

    public WeatherDetailFineDustView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        resourceLoader = ResourceLoader.createInstance(context);
    }

    /**
     * Each call discards the previous content via removeAllViews, so init can be repeated to
     * rebuild the card with new values.
     */
    public void init(Typeface typeface, int first, int second, JsonObject newDustData, boolean selectSecondTab, String mLocationTimezoneId){
        mIsAnimShow = false;
        this.typeface = typeface;
        this.firstGraphValue = first;
        this.secondGraphValue = second;
        removeAllViews();
        View detailContainer = resourceLoader.inflateLayout(getContext(),"weatherlib_detail_view_dust");
        // If inflation fails the card stays empty and the view fields keep whatever an earlier
        // call stored.
        if(detailContainer == null) return;
        firstTabView = resourceLoader.findViewById(detailContainer,"rl_weather_activity_dust_tab1");
        secondTabView = resourceLoader.findViewById(detailContainer,"rl_weather_activity_dust_tab2");
        firstTabText = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_tab1");
        secondTabText = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_tab2");
        firstDivider = resourceLoader.findViewById(detailContainer,"div_weather_activity_dust_tab1");
        secondDivider = resourceLoader.findViewById(detailContainer,"div_weather_activity_dust_tab2");
        indexButtonContainer = resourceLoader.findViewById(detailContainer,"ll_weather_activity_dust_index_btn_container");
        indexText = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_index");

        firstGraphView = null;
        secondGraphView = null;
        // A missing graph container with a negative value throws here; the catch logs it, so the
        // forecast part below is still built.
        try {
            TextView title1 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_title1");
            firstGraphContainer = resourceLoader.findViewById(detailContainer,"fl_graph_view_container1");
            // The container is hidden only when the title view was found too, so both disappear
            // together.
            if (firstGraphValue < 0 && title1 != null) {
                title1.setVisibility(GONE);
                firstGraphContainer.setVisibility(GONE);
            }

            TextView title2 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_title2");
            secondGraphContainer = resourceLoader.findViewById(detailContainer,"fl_graph_view_container2");
            if (secondGraphValue < 0 && title2 != null) {
                title2.setVisibility(GONE);
                secondGraphContainer.setVisibility(GONE);
            }

            // Posting defers the click to the view's message queue, after init returns, so
            // listeners set right after init are in place when it fires.
            if(selectSecondTab){
                secondTabView.post(()-> clickSecondTab());
            }else {
                firstTabView.post(()-> clickFirstTab());
            }
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        LinearLayout forecastContainer = resourceLoader.findViewById(detailContainer,"ll_weather_activity_dust_forecast");
        try{
            // Any null, JSON-null or non-object payload, or a missing forecast row, falls to the
            // else branch, which hides the forecast.
            if(newDustData != null && !newDustData.isJsonNull() && newDustData.isJsonObject() && forecastContainer != null){
                JsonUtil jsonUtil = JsonUtil.getInstance();
                JsonObject tomorrowJson = jsonUtil.getAsJsonObject(newDustData, "1");
                JsonObject afterTomorrowJson = jsonUtil.getAsJsonObject(newDustData, "2");
                if(tomorrowJson == null && afterTomorrowJson == null){
                    forecastContainer.setVisibility(GONE);
                }else {
                    forecastContainer.setVisibility(VISIBLE);
                    // The date fields start from the current moment; the timezone check below
                    // compares the device zone ID with the location's ID, ignoring case.
                    Calendar cal = Calendar.getInstance();
                    boolean mIsTimezoneChanged = false;
                    // For example, a device in "Asia/Seoul" and a location ID "America/New_York"
                    // give mIsTimezoneChanged true, while an empty ID leaves it false and the
                    // calendar in the device zone.
                    if(!TextUtils.isEmpty(mLocationTimezoneId)){
                        TimeZone timeZone = cal.getTimeZone();
                        if(!timeZone.getID().equalsIgnoreCase(mLocationTimezoneId)){
                            mIsTimezoneChanged = true;
                        }
                    }

                    if(!TextUtils.isEmpty(mLocationTimezoneId)){
                        cal.setTimeZone(TimeZone.getTimeZone(mLocationTimezoneId));
                    }

                    TextView tvTomorrowDate = resourceLoader.findViewById(detailContainer,"tv_dust_tomorrow_date");
                    LinearLayout llTomorrowPm10Container = resourceLoader.findViewById(detailContainer,"ll_dust_tomorrow_container_pm10");
                    ImageView ivTomorrowPm10 = resourceLoader.findViewById(detailContainer,"iv_weather_activity_dust_tomorrow_pm10");
                    TextView tvTomorrowPm10 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_tomorrow_pm10");
                    LinearLayout llTomorrowPm25Container = resourceLoader.findViewById(detailContainer,"ll_dust_tomorrow_container_pm25");
                    ImageView ivTomorrowPm25 = resourceLoader.findViewById(detailContainer,"iv_weather_activity_dust_tomorrow_pm25");
                    TextView tvTomorrowPm25 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_tomorrow_pm25");

                    // A missing entry for day "1" hides its date and both pollutant rows, while
                    // day "2" is still filled independently.
                    if(tomorrowJson == null){
                        if(tvTomorrowDate != null){
                            tvTomorrowDate.setVisibility(GONE);
                        }
                        if(llTomorrowPm10Container != null){
                            llTomorrowPm10Container.setVisibility(GONE);
                        }
                        if(llTomorrowPm25Container != null){
                            llTomorrowPm25Container.setVisibility(GONE);
                        }
                    }else{
                        String pm10 = jsonUtil.getAsString(tomorrowJson, "pm10");
                        int pm10Grade = jsonUtil.getAsInt(tomorrowJson, "pm10Grade");
                        String pm25 = jsonUtil.getAsString(tomorrowJson, "pm25");
                        int pm25Grade = jsonUtil.getAsInt(tomorrowJson, "pm25Grade");
                        // The date label is only rewritten for a foreign timezone or a non-Korean locale
                        if(mIsTimezoneChanged || !java.util.Locale.KOREAN.getLanguage().equalsIgnoreCase(java.util.Locale.getDefault().getLanguage())){
                            String format = DateFormat.getBestDateTimePattern(java.util.Locale.getDefault(), "Mdd");
                            SimpleDateFormat formatter = WeatherUtil.getInstance().getTimeZoneDateFormat(format, mLocationTimezoneId);
                            // Moves the calendar one day ahead of now before formatting, so the
                            // label shows tomorrow in the location's zone.
                            cal.add(Calendar.DATE, 1);
                            if(tvTomorrowDate != null){
                                tvTomorrowDate.setText(formatter.format(cal.getTime()));
                            }
                        }

                        // Grade integers from the JSON pick the icon, text and tint; the raw pm
                        // strings only decide whether data exists.
                        setGradeView(pm10, pm10Grade, ivTomorrowPm10, tvTomorrowPm10);
                        setGradeView(pm25, pm25Grade, ivTomorrowPm25, tvTomorrowPm25);
                    }

                    TextView tvAfterTomorrowDate = resourceLoader.findViewById(detailContainer,"tv_dust_after_tomorrow_date");
                    LinearLayout llAfterTomorrowPm10Container = resourceLoader.findViewById(detailContainer,"ll_dust_after_tomorrow_container_pm10");
                    ImageView ivAfterTomorrowPm10 = resourceLoader.findViewById(detailContainer,"iv_weather_activity_dust_after_tomorrow_pm10");
                    TextView tvAfterTomorrowPm10 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_after_tomorrow_pm10");
                    LinearLayout llAfterTomorrowPm25Container = resourceLoader.findViewById(detailContainer,"ll_dust_after_tomorrow_container_pm25");
                    ImageView ivAfterTomorrowPm25 = resourceLoader.findViewById(detailContainer,"iv_weather_activity_dust_after_tomorrow_pm25");
                    TextView tvAfterTomorrowPm25 = resourceLoader.findViewById(detailContainer,"tv_weather_activity_dust_after_tomorrow_pm25");

                    // The same visibility rule as the first day applies to the entry keyed "2".
                    if(afterTomorrowJson == null){
                        if(tvAfterTomorrowDate != null){
                            tvAfterTomorrowDate.setVisibility(GONE);
                        }
                        if(llAfterTomorrowPm10Container != null){
                            llAfterTomorrowPm10Container.setVisibility(GONE);
                        }
                        if(llAfterTomorrowPm25Container != null){
                            llAfterTomorrowPm25Container.setVisibility(GONE);
                        }
                    }else{
                        String pm10 = jsonUtil.getAsString(afterTomorrowJson, "pm10");
                        int pm10Grade = jsonUtil.getAsInt(afterTomorrowJson, "pm10Grade");
                        String pm25 = jsonUtil.getAsString(afterTomorrowJson, "pm25");
                        int pm25Grade = jsonUtil.getAsInt(afterTomorrowJson, "pm25Grade");

                        if(mIsTimezoneChanged || !Locale.KOREAN.getLanguage().equalsIgnoreCase(java.util.Locale.getDefault().getLanguage())){
                            String format = DateFormat.getBestDateTimePattern(java.util.Locale.getDefault(), "Mdd");
                            SimpleDateFormat formatter = WeatherUtil.getInstance().getTimeZoneDateFormat(format, mLocationTimezoneId);
                            // This advance adds to the one made for the first day on the same
                            // calendar, so when both run, a current date of 5 March yields 7 March
                            // here.
                            cal.add(Calendar.DATE, 1);
                            if(tvAfterTomorrowDate != null){
                                tvAfterTomorrowDate.setText(formatter.format(cal.getTime()));
                            }
                        }

                        setGradeView(pm10, pm10Grade, ivAfterTomorrowPm10, tvAfterTomorrowPm10);
                        setGradeView(pm25, pm25Grade, ivAfterTomorrowPm25, tvAfterTomorrowPm25);
                    }
                }
            }else {
                if(forecastContainer != null){
                    forecastContainer.setVisibility(GONE);
                }
            }
        }catch (Exception e) {
            if(forecastContainer != null){
                forecastContainer.setVisibility(GONE);
            }
            LogUtil.printStackTrace(e);
        }

        // Applied after all texts are set so the typeface reaches every view in the inflated tree.
        if (this.typeface != null) {
            GraphicsUtil.setTypepace(detailContainer, this.typeface);
        }
        // The card is attached only at the end, after the forecast is filled.
        addView(detailContainer);
    }

    /**
     * Empty or null data shows the error string and colour and leaves the image untouched.
     * Otherwise grades 1 to 4 map to icon, index text and colour suffixes 2 to 5. For example,
     * grade 3 selects "weatherlib_dust_ico_4", "weatherlib_grade_graph_index4" and the themed
     * "weatherlib_dust_4". Any other grade, such as 0, 5 or a negative value, shows icon 6 with
     * the error text and colour.
     */
    public final void setGradeView(String data, int grade, ImageView imageView, TextView textView){
        if(TextUtils.isEmpty(data)){
            textView.setText(resourceLoader.getString("weatherlib_data_exception_text"));
            textView.setTextColor(resourceLoader.getColor("weatherlib_error_Color"));
        }else{
            int gradeIcon = 0;
            String gradeText = "";
            int gradeColor = 0;
            switch (grade) {
                case 1:
                    gradeIcon = resourceLoader.drawable.get("weatherlib_dust_ico_2");
                    gradeText = resourceLoader.getString("weatherlib_grade_graph_index2");
                    // The grade colours come from ThemeColorManager's mode colours, while the
                    // error colour in the default branch comes from the plain resource loader.
                    gradeColor = ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_dust_2");
                    break;
                case 2:
                    gradeIcon = resourceLoader.drawable.get("weatherlib_dust_ico_3");
                    gradeText = resourceLoader.getString("weatherlib_grade_graph_index3");
                    gradeColor = ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_dust_3");
                    break;
                case 3:
                    gradeIcon = resourceLoader.drawable.get("weatherlib_dust_ico_4");
                    gradeText = resourceLoader.getString("weatherlib_grade_graph_index4");
                    gradeColor = ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_dust_4");
                    break;
                case 4:
                    gradeIcon = resourceLoader.drawable.get("weatherlib_dust_ico_5");
                    gradeText = resourceLoader.getString("weatherlib_grade_graph_index5");
                    gradeColor = ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_dust_5");
                    break;
                default:
                    gradeIcon = resourceLoader.drawable.get("weatherlib_dust_ico_6");
                    gradeText = resourceLoader.getString("weatherlib_data_exception_text");
                    gradeColor = resourceLoader.getColor("weatherlib_error_Color");
                    break;
            }
            try {
                // An empty resolved string leaves the previous text in place, but the icon is
                // still set and tinted with the grade colour.
                if (!TextUtils.isEmpty(gradeText)) {
                    textView.setText(gradeText);
                    textView.setTextColor(gradeColor);
                }
                imageView.setImageResource(gradeIcon);
                imageView.setColorFilter(gradeColor);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Only graphs already created by a tab click animate; before the first click both are null and
     * nothing happens.
     */
    public void startDustAnimation() {
        if (this.firstGraphView != null) {
            this.firstGraphView.startAnimation();
        }
        if (this.secondGraphView != null) {
            this.secondGraphView.startAnimation();
        }
    }

    /**
     * performClick runs whatever listener firstTabClick installed, so the posted call in init
     * depends on that method having been called.
     */
    private void clickFirstTab() {
        if (this.firstTabView != null) {
            this.firstTabView.performClick();
        }
    }

    /**
     * Each call replaces the tab's listener; the caller's listener runs after the tab styling and
     * before the graphs are updated.
     */
    public void firstTabClick(OnClickListener firstTabClickListener){
        firstTabView.setOnClickListener(v -> {
            firstTabText.setSelected(true);
            firstTabText.setTypeface(typeface, Typeface.BOLD);
            firstDivider.setVisibility(VISIBLE);
            secondTabText.setSelected(false);
            secondTabText.setTypeface(typeface, Typeface.NORMAL);
            secondDivider.setVisibility(GONE);

            indexText.setText(resourceLoader.getString("weatherlib_detail_fine_dust_standard_text1"));

            if(firstTabClickListener != null){
                firstTabClickListener.onClick(v);
            }

            // Passing false selects the threshold tables used for the first tab.
            setDustGraphView(false);
            if(mIsAnimShow) startDustAnimation();
        });
    }

    /**
     * The second-tab counterpart of clickFirstTab; the posted call in init reaches it when
     * selectSecondTab is true.
     */
    private void clickSecondTab() {
        if (this.secondTabView != null) {
            this.secondTabView.performClick();
        }
    }

    /**
     * Mirrors firstTabClick, but bolds the second tab, shows the second standard text and passes
     * true so the graphs switch to the other threshold tables.
     */
    public void secondTabClick(OnClickListener secondTabClickListener){
        secondTabView.setOnClickListener(v -> {
            firstTabText.setSelected(false);
            firstTabText.setTypeface(typeface, Typeface.NORMAL);
            firstDivider.setVisibility(GONE);

            secondTabText.setSelected(true);
            secondTabText.setTypeface(typeface, Typeface.BOLD);
            secondDivider.setVisibility(VISIBLE);

            indexText.setText(resourceLoader.getString("weatherlib_detail_fine_dust_standard_text2"));

            if(secondTabClickListener != null){
                secondTabClickListener.onClick(v);
            }

            setDustGraphView(true);
            if(mIsAnimShow) startDustAnimation();
        });
    }

    /**
     * Wraps the caller's listener so that a null argument leaves the index button clickable
     * without effect.
     */
    public void indexGuideButtonClick(OnClickListener indexGuideButtonListener){
        indexButtonContainer.setOnClickListener(v -> {
            if(indexGuideButtonListener != null){
                indexGuideButtonListener.onClick(v);
            }
        });
    }

    /**
     * Each table has five boundaries and a scale maximum, matching the 5 passed to the graph
     * constructor. For the first graph, isKma gives 15, 30, 50, 100, 101 up to 170, otherwise 15,
     * 30, 80, 150, 151 up to 240. The second graph uses 7, 15, 25, 50, 51 up to 90, or 7, 15, 35,
     * 75, 76 up to 135.
     */
    private void setDustGraphView(boolean isKma) {
        if (this.firstGraphValue >= 0) {
            int[] amountGrade;
            int maxCount;

            if (isKma) {
                amountGrade = new int[]{15, 30, 50, 100, 101};
                maxCount = 170;
            } else {
                amountGrade = new int[]{15, 30, 80, 150, 151};
                maxCount = 240;
            }

            // The measured value is fixed when the graph is created; later tab switches only pass
            // new boundaries and maximum through changeValue.
            if (firstGraphView == null) {
                firstGraphView = new WeatherFineDustGraphView(getContext(), 5, firstGraphValue, amountGrade, maxCount);
                firstGraphView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Clearing the container first guarantees it holds exactly one graph view.
                firstGraphContainer.removeAllViews();
                firstGraphContainer.addView(firstGraphView);
            } else {
                firstGraphView.changeValue(amountGrade, maxCount);
            }
        }
        if (this.secondGraphValue >= 0) {
            int[] amountGrade;
            int maxCount;

            if (isKma) {
                amountGrade = new int[]{7, 15, 25, 50, 51};
                maxCount = 90;
            } else {
                amountGrade = new int[]{7, 15, 35, 75, 76};
                maxCount = 135;
            }

            // Created on first use, like the first graph, with the second value and its own
            // tables.
            if (secondGraphView == null) {
                secondGraphView = new WeatherFineDustGraphView(getContext(), 5, secondGraphValue, amountGrade, maxCount);
                secondGraphView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                secondGraphContainer.removeAllViews();
                secondGraphContainer.addView(secondGraphView);
            } else {
                secondGraphView.changeValue(amountGrade, maxCount);
            }
        }
    }

    public ConstraintLayout getFirstTabView() {
        return firstTabView;
    }

    public ConstraintLayout getSecondTabView() {
        return secondTabView;
    }
    /**
     * Returns the first graph when it exists, otherwise the second, otherwise null before any tab
     * click has built one.
     */
    public WeatherFineDustGraphView getGraphView(){
        if(this.firstGraphView!=null){
            return this.firstGraphView;
        }
        if(this.secondGraphView!=null){
            return this.secondGraphView;
        }
        return null;
    }
}
