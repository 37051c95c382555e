/*
 * Builds a row of weather cards from a place result (fine dust or UV, wind, humidity,
 * precipitation, dew point, pressure and visibility), adding each card only when its value is
 * present. init stores the dust standard and the shadow mode and inflates one card per present
 * value. It hands each card's icon and text views to a bind method, which picks shadowed or plain
 * drawables by hasShadow. The cards end up in a horizontally scrolling row when there are more
 * than four, or in a centered row otherwise. The dust card's views and PM values stay in fields so
 * refreshFineDust can redraw it later, and the wind animator stays in a field so pause and resume
 * can control it.
 */
package com.valdavia.weatherlibrary.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.util.ThemeUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.gson.JsonObject;

import weather.data.PlaceDataResult;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.Locale;

import weather2.JsonUtil;
import weather2.WeatherUtil;

/**
 * 날씨 상세화면 생활지수(미세먼지/풍속/습도/강수/기압/자외선/가시거리) 뷰
 *
 */
public class WeatherLifeInfoView extends FrameLayout {

    /**
     * Shared helper for grades, drawables, unit text and dp conversion, taken once per view from
     * the singleton accessor.
     */
    public final WeatherUtil weatherUtil = WeatherUtil.getInstance();

    /**
     * Receives taps on the card row; init wires it only when hasShadow is false, and a null
     * listener makes taps a no-op.
     */
    public OnViewClickListener clickListener;

    /**
     * Holds the animator from the latest bindWind call with a speed of at least 0.05;
     * pauseWindAnimation and resumeWindAnimation act only on this instance.
     */
    public ObjectAnimator windAnimator;

    /**
     * Chooses between the shadowed and plain drawable sets in every bind method, and between the
     * padded, transparent-card layout and the plain one in init; set by init.
     */
    public boolean hasShadow;
    /**
     * Dust evaluation standard passed through to getDustGrade; set by init and replaced by
     * refreshFineDust.
     */
    public boolean dustStandardFlag;

    // 미세먼지
    public int pm10Grade = 0;
    public int pm25Grade = 0;

    /**
     * Raw PM10 and PM2.5 readings and grades copied from the result in init, so updateFineDust can
     * recompute the grade when only the standard changes; they stay 0 when the result has no dust
     * values.
     */
    public int pm10Value = 0;
    public int pm25Value = 0;

    /**
     * Icon and text of the dust card, assigned in init before the first updateFineDust; they stay
     * null when no dust card is built, which refreshFineDust checks.
     */
    public ImageView fineDustIcon;
    public TextView fineDustText;

    /**
     * The view starts with no cards; they are created only by init.
     */
    public WeatherLifeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 이벤트 전달하기 위한 메소드
     * @param v View 객체
     */
    private void notifyViewClick(View v){
        // Taps are dropped while no listener is set.
        if (clickListener != null){
            clickListener.onClick(v);
        }
    }

    /**
     * 태양 아이콘 리소스 ID 가져오기 위한 메소드
     * @param uvGradeInt UV 단계 수치
     * @return 결과
     */
    public final int getSunIconResId(int uvGradeInt){
        // Stays 0 for any grade other than 1 to 5, including 0 and negative grades, so no drawable
        // is chosen; for example grade 3 gives weatherlib_sun_3, or weatherlib_sun_shadow_3 in
        // shadow mode.
        int result = 0;
        if (uvGradeInt > 0) {
            if (hasShadow) {
                switch (uvGradeInt) {
                    case 1:
                        result = R.drawable.weatherlib_sun_shadow_1;
                        break;
                    case 2:
                        result = R.drawable.weatherlib_sun_shadow_2;
                        break;
                    case 3:
                        result = R.drawable.weatherlib_sun_shadow_3;
                        break;
                    case 4:
                        result = R.drawable.weatherlib_sun_shadow_4;
                        break;
                    case 5:
                        result = R.drawable.weatherlib_sun_shadow_5;
                        break;
                }
            } else {
                switch (uvGradeInt) {
                    case 1:
                        result = R.drawable.weatherlib_sun_1;
                        break;
                    case 2:
                        result = R.drawable.weatherlib_sun_2;
                        break;
                    case 3:
                        result = R.drawable.weatherlib_sun_3;
                        break;
                    case 4:
                        result = R.drawable.weatherlib_sun_4;
                        break;
                    case 5:
                        result = R.drawable.weatherlib_sun_5;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 미세먼지 업데이트 하기 위한 메소드
     */
    public final void updateFineDust(){
        try {
            // Combines both raw values and both grades under the current standard into one overall
            // grade, which selects both the icon and the label below.
            int overall = weatherUtil.getDustGrade(pm10Value, pm25Value, pm10Grade, pm25Grade, dustStandardFlag);
            // Grades 0 to 4 use icons 1 to 5, grade 5 uses icon 7, and any other value, such as a
            // negative grade, falls through to icon 6.
            switch (overall) {
                case 0:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_1));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_1));
                    }
                    break;
                case 1:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_2));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_2));
                    }
                    break;
                case 2:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_3));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_3));
                    }
                    break;
                case 3:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_4));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_4));
                    }
                    break;
                case 4:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_5));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_5));
                    }
                    break;
                case 5:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_7));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_7));
                    }
                    break;
                default:
                    if (hasShadow) {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_shadow_6));
                    } else {
                        fineDustIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_dust_ico_6));
                    }
                    break;
            }

            // The label comes from the same overall grade as the icon, so the two always describe
            // one grade.
            fineDustText.setText(weatherUtil.getDustGradeText(getContext(), overall));

        } catch (Exception e){
            // A null fineDustIcon or fineDustText ends here: the error is logged and the card is
            // left as it was.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 습도 데이터 바인딩하기 위한 메소드
     * @param imageView 이미지 뷰
     * @param textView 텍스트 뷰
     * @param value 습도 데이터
     */
    public final void bindHumidity(ImageView imageView, TextView textView, int value){
        try {
            // hasShadow is passed for both flag arguments, so the helper picks the drawable from
            // the humidity value and the single shadow mode.
            int drawableId = weatherUtil.getHumidityDrawableId(getContext(), value, hasShadow, hasShadow);
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableId));
            // The value fills the number slot of the localized percent template; for example 65 is
            // formatted with the default locale.
            textView.setText(String.format(Locale.getDefault(), getContext().getString(R.string.weatherlib_percent_unit_text), value));
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 기압 데이터 바인딩하기 위한 메소드
     * @param imageView 이미지 뷰
     * @param textView 텍스트 뷰
     * @param value 기압 데이터
     */
    public final void bindPressure(ImageView imageView, TextView textView, float value){
        try {
            if (hasShadow){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_pressure_shadow));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_pressure));
            }
            // Unit code 4 tells convertWeatherUnitText how to format the pressure value.
            textView.setText(weatherUtil.convertWeatherUnitText(getContext(), 4, value));
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 강수 데이터 바인딩하기 위한 메소드
     * @param imageView 이미지 뷰
     * @param textView 텍스트 뷰 1
     * @param textView2 텍스트 뷰 2
     * @param precipitation 현재 강수량
     * @param chanceOfRain 강수 확률 데이터
     */
    public final void bindRainfall(ImageView imageView, TextView textView, TextView textView2, float precipitation, JsonObject chanceOfRain){
        // A negative precipitation means no reading, and the card keeps whatever icon and text it
        // already had.
        if (precipitation >= 0.0f){
            try {
                // Measured rain takes priority: any positive amount shows the heavy-rain icon and
                // the amount, and chanceOfRain is ignored.
                if (precipitation > 0.0f){
                    String text = weatherUtil.convertWeatherUnitText(getContext(), 2, precipitation);
                    if (hasShadow){
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_high_shadow));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_high));
                    }
                    // textView2 is the card's name label, so the label changes to match what
                    // textView shows.
                    textView2.setText(R.string.weatherlib_rainfall_text2);
                    textView.setText(text);
                } else {
                    // With zero precipitation, the chance of rain supplies a percentage and a
                    // grade from 1 to 3, which picks the low, normal or heavy icon.
                    if (chanceOfRain != null){
                        int value = JsonUtil.getInstance().getAsInt(chanceOfRain, "value");
                        int grade = JsonUtil.getInstance().getAsInt(chanceOfRain, "grade");
                        switch (grade) {
                            case 1: {
                                if (hasShadow) {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_low_shadow));
                                } else {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_low));
                                }
                            }
                                break;
                            case 2: {
                                if (hasShadow) {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_normal_shadow));
                                } else {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_normal));
                                }
                            }
                                break;
                            case 3:
                                if (hasShadow) {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_high_shadow));
                                } else {
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_high));
                                }
                                break;
                            // A grade outside 1 to 3 leaves the icon unchanged, while the label
                            // and percentage are still set below.
                            default:
                                break;
                        }
                        textView2.setText(R.string.weatherlib_chance_of_rain_text);
                        textView.setText(String.format(Locale.getDefault(), getContext().getString(R.string.weatherlib_percent_unit_text), value));
                    } else {
                        // Zero precipitation and no chance data give the low icon and a zero
                        // amount in the rainfall unit.
                        if (hasShadow){
                            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_low_shadow));
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_rain_low));
                        }
                        textView2.setText(R.string.weatherlib_rainfall_text1);
                        textView.setText(weatherUtil.convertWeatherUnitText(getContext(), 2, 0.0f));
                    }
                }
            } catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 가시거리 데이터 바인딩하기 위한 메소드
     * @param imageView 이미지 뷰
     * @param textView 텍스트 뷰
     * @param value 가시거리 데이터
     */
    public final void bindVisibility(ImageView imageView, TextView textView, float value){
        try {
            if (hasShadow){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_sight_shadow));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_sight));
            }
            // Unit code 3 tells convertWeatherUnitText how to format the visibility value.
            textView.setText(weatherUtil.convertWeatherUnitText(getContext(), 3, value));
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 풍속 데이터 바인딩하기 위한 메소드
     * @param imageView1 이미지 뷰 1
     * @param imageView2 이미지 뷰 2
     * @param textView 텍스트 뷰
     * @param value 풍속 데이터
     */
    public final void bindWind(ImageView imageView1, ImageView imageView2, TextView textView, float value){
        try {
            // In shadow mode both wind layers use the shadow drawables.
            if (hasShadow){
                imageView1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_2_shadow));
                imageView2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_1_shadow));
            } else {

                // 투명도 30 초과일 경우
                if (ThemeUtil.getInstance(getContext()).getThemeOpacity() > 30) {
                    imageView1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_2));
                    imageView2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_1));
                }

                // 투명도 30 이하일 경우
                else {
                    imageView1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_2_shadow));
                    imageView2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_wind_1_shadow));
                }

                // Only the plain-mode icons are tagged under exclude_shadow; the shadow branch
                // above sets no tag.
                imageView1.setTag(R.id.exclude_shadow, true);
                imageView2.setTag(R.id.exclude_shadow, true);

            }
            // A negative speed means no reading: no animation starts and the text is not set.
            if (value >= 0.0f){
                // The grade is the speed rounded to the nearest whole number; for example 1.4
                // gives 1 and 1.5 gives 2.
                int grade = Math.round(value);
                if (value >= 0.05f){
                    // The speed is rounded to one decimal before the duration is computed, for
                    // example 2.46 becomes 2.5; a speed under 0.05 rounds to 0 and does not turn.
                    float roundValue = Math.round(value * 10.0f) / 10.0f;

                    float duration;

                    // Worked durations: 2.0 gives 360 / 30 * 1000 = 12000 ms per turn, 3.9 gives
                    // about 6153 ms, and 4.0 gives 360 / 120 * 1000 = 3000 ms.
                    if(roundValue < 4){
                        // 4 미만: 풍속에 비례한 회전 속도
                        duration = 360.0f / (15.0f * roundValue) * 1000.0f;
                    }else{
                        // 4 이상: 회전 속도에 60 가산
                        duration = 360.0f / (60.0f + 15.0f * roundValue) * 1000.0f;
                    }
                    // Only the center icon spins, one full turn per duration; the cast to long
                    // drops the fractional milliseconds.
                    windAnimator = ObjectAnimator.ofFloat(imageView2, View.ROTATION, 0f, 360f).setDuration((long)duration);
                    windAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    // Each turn restarts at 0 degrees, and the animation stops after the first
                    // turn plus 100 repeats.
                    windAnimator.setRepeatCount(100);
                    windAnimator.setInterpolator(new LinearInterpolator());
                    windAnimator.start();
                }

                // Grades up to 1, then 2 to 3, 4 to 8, 9 to 13, and 14 or more select the five
                // wind labels in order; for example 6.7 rounds to 7 and gets the third label.
                String text = grade <= 1 ? getContext().getString(R.string.weatherlib_wind_speed_grade1) :
                        grade <= 3 ? getContext().getString(R.string.weatherlib_wind_speed_grade2) :
                        grade <= 8 ? getContext().getString(R.string.weatherlib_wind_speed_grade3) :
                        grade <= 13 ? getContext().getString(R.string.weatherlib_wind_speed_grade4) :
                        getContext().getString(R.string.weatherlib_wind_speed_grade5);
                textView.setText(text);
            }
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 초기화하기 위한 메소드
     * @param result 날씨 데이터 결과 객체
     * @param standard 미세먼지 평가 기준 여부
     * @param hasShadow 그림자 여부
     */
    public void init(PlaceDataResult result, boolean standard, boolean hasShadow){
        // Both flags are stored first because the bind methods called below read them; result must
        // be non-null, since its getters are called outside any catch.
        this.dustStandardFlag = standard;
        this.hasShadow = hasShadow;

        Context context = getContext();
        // All cards go into this horizontal row, which is later either wrapped in a scroll view or
        // centered.
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each card width is a quarter of the display width after subtracting a dp amount, which
        // differs between the padded shadow layout and the plain one.
        int displayWidth = weatherUtil.getDisplayWidth(getContext(), false);

        int itemWidth;
        if (this.hasShadow){
            wrapper.setPadding(
                    weatherUtil.convertDpToPx(getContext(), 20),
                    0,
                    weatherUtil.convertDpToPx(getContext(), 20),
                    0
            );
            // For example, if the display is 1080 px and 49 dp converts to 147 px, each card gets
            // (1080 - 147) / 4 = 233 px with integer division, before the 4 dp reduction below.
            itemWidth = (displayWidth - weatherUtil.convertDpToPx(getContext(), 49)) / 4;
        } else {
            itemWidth = (displayWidth - weatherUtil.convertDpToPx(getContext(), 59)) / 4;
            // Only the plain layout forwards row taps to clickListener.
            wrapper.setOnClickListener(this::notifyViewClick);
        }
        // Every card loses a further 4 dp of width, while each card also gets a 1.5 dp margin on
        // both sides below.
        itemWidth -= weatherUtil.convertDpToPx(getContext(), 4);

        int uvGradeInt = 0;
        String uvGradeName = "";
        ArrayList<Integer> items = new ArrayList<>();
        // The dust card and the UV card exclude each other: dust is shown when either PM value is
        // non-negative, and UV is considered only when both are negative.
        if (result.getPm10Value() >= 0 || result.getPm25Value() >= 0){
            items.add(0);
            pm10Value = result.getPm10Value();
            pm25Value = result.getPm25Value();
            pm10Grade = result.getPm10Grade();
            pm25Grade = result.getPm25Grade();
        } else {
            JsonObject uvIndex = result.getUvIndex();
            // The UV card needs a today object with a non-empty grade name; gradeInt then picks
            // the sun icon.
            if (uvIndex != null && !uvIndex.isJsonNull() && uvIndex.isJsonObject()){
                JsonObject today = uvIndex.getAsJsonObject("today");
                if (today != null){
                    uvGradeName = JsonUtil.getInstance().getAsString(today, "grade");
                    uvGradeInt = JsonUtil.getInstance().getAsInt(today, "gradeInt");

                    if (!TextUtils.isEmpty(uvGradeName)){
                        items.add(1);
                    }
                }
            }
        }
        // Negative readings mark missing data, so each remaining card is added only for a
        // non-negative value.
        if (result.getCurWindSpeed() >= 0.0f){
            items.add(2);
        }
        if (result.getCurHumidity() >= 0){
            items.add(3);
        }
        if (result.getCurPrecipitation() >= 0.0f){
            items.add(4);
        }
        // Since dew point can be below zero, only values above -100 count as present; it is queued
        // before pressure, so cards appear as wind, humidity, precipitation, dew point, pressure,
        // visibility.
        if (result.getDewPoint() > -100.0f){
            items.add(6);
        }
        if (result.getPressure() >= 0.0f){
            items.add(5);
        }
        if (result.getVisibility() >= 0.0f){
            items.add(7);
        }

        for (int kind : items){
            try {
                // The card is inflated against this view for its layout parameters but not
                // attached; it joins the wrapper only after its switch case succeeds.
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.weatherlib_detail_view_life_info_item, this, false);
                if (layout != null){
                    // Every card gets the computed width and a 1.5 dp margin at its start and end.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = (int)weatherUtil.convertDpToPxF(getContext(), 1.5f);
                    params.setMarginStart(margin);
                    params.setMarginEnd(margin);
                    layout.setLayoutParams(params);

                    CardView card = layout.findViewById(R.id.card_life_info_container);
                    if (card != null){
                        // Shadow mode uses a transparent card; otherwise the card is filled with
                        // black at 0x1A alpha.
                        card.setCardBackgroundColor(hasShadow ? Color.TRANSPARENT : Color.parseColor("#1A000000"));
                    }

                    ImageView iconView = layout.findViewById(R.id.iv_life_info_icon);
                    weatherUtil.setLayerTypeSoft(iconView);

                    TextView valueText = layout.findViewById(R.id.tv_life_info_value);
                    TextView nameText = layout.findViewById(R.id.tv_life_info_name);

                    // Shadow mode adds a text shadow to both labels, enlarges the value text's
                    // vertical margins and tints the name label; the cast requires the value text
                    // to sit in a ConstraintLayout in the item layout.
                    if (hasShadow){
                        if (valueText != null){
                            valueText.setShadowLayer(8f, 0f, 3f, Color.parseColor("#80000000"));
                            ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams)valueText.getLayoutParams();
                            textParams.topMargin = weatherUtil.convertDpToPx(getContext(), 14);
                            textParams.bottomMargin = weatherUtil.convertDpToPx(getContext(), 12);
                            valueText.setLayoutParams(textParams);
                        }
                        if (nameText != null){
                            nameText.setShadowLayer(8f, 0f, 3f, Color.parseColor("#80000000"));
                            nameText.setTextColor(Color.parseColor("#a6ffffff"));
                        }
                    }

                    switch (kind){
                        case 0:
                            // The dust views are kept so refreshFineDust can redraw this card
                            // after init.
                            fineDustIcon = iconView;
                            fineDustText = valueText;
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_detail_fine_dust_pm10);
                            }
                            updateFineDust();
                            break;
                        case 1:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_uv_text);
                            }
                            if (iconView != null) {
                                // A gradeInt outside 1 to 5 makes getSunIconResId return 0; if
                                // getDrawable fails for it, the catch below logs the error and
                                // this card is not added.
                                iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), getSunIconResId(uvGradeInt)));
                            }
                            if (valueText != null){
                                valueText.setText(uvGradeName);
                            }
                            break;
                        case 2: {
                            if (nameText != null) {
                                nameText.setText(R.string.weatherlib_wind_speed_text);
                            }
                            if (iconView != null){
                                // The wind card hides the standard icon and shows its own
                                // two-layer icon container instead.
                                iconView.setVisibility(View.INVISIBLE);
                            }
                            View windWrapper = layout.findViewById(R.id.fl_life_wind_icon_container);
                            ImageView windIcon1 = layout.findViewById(R.id.iv_life_info_wind_bottom_icon);
                            ImageView windIcon2 = layout.findViewById(R.id.iv_life_info_wind_center_icon);
                            if (windWrapper != null) {
                                windWrapper.setVisibility(View.VISIBLE);
                                weatherUtil.setLayerTypeSoft(windWrapper);
                            }
                            bindWind(windIcon1, windIcon2, valueText, result.getCurWindSpeed());
                            break;
                        }
                        case 3:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_humidity_text);
                            }
                            bindHumidity(iconView, valueText, result.getCurHumidity());
                            break;
                        case 4:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_rainfall_text2);
                            }
                            // nameText is passed as the second text view, so bindRainfall can
                            // replace the label set just above.
                            bindRainfall(iconView, valueText, nameText, result.getCurPrecipitation(), result.getChanceOfRain());
                            break;
                        case 5:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_pressure_text);
                            }
                            bindPressure(iconView, valueText, result.getPressure());
                            break;
                        case 6:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_dewpoint_text);
                            }
                            bindDewPoint(iconView, valueText, result.getDewPoint());
                            break;
                        case 7:
                            if (nameText != null){
                                nameText.setText(R.string.weatherlib_visibility_text);
                            }
                            bindVisibility(iconView, valueText, result.getVisibility());
                            break;
                        default:
                            // Any other kind throws, and the catch below logs it, so that card is
                            // skipped.
                            throw new IllegalStateException("Unexpected value: " + kind);
                    }

                    // Reached only when the case finished without an exception, so a failed card
                    // leaves no empty slot in the row.
                    wrapper.addView(layout);
                }
            } catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        } // end for

        // Clears earlier content, so calling init again rebuilds the row instead of adding a
        // second one.
        removeAllViews();

        // 아이템 개수가 4개 초과인 경우
        if (items.size() > 4) {
            // With five or more quarter-width cards the row is wider than the computed space, so
            // it scrolls horizontally with the scroll bar hidden.
            HorizontalScrollView scrollView = new ObservableHorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(wrapper);
            this.addView(scrollView);
        }

        // 아이템 개수가 4개 이하인 경우
        else {
            // The cast relies on the FrameLayout.LayoutParams given to the wrapper at creation;
            // centering applies only in this unscrolled case.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            this.addView(wrapper);
        }

        // 폰트 적용
        GraphicsUtil.setTypepace(wrapper);

        // 높이 세팅
        wrapper.measure(0, 0);
        int countViews = wrapper.getChildCount();
        // The wrapper was measured with unspecified specs (0, 0), so its height is that of the
        // tallest card.
        int height = wrapper.getMeasuredHeight();

        // Every card is stretched to the tallest card's height so the row lines up evenly.
        for (int i = 0; i < countViews; i++){
            View view = wrapper.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * 이슬점 데이터 바인딩하기 위한 메소드
     * @param imageView 이미지 뷰
     * @param textView 텍스트 뷰
     * @param value 이슬점 데이터
     */
    public final void bindDewPoint(ImageView imageView, TextView textView, float value){
        try {
            if (hasShadow){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_dew_shadow));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.weatherlib_weather_detail_dew));
            }
            // Unit code 0 tells convertWeatherUnitText how to format the dew point value.
            textView.setText(weatherUtil.convertWeatherUnitText(getContext(), 0, value));
        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 풍속 애니메이션 사용 중지하기 위한 메소드
     */
    public void pauseWindAnimation(){
        try {
            // Does nothing when no wind animation was started, for example for a speed below 0.05
            // or when there is no wind card.
            if (windAnimator != null) {
                windAnimator.pause();
            }

        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 미세먼지 다시 갱신하기 위한 메소드
     * @param standard 미세먼지 평가 기준 여부
     */
    public void refreshFineDust(boolean standard){
        // The standard is stored even without a dust card; the redraw happens only when init built
        // one.
        this.dustStandardFlag = standard;
        if (fineDustIcon != null && fineDustText != null){
            updateFineDust();
        }
    }

    /**
     * 풍속 애니메이션 사용하기 위한 메소드
     */
    public void resumeWindAnimation(){
        try {
            // resume continues only a paused animator and has no effect on one that is not paused.
            if (windAnimator != null) {
                windAnimator.resume();
            }

        } catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 이벤트 리스너를 설정하기 위한 메소드
     * @param listener 이벤트 리스너
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        // Takes effect only in the plain layout, where init wires row taps to notifyViewClick; it
        // can be set before or after init, since the field is read at tap time.
        this.clickListener = listener;
    }
}
