/*
 * Provides shared helpers for the weather screens, reached through one lazily created instance;
 * most methods are stateless and several call getInstance() on themselves. The dust-marker path
 * runs getDustGrade into getDustGradeText, picks an icon and colour, inflates a marker layout,
 * renders it with captureViewBitmap, adds a glow with blurBitmap and hands the bitmap to
 * GoogleMap. Unit conversion reads the chosen unit from WeatherSettingDb through getWeatherUnit,
 * converts in convertWeatherUnit and formats in convertWeatherUnitText. Other helpers build
 * drawable, raw and lottie resource names from state codes, project coordinates onto a 5 km grid,
 * save bitmaps to the gallery, and check location settings or show permission dialogs.
 */
package weather2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import weather.data.FineDustItem;
import com.lantatix.common.util.DeviceInfo;
import weather.listener.LocationCheckCallback;
import database.SettingsDatabase;
import weather.dialog.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Holds no per-call state apart from the static instance. Methods that draw markers or show
 * dialogs need an Activity-backed Context because they cast it or launch activities from it.
 */
public class WeatherUtil {

    /**
     * Stays null until the first getInstance() call and is then reused. It is public and not
     * final, so any caller can replace or clear it and the next getInstance() will create a new
     * one.
     */
    public static WeatherUtil instance = null;

    /**
     * Lazy creation without synchronization: the first caller builds the object and every later
     * call returns that same reference while the field is left unchanged.
     */
    public static WeatherUtil getInstance() {
        if (instance == null) {
            instance = new WeatherUtil();
        }
        return instance;
    }

    /** 주요 도시 마커 출력
     * @param context
     * @param dustItem
     * @param googleMap
     * @param zoomSize 해당 값을 기준으로 마커의 크기가 변경
     */
    public Marker addMarker(Context context, FineDustItem dustItem, GoogleMap googleMap, float zoomSize, boolean isMainMarker, boolean isAirKorea) {
        Marker marker = null;
        try {
            LatLng cityPosition = new LatLng(dustItem.getLat(), dustItem.getLng());
            MarkerOptions makerOptions = new MarkerOptions();
            if (isMainMarker) {
                makerOptions.zIndex(1);//마커 순서 기본 0 , 선택 마커에 대해 1을 지정
            }
            // The combined grade is the worse (larger) of the PM10 and PM2.5 grades. isAirKorea is
            // passed as the isEnv flag, which decides whether grades are computed from the raw
            // values or taken from the supplied grades.
            int grade= getInstance().getDustGrade(dustItem.getPm10Value(), dustItem.getPm25Value(), dustItem.getPm10Grade(), dustItem.getPm25Grade(), isAirKorea);
            // Grades 0 to 5 map to the six graph labels, and any other value, including -1, maps
            // to the data-exception text that the chain below does not match.
            String text= getInstance().getDustGradeText(context, grade);
            int markIcon = 0;
            int markColor = Color.WHITE;
            // Icon and colour are picked by comparing localized text rather than the grade number,
            // so unknown grades keep icon 0 and white.
            if (context.getString(R.string.weatherlib_grade_graph_index1).equals(text)) {
                markIcon = R.drawable.weatherlib_dust_ico_1;
                markColor = ContextCompat.getColor(context, R.color.weatherlib_dust_1);
            } else if (context.getString(R.string.weatherlib_grade_graph_index2).equals(text)) {
                markIcon = R.drawable.weatherlib_dust_ico_2;
                markColor = ContextCompat.getColor(context, R.color.weatherlib_dust_2);
            }else if (context.getString(R.string.weatherlib_grade_graph_index3).equals(text)) {
                markIcon = R.drawable.weatherlib_dust_ico_3;
                markColor = ContextCompat.getColor(context, R.color.weatherlib_dust_3);
            }else if (context.getString(R.string.weatherlib_grade_graph_index4).equals(text)) {
                markIcon = R.drawable.weatherlib_dust_ico_4;
                markColor = ContextCompat.getColor(context, R.color.weatherlib_dust_4);
            }else if (context.getString(R.string.weatherlib_grade_graph_index5).equals(text)) {
                markIcon = R.drawable.weatherlib_dust_ico_5;
                markColor = ContextCompat.getColor(context, R.color.weatherlib_dust_5);
            }else if (context.getString(R.string.weatherlib_grade_graph_index6).equals(text)) {
                // The sixth label uses the ico_7 drawable, and its colour comes from the
                // theme-aware ThemeColorManager instead of a fixed colour resource like the other
                // five.
                markIcon = R.drawable.weatherlib_dust_ico_7;
                markColor = getInstance().getGradeColor(context, grade);
            }
            // Zoom bands, traced: zoom 12 or 6.5 gives the full label; 10 or exactly 11 gives the
            // compact icon-only marker; 7 or exactly 9 gives the plain 18 dp circle. A main marker
            // always gets the full label whatever the zoom.
            if (zoomSize > 11 || zoomSize <= 6.8f || isMainMarker) {
                // An empty label skips the marker entirely, so the method returns null for this
                // band.
                if (!TextUtils.isEmpty(text)) {
                    View markerLayout;
                    if (isMainMarker) {
                        // The selected and unselected layouts share the same child ids, so the
                        // binding code below works for either.
                        markerLayout = LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_selected, null, false);
                    } else {
                        markerLayout = LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_unselected, null, false);
                    }
                    if (markerLayout != null) {
                        LinearLayout markerBg = markerLayout.findViewById(R.id.marker_dust_container);

                        ImageView markerIcon = markerLayout.findViewById(R.id.marker_dust_icon);
                        TextView markerText = markerLayout.findViewById(R.id.marker_dust_text);
                        // SRC_IN keeps the background's own shape and alpha but replaces its
                        // colour with the grade colour.
                        markerBg.getBackground().setColorFilter(markColor, PorterDuff.Mode.SRC_IN);
                        markerIcon.setImageDrawable(ContextCompat.getDrawable(context, markIcon));
                        // Forces the grade icon to white so it stays readable on the tinted
                        // background.
                        markerIcon.setColorFilter(Color.WHITE);

                        markerText.setText(text);
                        // A font lookup failure is logged and the default typeface is kept, so the
                        // marker is still created.
                        try {
                            Typeface typface = FineFontManager.getInstance(context).getCurrentTypface();
                            if (typface != null) {
                                markerText.setTypeface(typface);
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        // Position is set only on this path, right before capture, so nothing is
                        // added when the layout could not be inflated.
                        makerOptions.position(cityPosition);
                        // The inflated view is never attached to a window, so it has to be
                        // measured, laid out and drawn into a bitmap before the map can use it.
                        Bitmap mapCaptureBitmap = captureViewBitmap((Activity)context, markerLayout);
                        if (mapCaptureBitmap != null) {
                            // Prefers the glowed copy; if blurring fails and returns null, the
                            // unblurred capture is used instead.
                            Bitmap blurBitmap = getInstance().blurBitmap(context, mapCaptureBitmap);
                            if (blurBitmap != null) {
                                makerOptions.icon(BitmapDescriptorFactory.fromBitmap(blurBitmap));
                            } else {
                                makerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapCaptureBitmap));
                            }
                            // A marker is added only when capture produced a bitmap; otherwise
                            // marker stays null.
                            marker = googleMap.addMarker(makerOptions);
                        }
                    }
                }
            } else if (zoomSize > 9) {
                View markerLayout;
                markerLayout = LayoutInflater.from(context).inflate(R.layout.weatherlib_map_marker_unselected, null, false);

                if (markerLayout != null) {
                    LinearLayout markerBg = markerLayout.findViewById(R.id.marker_dust_container);
                    // Adds 4 dp of horizontal padding on each side so the icon-only pill does not
                    // look cramped once the text is hidden.
                    markerBg.setPadding(markerBg.getPaddingLeft() + getInstance().convertDpToPx(context, 4)
                            , markerBg.getPaddingTop()
                            , markerBg.getPaddingRight() + getInstance().convertDpToPx(context, 4)
                            , markerBg.getPaddingBottom());

                    ImageView markerIcon = markerLayout.findViewById(R.id.marker_dust_icon);
                    // Fixes the icon at 17 by 17 dp; at density 3 that is 51 by 51 px.
                    markerIcon.setLayoutParams(new LinearLayout.LayoutParams(
                            getInstance().convertDpToPx(context, 17), getInstance().convertDpToPx(context, 17)));

                    TextView markerText = markerLayout.findViewById(R.id.marker_dust_text);
                    markerBg.getBackground().setColorFilter(markColor, PorterDuff.Mode.SRC_IN);
                    markerIcon.setImageDrawable(ContextCompat.getDrawable(context, markIcon));
                    markerIcon.setColorFilter(Color.WHITE);
                    // GONE rather than INVISIBLE, so the text takes no space and the captured
                    // bitmap shrinks to the icon and padding.
                    markerText.setVisibility(View.GONE);
                    makerOptions.position(cityPosition);
                    Bitmap mapCaptureBitmap = captureViewBitmap((Activity)context, markerLayout);
                    if (mapCaptureBitmap != null) {
                        Bitmap blurBitmap = getInstance().blurBitmap(context, mapCaptureBitmap);
                        if (blurBitmap != null) {
                            makerOptions.icon(BitmapDescriptorFactory.fromBitmap(blurBitmap));
                        } else {
                            makerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapCaptureBitmap));
                        }
                        marker = googleMap.addMarker(makerOptions);
                    }
                }
            } else {
                // The smallest band skips layout inflation and draws an oval in code: grade colour
                // filled, with a 2 dp white outline.
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setColor(markColor);
                gd.setStroke(getInstance().convertDpToPx(context, 2), Color.WHITE);
                // An 18 dp square bitmap; at density 2.625 convertDpToPx truncates 47.25 to 47 px.
                // The drawable bounds use the same value, so the oval fills the bitmap exactly.
                Bitmap markBitmap = Bitmap.createBitmap(
                        getInstance().convertDpToPx(context, 18)
                        , getInstance().convertDpToPx(context, 18)
                        , Bitmap.Config.ARGB_8888);
                Canvas markerCanvas = new Canvas(markBitmap);
                gd.setBounds(0, 0,  getInstance().convertDpToPx(context, 18)
                        ,  getInstance().convertDpToPx(context, 18));
                gd.draw(markerCanvas);
                makerOptions.position(cityPosition);
                // The circle is blurred like the other styles, with the same fallback to the plain
                // bitmap on failure.
                Bitmap blurBitmap = getInstance().blurBitmap(context, markBitmap);
                if (blurBitmap != null) {
                    makerOptions.icon(BitmapDescriptorFactory.fromBitmap(blurBitmap));
                } else {
                    makerOptions.icon(BitmapDescriptorFactory.fromBitmap(markBitmap));
                }
                marker = googleMap.addMarker(makerOptions);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            LogUtil.printStackTrace(e);
        }
        return marker;
    }

    /** 마커 비트맵의 가장자리를 흐리게 처리한다.
     * @param context
     * @param bitmap
     * @return
     */
    public final Bitmap blurBitmap(Context context, Bitmap bitmap) {
        try {
            // Initialize a new BlurMaskFilter object
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(convertDpToPx(context, 2), BlurMaskFilter.Blur.OUTER);

            // Initialize a new Paint instance
            Paint blurPaint = new Paint();

            // Set the mask filter for paint
            blurPaint.setMaskFilter(blurMaskFilter);

            // Extract the alpha from the original bitmap
            int[] offsetXY = new int[2];
            // extractAlpha with the blur paint returns the blurred silhouette, which is larger
            // than the source. It also writes into offsetXY the offset that lines the result up
            // with the original. The copy is made mutable and full colour so the original can be
            // drawn on top of it.
            Bitmap alphaBitmap = bitmap.extractAlpha(blurPaint, offsetXY).copy(Bitmap.Config.ARGB_8888, true);

            // Initialize a new Canvas instance
            Canvas canvas = new Canvas(alphaBitmap);
            // Drawing at minus the reported offset puts the original back in line with its glow
            // inside the larger bitmap.
            canvas.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);
            return alphaBitmap;
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
    * @param context
    * @param locationCheckCallback 로케이션 설정을 체크하고 결과를 콜백함수로 알려준다.
    * */
    public void checkedLocationOnOff(Context context, LocationCheckCallback locationCheckCallback) {
        try {
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest
                .setMaxWaitTime(5 * 1000)
                .setPriority(LocationRequest.PRIORITY_LOW_POWER);
            LocationSettingsRequest locSettingsRequest = new LocationSettingsRequest.Builder()
                 .addLocationRequest(locationRequest)
                 .setAlwaysShow(true)
                 .build();
            settingsClient.checkLocationSettings(locSettingsRequest).addOnCompleteListener(task -> onLocationSettingsResult(locationCheckCallback, context, task));
        } catch (Exception e) {
            // If building or sending the request throws synchronously, it falls back to asking
            // LocationManager whether GPS or network location is enabled. It then reports
            // onSuccess or onFailure(false) on the spot.
            LogUtil.printStackTrace(e);
            if(locationCheckCallback != null) {
                if(isProviderEnabled(context)) {
                    locationCheckCallback.onSuccess();
                }else {
                    locationCheckCallback.onFailure(false);
                }
            }
        }
    }

    /**
     * Maps the settings task outcome to the callback. onSuccess means the settings already meet
     * the request. onFailure(true) means a system resolution dialog is being started.
     * onFailure(false) means nothing can be done. Any other status code produces no callback.
     */
    public static void onLocationSettingsResult(LocationCheckCallback locationCheckCallback, Context context, Task task) {
        Exception exception = task.getException();
        int code = 0;
        if(exception != null) {
            // code stays 0 when the task has no exception, and 0 matches neither case below.
            code = ((ApiException) exception).getStatusCode();
        }
        try {
            if (task.isSuccessful()) {
                // Location settings are satisfied. The client can initialize location
                // requests here.
                if (locationCheckCallback != null) {
                    locationCheckCallback.onSuccess();
                }
            } else {
                // Only the two listed status codes are handled, so any other failure code leaves
                // the callback uncalled.
                switch (code) {
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        if (locationCheckCallback != null) {
                            locationCheckCallback.onFailure(false);
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        if (locationCheckCallback != null) {
                            // The callback fires before the resolution dialog is launched, so
                            // callers learn a dialog is coming; the user's choice comes back later
                            // through the activity result.
                            locationCheckCallback.onFailure(true);
                        }
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            // Request code 30000 is the same one openLocationSettings uses, so
                            // both routes return through one request code in the activity's
                            // onActivityResult.
                            resolvable.startResolutionForResult((Activity)context, 30000);
                            // The analytics event is written only after startResolutionForResult
                            // returns without throwing.
                            AnalyticsLogger.getInstance(context).writeLog("SHOW_GOOGLE_LOCATION_SERVICES", null);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (locationCheckCallback != null) {
                locationCheckCallback.onFailure(false);
            }
        }
    }

    /**
     * Truncates toward zero instead of rounding: 4 dp at density 2.625 is 10.5 px and becomes 10.
     */
    public int convertDpToPx(Context context, float dp) {
        return (int) convertDpToPxF(context, dp);
    }

    /**
     * TypedValue multiplies dp by the display density; 18 dp at density 3 returns 54.0.
     */
    public float convertDpToPxF(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Inverse of the dp conversion without rounding: 45 px at density 3 gives 15.0 dp.
     */
    public float convertPxToDp(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px / dm.density;
    }

    /**
     * SP scaling also follows the user's font-size setting, so the same sp can give more pixels
     * when large text is on; the result is truncated like convertDpToPx.
     */
    public int convertSpToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     *
     * @param context
     * @param type
     * @param value
     * @return
     */
    public Number convertWeatherUnit(Context context, int type, float value) {
        String weatherUnit = getWeatherUnit(context, type);
        Number resultUnit = null;
        switch (type) {
            case 0: // 기온
                // Celsius to Fahrenheit, then rounded: 25 becomes 77, and -10 becomes 14.
                if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_fahrenheit))) {
                    resultUnit = Math.round(value * 1.8f + 32);
                } else {
                    resultUnit = Math.round(value);
                }
                break;
            case 1: // 풍속
                if (weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_mph))) {
                    // From m/s: 10 m/s is 22.37 mph (22), 36 km/h or 19.44 knots (19). Any other
                    // unit is left as m/s.
                    value = value * 2.237f;
                } else if (weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_kph))) {
                    // Speed values here are m/s, so the multiplier 3.6 turns 10 m/s into 36 km/h.
                    value = value * 3.6f;
                } else if (weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_kts))) {
                    value = value * 1.944f;
                }
                resultUnit = Math.round(value);
                break;
            case 2: // 길이
                if (weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_millimeter))) {
                    // Whole millimetre values stay Integer; fractional ones keep one decimal: 2.0
                    // gives 2, and 2.35 gives round(23.5) / 10 = 2.4.
                    if (value - (int) value == 0) {
                        resultUnit = Math.round(value);
                    } else {
                        resultUnit = (float) Math.round(value * 10) / 10;
                    }
                } else {
                    // Any length unit other than millimetre is treated as inches: 10 mm / 25.4 =
                    // 0.3937, kept to two decimals as 0.39.
                    float mValue = value / 25.4f;
                    if (mValue - (int) mValue == 0) {
                        resultUnit = Math.round(mValue);
                    } else {
                        resultUnit = (float) Math.round(mValue * 100) / 100;
                    }
                }
                break;
            case 3: // 거리
                if (weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_mile))) {
                    // Kilometres to miles; for any other unit the value stays as it is. 10 km /
                    // 1.609 = 6.215, rounded to 6.
                    value = value / 1.609f;
                }
                resultUnit = Math.round(value);
                break;
            case 4: // 기압
                if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_inch))) {
                    //[hPa] -> [inch]
                    value = (float) (value / 33.86389);
                } else if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_millimeter))) {
                    //[hPa] -> [mmHg]
                    value = (float) (value / 1.33322387415);
                } else if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_mmhg))) {
                    // hPa to mmHg by multiplication: 1013.25 × 0.750062 gives about 760.0, which
                    // rounds to 760.
                    value = (float) (value * 0.750062);
                }
                // Inch readings keep two decimals; other pressure units are rounded to a whole
                // number.
                if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_inch))) {
                    // For inches, 1013.25 hPa / 33.86389 is about 29.921 and is kept as 29.92.
                    resultUnit = (float) Math.round(value * 100) / 100;
                } else {
                    resultUnit = Math.round(value);
                }
                break;
        }
        return resultUnit;
    }

    /**
     *
     * @param context
     * @param type
     * @param value
     * @return
     */
    public String convertWeatherUnitText(Context context, int type, float value) {
        String weatherUnit = getWeatherUnit(context, type);
        Number convertValue = convertWeatherUnit(context, type, value);
        // isUpVal marks the cases where two decimals must be shown, so formatting matches the
        // two-decimal rounding in convertWeatherUnit.
        boolean isUpVal = false;

        if (type != 0) {
            if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_inch))) {
                if(type == 2 || type == 4) {
                    // Length and pressure in inches ask for two decimals, matching the two-decimal
                    // rounding in convertWeatherUnit.
                    isUpVal = true;
                }
                // The label shown to the user differs from the stored setting string; matching
                // above uses the stored one, so the swap must come after those comparisons.
                weatherUnit= context.getString(R.string.weatherlib_unit_setting_inch2);
            }else if(weatherUnit.equals(context.getString(R.string.weatherlib_unit_setting_mile))) {
                weatherUnit= context.getString(R.string.weatherlib_unit_setting_mile2);
            }
        }
        String unitVal = null;
        if(type == 0) {
            // Temperature ignores the unit label and text direction here; the resource format
            // string decides the layout and receives the rounded integer.
            unitVal = String.format(Locale.getDefault(), context.getString(R.string.weatherlib_temperature_unit_text2), convertValue.intValue());
        } else {
            if(isRtl()) {
                // A Float that holds a whole number, such as 2.0, is printed as an integer too,
                // because only a non-zero fraction picks a decimal format.
                if(convertValue.floatValue() - convertValue.intValue() == 0) {
                    unitVal = String.format(Locale.getDefault(), "%1$s%2$d", weatherUnit, convertValue.intValue());
                } else {
                    String format;
                    if(isUpVal) {
                        format =  "%1$s%2$.2f";
                    } else {
                        format =  "%1$s%2$.1f";
                    }
                    unitVal = String.format(Locale.getDefault(), format, weatherUnit, convertValue.floatValue());
                }
            } else {
                if(convertValue.floatValue() - convertValue.intValue() == 0) {
                    unitVal = String.format(Locale.getDefault(), "%1$d%2$s", convertValue.intValue(), weatherUnit);
                } else {
                    String format;
                    if(isUpVal) {
                        format = "%1$.2f%2$s";
                    } else {
                        format = "%1$.1f%2$s";
                    }
                    unitVal = String.format(Locale.getDefault(), format,  convertValue.floatValue(), weatherUnit);

                }
            }
        }
        return unitVal;
    }

    /**
     * 위경도를 기상청 격자 좌표로 변환한다.
     * @param lat
     * @param lng
     * @return
     */
    public int[] convertXY(double lat, double lng) {
        double RE = 6371.00877; // 지구 반경(km)
        double GRID = 5.0; // 격자 간격(km)
        double SLAT1 = 30.0; // 투영 위도1(degree)
        double SLAT2 = 60.0; // 투영 위도2(degree)
        double OLON = 126.0; // 기준점 경도(degree)
        double OLAT = 38.0; // 기준점 위도(degree)
        double XO = 43; // 기준점 X좌표(GRID)
        double YO = 136; // 기준점 Y좌표(GRID)
        double DEGRAD = Math.PI / 180.0;

        // Earth radius measured in grid cells, so later distances come out in cells instead of
        // kilometres.
        double re = RE / GRID;
        double kslat1 = SLAT1 * DEGRAD;
        double kslat2 = SLAT2 * DEGRAD;
        double kolon = OLON * DEGRAD;
        double kolat = OLAT * DEGRAD;

        // Cone constant n from the two standard parallels: the log of the cosine ratio over the
        // log of the tangent ratio.
        double sn = Math.tan(Math.PI * 0.25 + kslat2 * 0.5) / Math.tan(Math.PI * 0.25 + kslat1 * 0.5);
        sn = Math.log(Math.cos(kslat1) / Math.cos(kslat2)) / Math.log(sn);
        // Scale factor F = tan(π/4 + φ1/2)^n · cos φ1 / n, shared by the radius of the origin and
        // the radius of the point.
        double sf = Math.tan(Math.PI * 0.25 + kslat1 * 0.5);
        sf = Math.pow(sf, sn) * Math.cos(kslat1) / sn;
        // ro is the projected radius of the origin latitude, the reference the y coordinate is
        // measured from.
        double ro = Math.tan(Math.PI * 0.25 + kolat * 0.5);
        ro = re * sf / Math.pow(ro, sn);

        // ra is the projected radius of the requested latitude, computed the same way as ro.
        double ra = Math.tan(Math.PI * 0.25 + (lat) * DEGRAD * 0.5);
        ra = re * sf / Math.pow(ra, sn);
        // The longitude difference is wrapped into -π..π so that points across the antimeridian do
        // not spin the angle by a full turn.
        double theta = lng * DEGRAD - kolon;
        if (theta > Math.PI) {
            theta = theta - 2.0 * Math.PI;
        }
        if (theta < -Math.PI) {
            theta = theta + 2.0 * Math.PI;
        }
        // Multiplying by the cone constant turns a longitude difference into an angle on the
        // flattened cone.
        theta = theta * sn;
        // Adding 0.5 and then flooring rounds to the nearest cell, with halves going up; y grows
        // as ra·cos θ shrinks, so grid rows increase toward the north.
        double x= Math.floor(ra * Math.sin(theta) + XO + 0.5);
        double y= Math.floor(ro - ra * Math.cos(theta) + YO + 0.5);
        int nx= (int) x;
        int ny= (int) y;
        return new int[]{nx,ny};
    }

    /**
     *  저장 할 때 사용 함.
     * @param content
     * @param data
     * @return
     */
    public boolean copyFileFromBitmap(Context content, Bitmap data) {
        boolean isComplete = false;
        try {
            if(data ==null) {
                return isComplete;
            }
            PackageManager pm = content.getPackageManager();
            // The folder name is the label shown to users, read through PackageManager for this
            // package.
            ApplicationInfo ai = pm.getApplicationInfo(content.getPackageName(), PackageManager.GET_META_DATA);
            String appName = pm.getApplicationLabel(ai).toString();
            // Direct file paths in public storage are used only below API 29; newer versions go
            // through MediaStore and a relative path.
            if (Build.VERSION.SDK_INT < 29) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
                if(!dir.exists()){
                    dir.mkdirs();
                }

                //저장할 파일 이름
                String fileName = dir+"/weatherShare_"+System.currentTimeMillis()+".png";

                File savaFile = new File(fileName);
                try { //예외처리
                    FileOutputStream out = new FileOutputStream(savaFile);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    data.compress(Bitmap.CompressFormat.PNG, 100, out); //넘거준 파라미터를 저장할 파일로 만든다.
                    out.flush();
                    out.close();
                    //갤러리에 반영
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(savaFile));
                    content.sendBroadcast(mediaScanIntent);
                    isComplete = true;
                } catch (FileNotFoundException exception) {
                    LogUtil.printStackTrace(exception);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "weatherShare_"+System.currentTimeMillis()+".png");
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                        + File.separator + appName);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                // insert returns null if the media store refuses the row; the method then returns
                // false without writing anything.
                Uri uri = content.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    // Opens the new row's file for writing; the bitmap is written straight to the
                    // descriptor below.
                    ParcelFileDescriptor pdf = content.getContentResolver().openFileDescriptor(uri, "w", null);
                    if (pdf != null) {
                        FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
                        data.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        content.getContentResolver().update(uri, values, null, null);
                        isComplete = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return isComplete;
    }

    /**
     * Returns one screen dimension in pixels. From API 30 it uses the current window bounds minus
     * system-bar insets, so the status and navigation bars are excluded; below that it uses the
     * real display size including them. With isInclude true, width and height follow the current
     * orientation. With isInclude false, width is always the shorter side and height the longer:
     * 2400x1080 in landscape reports width 1080 and height 2400.
     */
    public final int getDisplaySize(Context context, boolean isInclude, boolean isWidth) {
        int px = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        if(Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            // getInsetsIgnoringVisibility subtracts the bars even when they are hidden, so the
            // result does not change when the bars are shown or hidden.
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            screenWidth = windowMetrics.getBounds().width() - insets.left - insets.right;
            screenHeight = windowMetrics.getBounds().height() - insets.bottom - insets.top;
        } else {
            Point point = new Point();
            display.getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
        if(isInclude) {
            if(isWidth) {
                px = screenWidth;
            } else {
                px = screenHeight;
            }
        } else {
            if(isWidth) {
                px = Math.min(screenWidth, screenHeight);
            } else {
                px = Math.max(screenWidth, screenHeight);
            }
        }
        return px;
    }

    /**
     *
     * @param isInclude true: 현재 화면 방향 기준, false: 긴 변을 높이로 사용
     * @return
     */
    public int getDisplayHeight(Context context, boolean isInclude) {
        // Delegates to getDisplaySize with the height flag.
        return getDisplaySize(context, isInclude, false);
    }

    /**
     *
     * @param isInclude true: 현재 화면 방향 기준, false: 짧은 변을 너비로 사용
     * @return
     */
    public int getDisplayWidth(Context context, boolean isInclude) {
        // Delegates to getDisplaySize with the width flag.
        return getDisplaySize(context, isInclude, true);
    }

    // ToDo: 지수평가 등급 참조되는 부분 다시 확인한다.
    public int getDustGrade(int pm10Value, int pm25Value, int pm10Grade, int pm25Grade, boolean isAirKorea) {
        int grade = -1;
        try {
            int pm10Rtn = getDustGradePm10(pm10Value, pm10Grade, isAirKorea);
            int pm25Rtn = getDustGradePm25(pm25Value, pm25Grade, isAirKorea);
            grade = Math.max(pm10Rtn, pm25Rtn);
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return grade;
    }

    /**
     * Grades 0 to 4 map to ico_1 through ico_5 and grade 5 maps to ico_7. Any other value,
     * including -1 from getDustGrade, maps to ico_6.
     */
    public int getDustGradeDrawableId(Context context, int grade) {
        int drawRes = 0;
        switch (grade) {
            case 0:
                drawRes = R.drawable.weatherlib_dust_ico_1;
                break;
            case 1:
                drawRes = R.drawable.weatherlib_dust_ico_2;
                break;
            case 2:
                drawRes = R.drawable.weatherlib_dust_ico_3;
                break;
            case 3:
                drawRes = R.drawable.weatherlib_dust_ico_4;
                break;
            case 4:
                drawRes = R.drawable.weatherlib_dust_ico_5;
                break;
            case 5:
                drawRes = R.drawable.weatherlib_dust_ico_7;
                break;
            default:
                drawRes = R.drawable.weatherlib_dust_ico_6;
                break;
        }
        return drawRes;
    }

    /**
     * Grade 5 has a sixth label, which the marker code also handles.
     */
    public String getDustGradeText(Context context, int grade) {
        String text;
        switch (grade) {
            case 0:
                text = context.getString(R.string.weatherlib_grade_graph_index1);
                break;
            case 1:
                text = context.getString(R.string.weatherlib_grade_graph_index2);
                break;
            case 2:
                text = context.getString(R.string.weatherlib_grade_graph_index3);
                break;
            case 3:
                text = context.getString(R.string.weatherlib_grade_graph_index4);
                break;
            case 4:
                text = context.getString(R.string.weatherlib_grade_graph_index5);
                break;
            case 5:
                text = context.getString(R.string.weatherlib_grade_graph_index6);
                break;
            default:
                // Any grade outside 0 to 5, including -1 from getDustGrade, gets the
                // data-exception text.
                text = context.getString(R.string.weatherlib_data_exception_text);
                break;
        }
        return text;
    }

    /**
     * Looks up the grade colour by name through ThemeColorManager, so the colour follows the
     * current theme mode. Grades outside 0 to 5 get the error colour.
     */
    public int getGradeColor(Context context, int grade) {
        ThemeColorManager colorManager = ThemeColorManager.getInstance(context);
        int colorInt = 0;
        switch (grade) {
            case 0:
                colorInt = colorManager.getModeColor("weatherlib_dust_1");
                break;
            case 1:
                colorInt = colorManager.getModeColor("weatherlib_dust_2");
                break;
            case 2:
                colorInt = colorManager.getModeColor("weatherlib_dust_3");
                break;
            case 3:
                colorInt = colorManager.getModeColor("weatherlib_dust_4");
                break;
            case 4:
                colorInt = colorManager.getModeColor("weatherlib_dust_5");
                break;
            case 5:
                colorInt = colorManager.getModeColor("weatherlib_dust_6");
                break;
            default:
                colorInt = colorManager.getModeColor("weatherlib_error_Color");
                break;
        }
        return colorInt;
    }

    /**
     * getHumidityDrawableId
     * 습도 이미지 id를 처리한다.
     * 습도 대역에 따라 이미지 요소를 추가한다.
     * @param context : context를 받는다.
     * @param humidity : 습도 값
     * @param isDynamic : true 문언표출 영역일 경우 true 아닌경우 false;
     */
    public int getHumidityDrawableId(Context context , int humidity, boolean isDynamic, boolean isShadow) {
        if(humidity < 0 ){
            return 0;
        }
        boolean isDarkTheme;
        try {
            // Reads the theme on every call, so the choice follows the current setting, and a
            // database failure returns 0 instead of a guess.
            isDarkTheme = SettingsDatabase.getDatabase(context).isDarkTheme();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return 0;
        }
        return humidity < 5 ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_0 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_0_light : R.drawable.weatherlib_weather_detail_humidity_0))
                :humidity < (10 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_10 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_10_light : R.drawable.weatherlib_weather_detail_humidity_10))
                :humidity < (20 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_20 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_20_light : R.drawable.weatherlib_weather_detail_humidity_20))
                :humidity < (30 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_30 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_30_light : R.drawable.weatherlib_weather_detail_humidity_30))
                :humidity < (40 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_40 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_40_light : R.drawable.weatherlib_weather_detail_humidity_40))
                :humidity < (50 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_50 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_50_light : R.drawable.weatherlib_weather_detail_humidity_50))
                :humidity < (60 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_60 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_60_light : R.drawable.weatherlib_weather_detail_humidity_60))
                :humidity < (70 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_70 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_70_light : R.drawable.weatherlib_weather_detail_humidity_70))
                :humidity < (80 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_80 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_80_light : R.drawable.weatherlib_weather_detail_humidity_80))
                :humidity < (90 + 5) ? (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_90 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_90_light : R.drawable.weatherlib_weather_detail_humidity_90))
                : (isShadow ? R.drawable.weatherlib_weather_detail_humidity_shadow_100 : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_humidity_100_light : R.drawable.weatherlib_weather_detail_humidity_100));

    }

    /**
     * Decides whether it is night at a place by comparing now with today's sunrise and sunset in
     * the place's time zone. "curPlaceKey" uses the device zone. Sunrise and sunset are read as
     * HHmm from the first four characters. Before sunrise returns true straight away; after sunset
     * sets night. A missing or unparseable time skips that check. Example: sunset "1930" and now
     * 20:00 gives true.
     */
    public boolean getIsNight(Context context, String placeKey) {
        boolean isNight = false;

        PlaceDataManager placeDataManager = PlaceDataManager.getInstance(context);
        if (placeDataManager != null) {
            Calendar curCalendar = Calendar.getInstance();
            if (!placeKey.equals("curPlaceKey")) {
                String timeZone = placeDataManager.getPlaceTimeZone(placeKey);
                if (!TextUtils.isEmpty(timeZone)) {
                    curCalendar.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
            }
            //일출 시간과 비교하여 계산
            String sunrise = placeDataManager.getSunrise(placeKey);
            // Now is captured before the same Calendar is moved to the sunrise and sunset times,
            // so both comparisons use one instant.
            long nowTime = curCalendar.getTimeInMillis();
            if (!TextUtils.isEmpty(sunrise)) {
                long riseTime = 0;
                if (sunrise.length() >= 4) {
                    try {
                        int riseHour;
                        int riseMin;
                        riseHour = Integer.parseInt(sunrise.substring(0, 2));
                        riseMin = Integer.parseInt(sunrise.substring(2, 4));
                        int month= curCalendar.get(Calendar.MONTH);
                        // Calendar.MONTH is zero-based, hence the +1. In August and September any
                        // sunrise hour after 5 is clamped to 06:00; for example, "0640" in
                        // September becomes 06:00, and now 06:20 is then day.
                        if(((month+1) == 8 || (month+1) == 9) && riseHour > 5) { //8월, 9월은 6시 이후의 일출 시각을 6시로 처리
                            riseHour = 6;
                            riseMin = 0;
                        }
                        if (riseHour >= 0 && riseHour < 24 && riseMin >= 0 && riseMin < 60) {
                            curCalendar.set(Calendar.HOUR_OF_DAY, riseHour);
                            curCalendar.set(Calendar.MINUTE, riseMin);
                            curCalendar.set(Calendar.SECOND, 0);
                        } else {
                            // Hour or minute values out of range fall back to 06:00 instead of
                            // failing the check.
                            curCalendar.set(Calendar.HOUR_OF_DAY, 6);
                            curCalendar.set(Calendar.MINUTE, 0);
                            curCalendar.set(Calendar.SECOND, 0);
                        }
                        riseTime = curCalendar.getTimeInMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // riseTime stays 0 when parsing throws, and that turns this check off instead of
                // marking night.
                if (riseTime > 0 && nowTime < riseTime) {
                    return true;
                }
            }

            //일몰 시간과 비교하여 계산
            String sunset = placeDataManager.getSunset(placeKey);
            if (!TextUtils.isEmpty(sunset)) {
                long setTime = 0;
                if (sunset.length() >= 4) {
                    try {
                        int setHour, setMin;
                        setHour = Integer.parseInt(sunset.substring(0, 2));
                        setMin = Integer.parseInt(sunset.substring(2, 4));
                        if (setHour >= 0 && setHour < 24 && setMin >= 0 && setMin < 60) {
                            curCalendar.set(Calendar.HOUR_OF_DAY, setHour);
                            curCalendar.set(Calendar.MINUTE, setMin);
                            curCalendar.set(Calendar.SECOND, 0);
                        } else {
                            // An out-of-range sunset falls back to 19:00.
                            curCalendar.set(Calendar.HOUR_OF_DAY, 19);
                            curCalendar.set(Calendar.MINUTE, 0);
                            curCalendar.set(Calendar.SECOND, 0);
                        }
                        setTime = curCalendar.getTimeInMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a valid sunset that has already passed marks night; with no sunset data the
                // result stays false unless the sunrise check already returned true.
                if (setTime > 0 && nowTime > setTime) {
                    isNight = true;
                }
            }
        }
        return isNight;
    }

    /**
     * lottie resource name request
     * @param isDynamic
     * @param isNight
     * @param stateCode
     * @return
     */
    public String getLottieJsonName(boolean isDynamic, boolean isNight, int stateCode) {
        String resName = null;
        String initName;
        if(isDynamic) {
            initName = "fassdk_weather_w%s";
        } else {
            initName = "fassdk_weather_ico_%s";
        }
        switch (stateCode) {
            case 1:
                if(!isNight) resName = String.format(initName, "01");
                break;
            case 2:
                resName = isNight ? String.format(initName, "11") : String.format(initName, "02");
                break;
            case 3:
                resName = String.format(initName, "03");
                break;
            case 4:
                resName = isNight ? String.format(initName, "12") : String.format(initName, "04");
                break;
            case 5: // rain
                resName = String.format(initName, "05");
                break;
            case 6: // snow
                resName = String.format(initName, "06");
                break;
            case 7: // sleet
                resName = String.format(initName, "07");
                break;
            case 8: // clouds & rain
                resName = isNight ? String.format(initName, "13") : String.format(initName, "08");
                break;
            case 9:
                resName = isNight ? String.format(initName, "14") : String.format(initName, "09");
                break;
            case 10:
                resName = isNight ? String.format(initName, "15") : String.format(initName, "10");
                break;
            case 11:
                resName = String.format(initName, "11");
                break;
            case 12:
                resName = String.format(initName, "12");
                break;
            case 13:
                resName = String.format(initName, "13");
                break;
            case 14:
                resName = String.format(initName, "14");
                break;
            case 15:
                resName = String.format(initName, "15");
                break;
            case 17: // showers
            case 22: // thunderstorm
                resName = String.format(initName, "17");
                break;
            case 18: // fog
                resName = String.format(initName, "18");
                break;
            case 19: // heat
                resName = String.format(initName, "19");
                break;
            case 20: // cold
                resName = String.format(initName, "20");
                break;
            case 21: // strong winds
                resName = String.format(initName, "21");
                break;
            default:
                resName = String.format(initName, "01");
                break;
        }
        return resName;
    }

    /**
     * Resolves the name from getLottieJsonName to a raw resource id through ResourceLoader.
     */
    public int getLottieResId(Context context, boolean isDynamic, boolean isNight, int skyStateCode) {
        return ResourceLoader.createInstance(context).raw.get(getLottieJsonName(isDynamic, isNight, skyStateCode));
    }

    /**
     * Names the moon phase for a day of the lunar cycle. A negative day returns null. Days 0, 1
     * and 30 or more share one name. Days 3–4, 8–9, 15, 21–22 and 26–27 get specific names. Other
     * days get the generic moon text only when isDefText is set. Example: 15 gives the full-moon
     * string, and 10 without isDefText gives null.
     */
    public String getMoonStateText(Context context, int day, boolean isDefText) {
        String moonState = null;
        if (day >= 0) {
            try {
                if(day != 1 && day != 0 && day < 30) {
                    switch (day) {
                        case 3:
                        case 4:
                            moonState = context.getString(R.string.weatherlib_new_moon_name);
                            break;
                        case 8:
                        case 9:
                            moonState = context.getString(R.string.weatherlib_last_moon_name);
                            break;
                        case 15:
                            moonState = context.getString(R.string.weatherlib_full_moon_name);
                            break;
                        case 21:
                        case 22:
                            moonState = context.getString(R.string.weatherlib_waning_moon_name);
                            break;
                        case 26:
                        case 27:
                            moonState = context.getString(R.string.weatherlib_dark_moon_name);
                            break;
                        default:
                            if(isDefText) {
                                moonState = context.getString(R.string.weatherlib_moon_name);
                            }
                            break;
                    }
                } else {
                    moonState = context.getString(R.string.weatherlib_new_moon_name2); // 계산공식에 따라 명칭 일단 추가
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return moonState;
    }

    /**
     * Collects four resource names for a notification: the weekly-style sky icon, a background, a
     * status-bar weather icon and a status-bar temperature icon. Night versions of 2, 4, 8, 9 and
     * 10 skip their daytime branches and land on the 11 to 15 branches. Clear at night (1) lands
     * on 16, and showers and thunderstorm share the rain background with status icon 17.
     */
    public WeatherNotiData getNotiImageData(Context context, boolean isNight, int temp, int stateCode, int moonAge) {
        WeatherNotiData notiData = new WeatherNotiData();
        String weatherRes = null;
        String bgRes = null;
        String statusWeatherRes = null;
        String statusTempRes = null;
        try {
            // Passes isWeekend true, so the icon uses the weekly prefix or the weekly moon-phase
            // array, and moonAge picks the phase for clear nights.
            weatherRes = getSkyImageResource(context, false, true, isNight, stateCode, moonAge);
            bgRes = "weatherlib_noti_bg_%s";
            statusWeatherRes = "fassdk_weather_statusbar_wt%s";
            // Day-only branches come first; the same codes at night fall through to the combined
            // branches further down.
            if (stateCode == 1 && !isNight) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "01");
            } else if (stateCode == 2 && !isNight) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "02");
            } else if (stateCode == 3) {
                if(isNight) {
                    bgRes = String.format(bgRes, "3_night");
                }else {
                    bgRes = String.format(bgRes, "03");
                }
                statusWeatherRes = String.format(statusWeatherRes, "03");
            } else if (stateCode == 4 && !isNight) {
                bgRes = String.format(bgRes, "04");
                statusWeatherRes = String.format(statusWeatherRes, "04");
            } else if (stateCode == 5) {
                if(isNight) {
                    bgRes = String.format(bgRes, "5_night");
                }else {
                    bgRes = String.format(bgRes, "05");
                }
                statusWeatherRes = String.format(statusWeatherRes, "05");
            } else if (stateCode == 6) {
                if(isNight) {
                    bgRes = String.format(bgRes, "6_night");
                }else {
                    bgRes = String.format(bgRes, "06");
                }
                statusWeatherRes = String.format(statusWeatherRes, "06");
            } else if (stateCode == 7) {
                if(isNight) {
                    bgRes = String.format(bgRes, "7_night");
                }else {
                    bgRes = String.format(bgRes, "07");
                }
                statusWeatherRes = String.format(statusWeatherRes, "07");
            } else if (stateCode == 8 && !isNight) {
                bgRes = String.format(bgRes, "08");
                statusWeatherRes = String.format(statusWeatherRes, "08");
            } else if (stateCode == 9 && !isNight) {
                bgRes = String.format(bgRes, "09");
                statusWeatherRes = String.format(statusWeatherRes, "09");
            } else if (stateCode == 10 && !isNight) {
                bgRes = String.format(bgRes, "10");
                statusWeatherRes = String.format(statusWeatherRes, "10");
            } else if (stateCode == 11 || stateCode == 2) {
                bgRes = String.format(bgRes, "11");
                statusWeatherRes = String.format(statusWeatherRes, "11");
            } else if (stateCode == 12 || stateCode == 4) {
                bgRes = String.format(bgRes, "12");
                statusWeatherRes = String.format(statusWeatherRes, "12");
            } else if (stateCode == 13 || stateCode == 8) {
                bgRes = String.format(bgRes, "13");
                statusWeatherRes = String.format(statusWeatherRes, "13");
            } else if (stateCode == 14 || stateCode == 9) {
                bgRes = String.format(bgRes, "14");
                statusWeatherRes = String.format(statusWeatherRes, "14");
            } else if (stateCode == 15 || stateCode == 10) {
                bgRes = String.format(bgRes, "15");
                statusWeatherRes = String.format(statusWeatherRes, "15");
            } else if (stateCode == 16 || stateCode == 1) {
                bgRes = String.format(bgRes, "16");
                statusWeatherRes = String.format(statusWeatherRes, "16");
            } else if (stateCode == 17 || stateCode == 22) {
                if(isNight) {
                    bgRes = String.format(bgRes, "5_night");
                }else {
                    bgRes = String.format(bgRes, "05");
                }
                statusWeatherRes = String.format(statusWeatherRes, "17");
            } else if (stateCode == 18) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "18");
            } else if (stateCode == 19) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "19");
            } else if (stateCode == 20) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "20");
            } else if (stateCode == 21) {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "21");
            } else {
                bgRes = String.format(bgRes, "01");
                statusWeatherRes = String.format(statusWeatherRes, "01");
            }

            // Temperature names encode the sign: 0 gives tp0, -5 gives tpm5, and 23 gives tp23.
            if (temp == 0) {
                statusTempRes = "fassdk_weather_statusbar_tp0";
            } else if (temp < 0) {
                statusTempRes = "fassdk_weather_statusbar_tpm" + Math.abs(temp);
            } else {
                statusTempRes = "fassdk_weather_statusbar_tp" + temp;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // On an exception, whatever names were already built are still returned; names not yet
            // reached stay null.
            notiData.setWeatherIconResName(weatherRes);
            notiData.setWeatherBgResName(bgRes);
            notiData.setStatusWeatherIconResName(statusWeatherRes);
            notiData.setStatusTempIconResName(statusTempRes);
            return notiData;
        }
        notiData.setWeatherIconResName(weatherRes);
        notiData.setWeatherBgResName(bgRes);
        notiData.setStatusWeatherIconResName(statusWeatherRes);
        notiData.setStatusTempIconResName(statusTempRes);
        return notiData;
    }

    /**
     * getSensibleTemperature
     * 체감온도 계산
     * @param temp : 기온
     * @param speed : 풍속
     */
    public int getSensibleTemperature(float temp , float speed) {
        double windSpeed = 3.6f * speed;
        if (speed < 1.3f) {
            //풍속이 1.3m/s 미만인 경우
            windSpeed = 4.68f;
        }
        double sensibleTemperature = 0.6215*temp + 13.12 -  11.37*Math.pow(windSpeed,0.16) + Math.pow(windSpeed,0.16) * 0.3965 * temp;
        // 체감온도는 소수점 첫째 자리에서 반올림함
        return (int) Math.round(sensibleTemperature);
    }

    /**
     * Turns the name from getSkyImageResource into a drawable id through ResourceLoader.
     */
    public int getSkyImageResInt(Context context, boolean isCommon, boolean isWeekend, boolean isNight, int stateCode, int day){
        String skyResName = getSkyImageResource(context, isCommon, isWeekend, isNight, stateCode,day);
        return ResourceLoader.createInstance(context).drawable.get(skyResName);
    }

    /**
     * getSkyImageResource
     * 하늘상태 리소스명을 반환
     * @param isCommon : true-fassdk_weather_w_ 리소스 사용
     * @param isWeekend : true-주간 아이콘 리소스 사용 (isCommon보다 우선)
     * @param isNight : 밤인경우
     * @param stateCode : 날씨 상태
     * @param day : 달의 날짜
     * @return
     */
    public String getSkyImageResource(Context context, boolean isCommon, boolean isWeekend, boolean isNight, int stateCode, int day) {
        String resName = null;
        String initName = null;
        if(isWeekend) {
            initName = "weatherlib_weather_week_ico_%s";
        } else if(isCommon){
            initName = "fassdk_weather_w_%s";
        } else {
            initName = "weatherlib_weather_ico_%s";
        }
        if (stateCode == 1 && !isNight) {
            //stateCode가 맑음이고 밤이 아닐때
            resName = String.format(initName, "01");
        } else if (stateCode == 2 && !isNight) {
            //stateCode가 구름조금이고 밤이 아닐때
            resName = String.format(initName, "02");
        } else if (stateCode == 3) {
            //stateCode가 구름많음일때
            resName = String.format(initName, "03");
        } else if (stateCode == 4 && !isNight) {
            //stateCode가 흐림이고 밤이 아닐때
            resName = String.format(initName, "04");
        } else if (stateCode == 5) {
            //stateCode가 비일때
            resName = String.format(initName, "05");
        } else if (stateCode == 6) {
            //stateCode가 눈일때
            resName = String.format(initName, "06");
        } else if (stateCode == 7) {
            //stateCode가 진눈깨비일때
            resName = String.format(initName, "07");
        } else if (stateCode == 8 && !isNight) {
            //stateCode가 흐리고 비이고 밤이 아닐때
            resName = String.format(initName, "08");
        } else if (stateCode == 9 && !isNight) {
            //stateCode가 흐리고 눈이고 밤이 아닐때
            resName = String.format(initName, "09");
        } else if (stateCode == 10 && !isNight) {
            //stateCode가 흐리고 진눈깨비이고 밤이 아닐때
            resName = String.format(initName, "10");
        } else if (stateCode == 11 || stateCode == 2) {
            //stateCode가 구름조금[밤]일때
            resName = String.format(initName, "11");
        } else if (stateCode == 12 || stateCode == 4) {
            //stateCode가 흐림[밤]일때
            resName = String.format(initName, "12");
        } else if (stateCode == 13 || stateCode == 8) {
            //stateCode가 흐리고 비[밤]일때
            resName = String.format(initName, "13");
        } else if (stateCode == 14 || stateCode == 9) {
            //stateCode가 흐리고 눈[밤]일때
            resName = String.format(initName, "14");
        } else if (stateCode == 15 || stateCode == 10) {
            //stateCode가 흐리고 진눈깨비[밤]일때
            resName = String.format(initName, "15");
        } else if(stateCode == 16 || stateCode == 1) {
            //stateCode가 달/맑음[밤]일때, 달 날짜에 따른 상태 표출
            String[] dayNames = null;
            if(isWeekend) {
                // The weekly and standard styles use separate moon-phase name arrays, and day
                // indexes straight into the one chosen.
                dayNames = context.getResources().getStringArray(R.array.weatherlib_noti_moon_drawable_name);
            } else {
                dayNames = context.getResources().getStringArray(R.array.weatherlib_moon_drawable_name);
            }
            // Days 0 to 30 index the array directly, so it must have at least 31 entries; any
            // other day falls back to the generic 16 icon.
            if(day >= 0 && day <= 30) {
                resName = dayNames[day];
            } else {
                resName = String.format(initName, "16");
            }
        } else if (stateCode == 17 || stateCode == 22) {
            //소나기 or 천둥번개
            resName = String.format(initName, "17");
        } else if (stateCode == 18) {
            //안개
            resName = String.format(initName, "18");
        } else if (stateCode == 19) {
            //무더위
            resName = String.format(initName, "19");
        } else if (stateCode == 20) {
            //한파
            resName = String.format(initName, "20");
        } else if (stateCode == 21) {
            //강풍/돌풍
            resName = String.format(initName, "21");
        } else {
            resName = String.format(initName, "01");
        }
        return resName;
    }

    /**
     * Returns a new formatter each call, in the default locale. An empty zone keeps the device
     * zone, and an unknown zone id resolves to GMT through TimeZone.getTimeZone.
     */
    public SimpleDateFormat getTimeZoneDateFormat(String pattern, String timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        if(!TextUtils.isEmpty(timeZone)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return simpleDateFormat;
    }

    /**
     * Day and night codes of the same weather share a label (2/11, 4/12, 8/13, 9/14, 10/15). Code
     * 16 and any unknown code fall through to the clear-sky label.
     */
    public String getWeatherStateText(Context context, int stateCode) {
        String state = "";
        if (stateCode == 1) {
            //stateCode가 맑음
            state = context.getString(R.string.weatherlib_sky_sunny);
        } else if (stateCode == 2 || stateCode == 11) {
            //stateCode가 구름조금
            state = context.getString(R.string.weatherlib_sky_partly_cloudy);
        } else if (stateCode == 3) {
            //stateCode가 구름많음일때
            state = context.getString(R.string.weatherlib_sky_cloudy);
        } else if (stateCode == 4 || stateCode == 12) {
            //stateCode가 흐림
            state = context.getString(R.string.weatherlib_sky_very_cloudy);
        } else if (stateCode == 5) {
            //stateCode가 비일때
            state = context.getString(R.string.weatherlib_sky_rain);
        } else if (stateCode == 6) {
            //stateCode가 눈일때
            state = context.getString(R.string.weatherlib_sky_snow);
        } else if (stateCode == 7) {
            //stateCode가 진눈깨비일때
            state = context.getString(R.string.weatherlib_sky_sleet);
        } else if (stateCode == 8 || stateCode == 13) {
            //stateCode가 흐리고 비일때
            state = context.getString(R.string.weatherlib_sky_clouds_rain);
        } else if (stateCode == 9 || stateCode == 14) {
            //stateCode가 흐리고 눈일때
            state = context.getString(R.string.weatherlib_sky_clouds_snow);
        } else if (stateCode == 10 || stateCode == 15) {
            //stateCode가 흐리고 진눈깨비일때
            state = context.getString(R.string.weatherlib_sky_clouds_sleet);
        } else if (stateCode == 17) {
            //소나기
            state = context.getString(R.string.weatherlib_sky_showers);
        } else if (stateCode == 18) {
            //안개
            state = context.getString(R.string.weatherlib_sky_fog);
        } else if (stateCode == 19) {
            //무더위
            state = context.getString(R.string.weatherlib_sky_heat);
        } else if (stateCode == 20) {
            //한파
            state = context.getString(R.string.weatherlib_sky_cold);
        } else if (stateCode == 21) {
            //강풍/돌풍
            state = context.getString(R.string.weatherlib_sky_strong_winds);
        } else if (stateCode == 22) {
            //천둥번개
            state = context.getString(R.string.weatherlib_sky_thunderstorm);
        }else {
            //그 외
            state = context.getString(R.string.weatherlib_sky_clear);
        }
        return state;
    }

    /**
     * Reads the unit the user chose for each measurement type from WeatherSettingDb; the type
     * numbers match those in convertWeatherUnit. Other values throw IllegalStateException, which
     * both conversion methods pass on to their callers.
     */
    public String getWeatherUnit(Context context, int type) {
        String weatherUnit = null;
        WeatherSettingDb settingDb = WeatherSettingDb.getInstance(context);
        switch (type) {
            case 0: // 기온
                weatherUnit = settingDb.getTemperatureUnit();
                break;
            case 1: // 풍속
                weatherUnit = settingDb.getSpeedUnit();
                break;
            case 2: // 길이
                weatherUnit = settingDb.getLengthUnit();
                break;
            case 3: // 거리
                weatherUnit = settingDb.getDistanceUnit();
                break;
            case 4: // 기압
                weatherUnit = settingDb.getAtmosphericPressureUnit();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        return weatherUnit;
    }

    /**
     * 풍향
     * @param context
     * @param aZimuth 0~360
     * @return
     */
    public String getWindDirectionText(Context context, int aZimuth) {
        String directionStr = null;
        // Casting to int truncates, so each sector covers a 22.5-degree span. For example, 11
        // gives 0.99 and reads as north, 30 gives 1.83 and reads as northeast, and 350 gives 16.05
        // and reads as north again. Sectors 1 to 3, 5 to 7, 9 to 11 and 13 to 15 collapse into the
        // four diagonal labels.
        int orientation = (int) ((aZimuth + 11.25) / 22.5);
        //11.25 더해준 이유 N = 348.75 ~ 11.25 E = 78.75 ~ 101.25 S = 168.75 ~ 191.25 W = 258.75 ~ 281.25
        //22.5 나눠준 이유 16개 방향으로 나눠 줌
        switch (orientation){
            case 0:
            case 16:
                // Each label has a Korean-locale variant chosen by CommonUtil.isKoreanLocale() at
                // call time.
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_n_ko) : context.getString(R.string.weatherlib_wind_direction_n);
                break;
            case 1:
            case 2:
            case 3:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_ne_ko) : context.getString(R.string.weatherlib_wind_direction_ne);
                break;
            case 4:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_e_ko) : context.getString(R.string.weatherlib_wind_direction_e);
                break;
            case 5:
            case 6:
            case 7:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_se_ko) : context.getString(R.string.weatherlib_wind_direction_se);
                break;
            case 8:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_s_ko) : context.getString(R.string.weatherlib_wind_direction_s);
                break;
            case 9:
            case 10:
            case 11:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_sw_ko) : context.getString(R.string.weatherlib_wind_direction_sw);
                break;
            case 12:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_w_ko) : context.getString(R.string.weatherlib_wind_direction_w);
                break;
            case 13:
            case 14:
            case 15:
                directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_nw_ko) : context.getString(R.string.weatherlib_wind_direction_nw);
                break;
            default:
                // 음수 방향값은 북동으로 처리
                if (orientation < 0) {
                    directionStr = CommonUtil.isKoreanLocale() ? context.getString(R.string.weatherlib_wind_direction_ne_ko) : context.getString(R.string.weatherlib_wind_direction_ne);
                }
                break;
        }
        return directionStr;
    }

    /**
     * getWindDrawableId
     * 풍향 / 풍속 구분으로 이동방향 이미지를 셋팅한다.
     * @param context
     * @param degree : degree 값
     * @param isDynamic : 밝은 일 경우 true
     * @return
     */
    public int getWindDrawableId(Context context , int degree, boolean isDynamic , boolean isShadow) {
        if(degree < 0 ){
            return 0;
        }
        int windDirectionId = 0;
        int orientation = (int) ((degree + 11.25) / 22.5);

        boolean isDarkTheme;
            try {
                isDarkTheme = SettingsDatabase.getDatabase(context).isDarkTheme();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return 0;
            }
        switch (orientation){
            case 0:
            case 16:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_w : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_n : R.drawable.weatherlib_weather_detail_1_n_w);
                break;
            case 1:
            case 2:
            case 3:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_ne : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_ne : R.drawable.weatherlib_weather_detail_1_ne_w);
                break;
            case 4:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_e : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_e : R.drawable.weatherlib_weather_detail_1_e_w);
                break;
            case 5:
            case 6:
            case 7:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_se : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_se : R.drawable.weatherlib_weather_detail_1_se_w);
                break;
            case 8:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_s : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_s : R.drawable.weatherlib_weather_detail_1_s_w);
                break;
            case 9:
            case 10:
            case 11:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_sw : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_sw : R.drawable.weatherlib_weather_detail_1_sw_w);
                break;
            case 12:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_w : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_w : R.drawable.weatherlib_weather_detail_1_w_w);
                break;
            case 13:
            case 14:
            case 15:
                windDirectionId = isShadow ? R.drawable.weatherlib_weather_detail_1_shadow_nw : (isDynamic && !isDarkTheme ? R.drawable.weatherlib_weather_detail_1_nw : R.drawable.weatherlib_weather_detail_1_nw_w);
                break;
        }
        return windDirectionId;
    }

    /**
     * A no-op cancel listener; cancelling the permission dialog just closes it.
     */
    public static void onPermissionDialogCancel(DialogInterface dialog) {
        //Do nothing..
    }

    /**
     * Positive button of the permission dialog: opens this app's system settings and raises a flag
     * on PlaceSearchActivity when that is the host. From API 30 it logs an analytics event, and it
     * closes the dialog last.
     */
    public static void openAppSettings(Context context, MessageDialog dialog, View view) {
        CommonUtil.doOpenAppSetting(context);
        if (context instanceof PlaceSearchActivity) {
            ((PlaceSearchActivity) context).isOpenAppSetting = true;
        }
        if (Build.VERSION.SDK_INT > 29) {
            AnalyticsLogger.getInstance(context).writeLog("CLICK_APP_SETTINGS_PERMISSION", null);
        }
        dialog.dismiss();
    }

    /**
     * Negative button: closes the dialog and does nothing else.
     */
    public static void dismissPermissionDialog(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     *     isEnv가 true이면 수치 기준으로 등급을 계산하고,
     *     false이면 전달된 등급값을 그대로 사용한다. (기준치 미만은 0)
     */
    public int getDustGradePm10(int pm10, int pm10g, boolean isEnv) {
        //isEnv: 0~15 → 0, 16~30 → 1, 31~50 → 2, 51~100 → 3, 101~ → 4
        if(isEnv) {
            // Value thresholds, traced: 15 gives 0, 45 gives 2, and 120 gives 4.
            if (pm10 < 16) {
                return 0;
            } else if (pm10 < 31) {
                return 1;
            } else if (pm10 < 51) {
                return 2;
            } else if (pm10 < 101) {
                return 3;
            } else {
                return 4;
            }
        }else{
            // Below 16 the supplied grade is replaced with 0 even if it is higher; for example,
            // value 10 with grade 3 returns 0, while value 20 returns the supplied grade
            // unchanged.
            if (pm10 < 16) {
                return 0;
            }
            return pm10g;
        }
    }

    /**
     * Mirrors getDustGradePm10 with the PM2.5 limits: with isEnv, 30 gives 3; without it, any
     * value below 8 forces 0 and otherwise the supplied grade is returned.
     */
    public int getDustGradePm25(int pm25, int pm25g, boolean isEnv) {
        //isEnv: 0~7 → 0, 8~15 → 1, 16~25 → 2, 26~50 → 3, 51~ → 4
        if(isEnv) {
            if (pm25 < 8) {
                return 0;
            } else if (pm25 < 16) {
                return 1;
            } else if (pm25 < 26) {
                return 2;
            } else if (pm25 < 51) {
                return 3;
            } else {
                return 4;
            }
        }else{
            if (pm25 < 8) {
                return 0;
            }
            return pm25g;
        }
    }

    /**
     * 강수 형태와 하늘 상태 코드로 날씨 상태 코드를 구한다.
     * @param precipitationType 강수 형태
     * @param skyCode 하늘 상태
     * @return 날씨 상태 코드
     */
    public int getWeatherStateCodeKr(int precipitationType, int skyCode) {
        int stateCode = 1;
        switch (precipitationType) {
            case 1:
                stateCode = skyCode == 3 ? 8 : 5;
                break;
            case 2:
                stateCode = skyCode == 3 ? 10 : 7;
                break;
            case 3:
                stateCode = skyCode == 3 ? 9 : 6;
                break;
            case 4:
                stateCode = 17;
                break;
            default:
                if (skyCode == 2) {
                    stateCode = 2;
                } else if (skyCode == 3) {
                    stateCode = 4;
                } else if (skyCode == 4) {
                    stateCode = 3;
                }
                break;
        }
        return stateCode;
    }

    /**
     * 비트맵을 좌우 또는 상하로 뒤집는다.
     * @param image 원본 비트맵
     * @param isHorizontal true-좌우 반전, false-상하 반전
     * @return 뒤집힌 비트맵
     */
    public Bitmap reverseBitmap(Bitmap image, boolean isHorizontal) {
        Matrix matrix = new Matrix();
        if (isHorizontal) {
            matrix.setScale(-1f, 1f);
        } else {
            matrix.setScale(1f, -1f);
        }
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
    }

    /**
     * Forces software rendering on the WebView only when DeviceInfo reports one of the listed
     * device codes; a null WebView is ignored.
     */
    public void setWebViewLayerTypeSoft(Context context, WebView wv){
        if(null == wv) return;

        DeviceInfo deviceInfo2 = DeviceInfo.getInstance(context);
        String deviceName = deviceInfo2.device;
        if(deviceName.equals("ks01lteskt") || deviceName.equals("ks01ltektt") || deviceName.equals("jalteskt") || deviceName.equals("jaltektt")
                || deviceName.equals("jactivelteskt") || deviceName.equals("jactiveltektt")){
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null) ;
        }
    }

    /**
     * Switches a view to software rendering only below API 29; newer versions and a null view are
     * left as they are.
     */
    public void setLayerTypeSoft(View view){
        if(Build.VERSION.SDK_INT >= 29) return;

        if(null != view) view.setLayerType(View.LAYER_TYPE_SOFTWARE, null) ;
    }

    /**
     * Reads direction from the default locale, not from a view or configuration, so it follows the
     * process locale even if a screen sets its own direction. RTL results are also logged.
     */
    public boolean isRtl(){
        Locale currentLocale = Locale.getDefault();
        final int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(currentLocale);
        if (directionality== View.LAYOUT_DIRECTION_RTL)
            LogUtil.e("WeatherLibrary", "WeatherUtil > RTL");
        return directionality  == View.LAYOUT_DIRECTION_RTL ;
    }

    /**
     * Compares the default speed unit, not the one the user picked, with the kph label; a null
     * default gives false through Objects.equals.
     */
    public boolean isMetricUnitKm(Context context){
        WeatherSettingDb weatherSettingDb = WeatherSettingDb.getInstance(context);
        String strDefaultSpeedUnit = weatherSettingDb.getDefSpeedUnit();
        if(Objects.equals(strDefaultSpeedUnit, context.getString(R.string.weatherlib_unit_setting_kph))) return true;
        else return false;
    }

    /**
     * True when either GPS or the network provider is on; a missing LocationManager counts as off.
     * This is the fallback used when the Play services settings check cannot run.
     */
    public boolean isProviderEnabled(Context context) {
        //Gps 및 네트워크 프로바이더 활성화 여부 체크
        LocationManager mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            boolean isNetProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGpsProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isGpsProviderEnabled || isNetProviderEnabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows a two-button dialog asking for permission. The negative button dismisses it, the
     * positive button opens the app settings through openAppSettings, and cancel does nothing.
     * From API 30 the showing is logged, and any exception while building or showing is logged and
     * swallowed.
     */
    public void showRequestPermDialog(Context context){
        try {
            MessageDialog messageDialog = new MessageDialog(context, true);
            messageDialog.setMessage(context.getString(R.string.weatherlib_dialog_request_permission));
            messageDialog.setNegativeButton(context.getString(R.string.weatherlib_dialog_btn_text2), view -> dismissPermissionDialog(messageDialog, view));
            messageDialog.setPositiveButton(context.getString(R.string.weatherlib_dialog_btn_text4), view -> openAppSettings(context, messageDialog, view));
            messageDialog.setOnCancelListener(dialog -> onPermissionDialogCancel(dialog));
            messageDialog.show();

            if (Build.VERSION.SDK_INT > 29) {
                AnalyticsLogger.getInstance(context).writeLog("SHOW_APP_SETTINGS_PERMISSION", null);
            }
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * A no-op cancel listener for the location dialog.
     */
    public static void onLocationDialogCancel(DialogInterface dialog) {
        //Do nothing..
    }

    /**
     * Opens the system location settings for a result, with the same request code 30000 as the
     * Play services resolution, then closes the dialog.
     */
    public static void openLocationSettings(Activity activity, MessageDialog dialog, View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivityForResult(intent, 30000);
        dialog.dismiss();
    }

    /**
     * Negative button of the location dialog: dismiss only.
     */
    public static void dismissLocationDialog(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Needs an Activity, because the positive button starts the settings screen for a result.
     */
    public void showRequestLocationDialog(Activity activity){
        try {
            MessageDialog messageDialog = new MessageDialog(activity, true);
            messageDialog.setMessage(activity.getString(R.string.weatherlib_dialog_request_location_on));
            messageDialog.setNegativeButton(activity.getString(R.string.weatherlib_dialog_btn_text2), view -> dismissLocationDialog(messageDialog, view));
            messageDialog.setPositiveButton(activity.getString(R.string.weatherlib_dialog_btn_text4), view -> openLocationSettings(activity, messageDialog, view));
            messageDialog.setOnCancelListener(dialog -> onLocationDialogCancel(dialog));
            messageDialog.show();
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Renders a view that is not attached to any window into a bitmap of its measured size. Screen
     * pixel sizes are passed to measure() as raw ints, whose mode bits are zero (UNSPECIFIED), so
     * the view measures to its content. Example: a marker measuring 120x48 px gives a 120x48
     * bitmap. Returns null on an exception or when memory runs out.
     */
    public final Bitmap captureViewBitmap(Activity activity, View captureView) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            captureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Layout spans the whole screen, but only the measured area ends up in the bitmap
            // because the bitmap is created at the measured size.
            captureView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            captureView.layout(0, 0, displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
            captureView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(captureView.getMeasuredWidth(),
                    captureView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            captureView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns true at the first code point from 0xAC00 to 0xD800, the range starting at the Hangul
     * syllables. The loop steps by code point, so a surrogate pair is read as one character. An
     * empty string gives false.
     */
    public boolean isProbablyKorean(String text) {
        int cp;

        for (int i = 0; i < text.length(); i += Character.charCount(cp)) {
            cp = text.codePointAt(i);
            if (cp >= 0xAC00 && cp <= 0xD800){
                return true;
            }
        }

        return false;
    }

    public boolean isFullKorean(String text) {
        // white space 제거
        text = text.replaceAll(" ", "");
        int cp;

        // Every remaining code point must be in 0xAC00 to 0xD800. An empty string, or one made
        // only of spaces, returns true because nothing fails the test; "a b" returns false.
        for (int i = 0; i < text.length(); i += Character.charCount(cp)) {
            cp = text.codePointAt(i);
            if (!(cp >= 0xAC00 && cp <= 0xD800)){
                return false;
            }
        }

        return true;
    }

    /*
        대기압 단위
        hPa(헥토파스칼) -> hpa, hectopascal 코드
        mmHg(수은주 밀리미터) -> mmhg, millimeter 코드
        inHg(수은주 인치) -> inch, inch 코드
     */
    public boolean isHectopascal(Context context) {
        WeatherSettingDb settingDb = WeatherSettingDb.getInstance(context);
        String atmospheric_pressure = settingDb.getDefAtmosphericPressureUnit();
        String hpa = context.getString(R.string.weatherlib_unit_setting_hectopascal);

        if(Objects.equals(atmospheric_pressure, hpa)) {
            return true;
        }else {
            return false;
        }
    }

}
