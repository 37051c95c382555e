/*
 * Shows an air-quality particulate map from a web map service in a WebView, with controls for the
 * PM10 or PM2.5 overlay, the map area and the hour shown. initialize inflates the layout once and
 * wires every button. It starts the first load by clicking the PM10 button after layout. Every
 * later change goes through loadMap, which builds the map URL from the overlay flag, a time
 * segment, a projection segment and the pause flag. The four time buttons share one UTC Calendar
 * made in initialize, so their steps add up from the current hour. Finished loads and load errors
 * are both reported to the optional page-finished listener.
 */
package com.valdavia.weatherlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import weather.data.PlaceData;

import listener.LinkItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import weather2.WeatherPreferences;
import weather2.WeatherUtil;

import weather.map.RewindClickListener;

public class NullSchoolView extends FrameLayout {
    public WebView webView;
    public View popupView;
    /**
     * Starts false in initialize so that the posted PM10 click actually selects PM10 and makes the
     * first load. True picks the pm10 overlay and false picks pm2.5.
     */
    public boolean pm10Selected;
    /**
     * Picks the default projection when no current one is kept. It is ignored in local mode, which
     * centers on location instead.
     */
    public boolean koreaAreaSelected;
    public LinkItem pageFinishedListener;
    public final WeatherUtil utils;
    public final PlaceData location;
    public final boolean localMode;
    public final boolean rtl;
    /**
     * Kept in step with whether the loaded URL ends in /anim=off. While it is true, loadMap
     * appends the suffix again, so a new time or overlay stays paused.
     */
    public boolean animationPaused;
    /**
     * Font from the font manager, or the default font when none is available. The PM buttons use
     * it for their bold and normal styles.
     */
    public Typeface typeface;

    public NullSchoolView(@NonNull Context context, boolean localMode, PlaceData location) {
        super(context);
        this.localMode = localMode;
        this.location = location;
        utils = WeatherUtil.getInstance();
        rtl = utils.isRtl();
        initialize();
    }

    public void setOnWebViewPageFinishedListener(LinkItem pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initialize() {
        // PM10 starts unselected so the first click takes effect, and the Korea area starts
        // selected so its projection is the first default outside local mode.
        pm10Selected = false;
        koreaAreaSelected = true;
        // A failure in the font manager is only logged, and typeface is then replaced with the
        // default below.
        try {
            typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        View view = RManager.getLayout(getContext(), "weatherlib_map_view_airflow_nullschool");
        // If the layout cannot be inflated, nothing is wired and webView stays null.
        if (view != null) {
            if (typeface != null) {
                // Posted, so the font is applied on a later pass of the message queue rather than
                // during construction.
                view.post(() -> {
                    applyTypeface(view);
                });
            } else {
                typeface = Typeface.DEFAULT;
            }

            popupView = view.findViewById(RManager.getID(getContext(), "nullschool_info_popup"));
            webView = view.findViewById(RManager.getID(getContext(), "weatherlib_map_view_nullschool"));
            TextView pm10Btn = view.findViewById(RManager.getID(getContext(), "nullschool_type_pm10_btn"));
            TextView pm2_5Btn = view.findViewById(RManager.getID(getContext(), "nullschool_type_pm2_5_btn"));

            // The flag is false until it is set on the next line, so the popup opens by itself
            // only the first time. Later constructions leave it at its layout visibility.
            if (!WeatherPreferences.getInstance(getContext()).getPreferences().getBoolean("airflowPopupShow", false)) {
                popupView.setVisibility(VISIBLE);
                WeatherPreferences.getInstance(getContext()).getPreferencesEditor().putBoolean("airflowPopupShow", true).apply();
            }

            // The map page needs JavaScript to draw.
            webView.getSettings().setJavaScriptEnabled(true);

            utils.setWebViewLayerTypeSoft(getContext(), webView);

            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (getPageFinishedListener(NullSchoolView.this) != null) {
                        getPageFinishedListener(NullSchoolView.this).onPageFinished(view);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    boolean useRemoveLoader = getContext() instanceof WeatherMapActivity;

                    // Errors are also reported through onPageFinished, so a listener waiting for
                    // the load to end is told about failed loads too.
                    if (getPageFinishedListener(NullSchoolView.this) != null) {
                        getPageFinishedListener(NullSchoolView.this).onPageFinished(view);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    boolean useRemoveLoader = getContext() instanceof WeatherMapActivity;

                    if (getPageFinishedListener(NullSchoolView.this) != null) {
                        getPageFinishedListener(NullSchoolView.this).onPageFinished(view);
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient());

            pm10Btn.setOnClickListener(v -> selectPm10(pm10Btn, pm2_5Btn, v));

            pm2_5Btn.setOnClickListener(v -> selectPm25(pm10Btn, pm2_5Btn, v));

            TextView koreaBtn = view.findViewById(RManager.getID(getContext(), "nullschool_area_korea_btn"));
            TextView eastAsiaBtn = view.findViewById(RManager.getID(getContext(), "nullschool_area_east_asia_btn"));

            // In local mode the projection comes from location, so the area choice is hidden.
            if (localMode) {
                koreaBtn.setVisibility(GONE);
                eastAsiaBtn.setVisibility(GONE);
            } else {
                if (rtl) {
                        koreaBtn.setBackground(RManager.getDrawable(getContext(), "weatherlib_map_area_rtl_bg"));
                    eastAsiaBtn.setBackground(RManager.getDrawable(getContext(), "weatherlib_map_area_rtl_bg"));
                }

                koreaBtn.setOnClickListener(v -> {
                    selectKoreaArea(koreaBtn, eastAsiaBtn, v);
                });

                eastAsiaBtn.setOnClickListener(v -> {
                    selectEastAsiaArea(koreaBtn, eastAsiaBtn, v);
                });
            }

            // The posted click runs selectPm10 after layout. Because pm10Selected is false, it
            // selects PM10, styles both buttons and calls loadMap with "#current". The WebView has
            // no URL yet, so loadMap falls back to a default projection.
            pm10Btn.post(() -> pm10Btn.performClick());

            // Month, day and hour with an AM/PM marker, ordered for the default locale. The same
            // sdf labels every hour the controller steps to.
            String format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMddah");
            SimpleDateFormat sdf = utils.getTimeZoneDateFormat(format, location.getTimezone());
            TextView timeView = view.findViewById(RManager.getID(getContext(), "nullschool_time_tv"));
            timeView.setText(sdf.format(new Date()));

            // Starts at the current instant and is changed in place by the rewind, previous, next
            // and forward listeners. Pressing next twice and then previous once leaves it one hour
            // past the start.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            TimeZone localTimeZone = TimeZone.getTimeZone(location.getTimezone());

            // Leading '#' and literal "00" minutes produce a path segment like "#2024/03/05/1400".
            // The callers append "Z", so it is formatted in UTC like the calendar.
            SimpleDateFormat gmtSimpleDateFormat = new SimpleDateFormat("#yyyy/MM/dd/HH00");
            gmtSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            TextView rewindBtn = view.findViewById(RManager.getID(getContext(), "controller_rewind_btn"));
            TextView prevBtn = view.findViewById(RManager.getID(getContext(), "controller_previous_btn"));
            ImageView pauseBtn = view.findViewById(RManager.getID(getContext(), "controller_pause_btn"));
            TextView nextBtn = view.findViewById(RManager.getID(getContext(), "controller_next_btn"));
            TextView forwardBtn = view.findViewById(RManager.getID(getContext(), "controller_forward_btn"));

            rewindBtn.setOnClickListener(new RewindClickListener(this, calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView));

            prevBtn.setOnClickListener(btn -> movePreviousHour(calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView, btn));

            pauseBtn.setOnClickListener(btn -> toggleAnimation(btn));

            nextBtn.setOnClickListener(btn -> moveNextHour(calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView, btn));

            forwardBtn.setOnClickListener(btn -> moveNextDay(calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView, btn));

            TextView infoBtn = view.findViewById(RManager.getID(getContext(), "nullschool_info_btn"));

            // In local mode the info button moves to the end edge and the popup is anchored below
            // it. addRule with 0 on END_OF removes that earlier rule so that ALIGN_PARENT_END
            // takes effect.
            if (localMode) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoBtn.getLayoutParams();

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                layoutParams.topMargin = utils.convertDpToPx(getContext(), 17);

                if (rtl) {
                    // Mirrors the icon horizontally for right-to-left layouts.
                    infoBtn.setRotationY(180f);
                }

                layoutParams =  (RelativeLayout.LayoutParams) popupView.getLayoutParams();

                layoutParams.addRule(RelativeLayout.END_OF, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.BELOW, infoBtn.getId());
                layoutParams.topMargin = utils.convertDpToPx(getContext(), 27);
                layoutParams.setMarginEnd(utils.convertDpToPx(getContext(), 10));

                popupView.setLayoutParams(layoutParams);
            }

            infoBtn.setOnClickListener(btn -> showPopup(btn));

            view.findViewById(RManager.getID(getContext(), "airflow_popup_close_btn")).setOnClickListener(b -> hidePopup(b));

            // Clears earlier content, so a repeated initialize call leaves a single copy of the
            // layout.
            removeAllViews();
            addView(view);
        }
    }

    private void applyTypeface(View view) {
        try {
            GraphicsUtil.setTypepace(view, typeface);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Moves the shared calendar forward one hour and loads that hour, keeping the current
     * projection. For example, at 14:37 UTC the segment ends in "1500Z", because minutes are
     * always written as 00. The label shows the same instant through sdf.
     */
    private void moveNextHour(Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView, View btn) {
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        String dateTime = gmtSimpleDateFormat.format(calendar.getTime()) + "Z";
        // Works on a clone, so the shared calendar keeps its UTC zone for the next step.
        Calendar current = (Calendar) calendar.clone();
        current.setTimeZone(localTimeZone);
        timeView.setText(sdf.format(current.getTime()));
        loadMap(dateTime, true);
    }

    /**
     * Same as moveNextHour but one calendar day ahead. The hour stays the same and only the date
     * part of the segment changes.
     */
    private void moveNextDay(Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView, View btn) {
        calendar.add(Calendar.DATE, 1);
        String dateTime = gmtSimpleDateFormat.format(calendar.getTime()) + "Z";
        Calendar current = (Calendar) calendar.clone();
        current.setTimeZone(localTimeZone);
        timeView.setText(sdf.format(current.getTime()));
        loadMap(dateTime, true);
    }

    /**
     * Same as moveNextHour but one hour back.
     */
    private void movePreviousHour(Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView, View btn) {
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        String dateTime = gmtSimpleDateFormat.format(calendar.getTime()) + "Z";
        Calendar current = (Calendar) calendar.clone();
        current.setTimeZone(localTimeZone);
        timeView.setText(sdf.format(current.getTime()));
        loadMap(dateTime, true);
    }

    /**
     * Private, and reached only through the static previousDay.
     */
    private void movePreviousDay(Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView, View btn) {
        calendar.add(Calendar.DATE, -1);
        String dateTime = gmtSimpleDateFormat.format(calendar.getTime()) + "Z";
        Calendar current = (Calendar) calendar.clone();
        current.setTimeZone(localTimeZone);
        timeView.setText(sdf.format(current.getTime()));
        loadMap(dateTime, true);
    }

    /**
     * Does nothing when PM10 is already active, so repeated taps do not reload. Otherwise it
     * brightens PM10, dims PM2.5 to a translucent white (alpha b3), and reloads the current time
     * with the projection the user has panned to.
     */
    private void selectPm10(TextView pm10Btn, TextView pm2_5Btn, View v) {
        if (!pm10Selected) {
            pm10Selected = true;

            pm10Btn.setTextColor(Color.parseColor("#ffffff"));
            pm10Btn.setTypeface(typeface, Typeface.BOLD);

            pm2_5Btn.setTextColor(Color.parseColor("#b3ffffff"));
            pm2_5Btn.setTypeface(typeface, Typeface.NORMAL);

            loadMap("#current", true);
        }
    }

    /**
     * Mirror of selectPm10. It only acts when PM10 is active.
     */
    private void selectPm25(TextView pm10Btn, TextView pm2_5Btn, View v) {
        if (pm10Selected) {
            pm10Selected = false;

            pm10Btn.setTextColor(Color.parseColor("#b3ffffff"));
            pm10Btn.setTypeface(typeface, Typeface.NORMAL);

            pm2_5Btn.setTextColor(Color.parseColor("#ffffff"));
            pm2_5Btn.setTypeface(typeface, Typeface.BOLD);

            loadMap("#current", true);
        }
    }

    /**
     * Passes false to loadMap, so the newly chosen area's default projection replaces the current
     * view instead of being carried over. The padding values are paired with the ones in
     * selectEastAsiaArea.
     */
    private void selectKoreaArea(TextView koreaBtn, TextView eastAsiaBtn, View v) {
        if (!koreaAreaSelected) {
            koreaAreaSelected = true;

            koreaBtn.setAlpha(1f);
            koreaBtn.setPaddingRelative(utils.convertDpToPx(getContext(), 13),
                    utils.convertDpToPx(getContext(), 5),
                    utils.convertDpToPx(getContext(), 22),
                    utils.convertDpToPx(getContext(), 5));

            eastAsiaBtn.setAlpha(0.7f);
            eastAsiaBtn.setPaddingRelative(utils.convertDpToPx(getContext(), 13),
                    utils.convertDpToPx(getContext(), 5),
                    utils.convertDpToPx(getContext(), 2),
                    utils.convertDpToPx(getContext(), 5));

            loadMap("#current", false);
        }
    }

    private void selectEastAsiaArea(TextView koreaBtn, TextView eastAsiaBtn, View v) {
        if (koreaAreaSelected) {
            koreaAreaSelected = false;

            koreaBtn.setAlpha(0.7f);
            koreaBtn.setPaddingRelative(utils.convertDpToPx(getContext(), 13),
                    utils.convertDpToPx(getContext(), 5),
                    utils.convertDpToPx(getContext(), 12),
                    utils.convertDpToPx(getContext(), 5));

            eastAsiaBtn.setAlpha(1f);
            eastAsiaBtn.setPaddingRelative(utils.convertDpToPx(getContext(), 13),
                    utils.convertDpToPx(getContext(), 5),
                    utils.convertDpToPx(getContext(), 12),
                    utils.convertDpToPx(getContext(), 5));

            loadMap("#current", false);
        }
    }

    /**
     * Static accessor used by the anonymous WebViewClient. It returns null when no listener has
     * been set.
     */
    public static LinkItem getPageFinishedListener(NullSchoolView view) {
        return view.pageFinishedListener;
    }

    public static View getPopupView(NullSchoolView view) {
        return view.popupView;
    }

    // Entry point for the rewind button listener: steps the map back by one day.
    public static void previousDay(NullSchoolView view, Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView, View btn) {
        view.movePreviousDay(calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView, btn);
    }

    /**
     * Builds and loads the map URL. dateTime fills the %1$s slot and is either "#current" or a
     * "#yyyy/MM/dd/HH00Z" segment. Because that segment begins with '#', the rest of the URL is
     * its fragment. With rememberCurrent, the orthographic segment of the loaded URL is reused, so
     * pan and zoom survive a change of overlay or time. Otherwise, or when no segment is found, a
     * default is chosen.
     */
    public final void loadMap(String dateTime, boolean rememberCurrent) {
        String ortho = null;

        if (rememberCurrent) {
            String currentUrl = webView.getUrl();

            if (!TextUtils.isEmpty(currentUrl)) {
                // Example: for a URL ending
                // ".../overlay=pm10/orthographic=-232.29,38.58,2800/anim=off", the substring runs
                // to the next '/', so ortho excludes the anim suffix, which is added back below
                // only while paused.
                int startIndex = currentUrl.indexOf("orthographic=");
                int endIndex = currentUrl.indexOf("/", startIndex);

                // A missing projection gives -1 and leaves ortho null, which triggers the defaults
                // below.
                if (startIndex > 0) {
                    if (endIndex == -1) {
                        ortho = currentUrl.substring(startIndex);
                    } else {
                        ortho = currentUrl.substring(startIndex, endIndex);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(ortho)) {
            if (localMode) {
                // Locale.US keeps '.' as the decimal separator. Longitude 127.0 and latitude 37.5
                // give "orthographic=127.00,37.50,633", with longitude first.
                ortho = String.format(Locale.US, "orthographic=%1$.2f,%2$.2f,633", location.getLongitude(), location.getLatitude());
            } else if (koreaAreaSelected) {
                ortho = "orthographic=-232.29,38.58,2800";
            } else {
                ortho = "orthographic=-231.20,37.31,633";
            }
        }

        String url = null;

        // pm10Selected alone chooses between the two overlay URL templates.
        if (pm10Selected) {
            url = "https://earth.nullschool.net/%1$s/particulates/surface/level/overlay=pm10/" + ortho;
        } else {
            url = "https://earth.nullschool.net/%1$s/particulates/surface/level/overlay=pm2.5/" + ortho;
        }

        if (!TextUtils.isEmpty(url)) {
            url = String.format(url, dateTime);

            if (animationPaused) {
                url += "/anim=off";
            }

            webView.loadUrl(url);
        }
    }

    /**
     * Toggles pause by editing the loaded URL directly. It removes every "/anim=off" to resume or
     * appends one to pause, swaps the button icon to match, and reloads.
     */
    private void toggleAnimation(View v) {
        if (webView != null) {
            String currentUrl = webView.getUrl();
            String newUrl = null;

            if (animationPaused) {
                newUrl = currentUrl.replace("/anim=off", "");
                ((ImageView) v).setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_pause"));
                animationPaused = false;
            } else {
                newUrl = currentUrl + "/anim=off";
                ((ImageView) v).setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_play"));
                animationPaused = true;
            }

            webView.loadUrl(newUrl);
        }
    }

    /**
     * Opens the popup with no animation, while hidePopup animates the close.
     */
    private void showPopup(View v) {
        if (popupView != null) {
            popupView.setVisibility(VISIBLE);
        }
    }

    /**
     * Plays a close animation chosen by layout direction and mode. The popup is set to GONE only
     * when the animation ends, so it stays visible while animating.
     */
    private void hidePopup(View v) {
        if (popupView != null) {
            Animation animation = null;

            if (rtl) {
                if (localMode) {
                    animation = AnimationUtils.loadAnimation(getContext(), RManager.r(getContext(), "anim", "weather_popup_close_anim"));
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), RManager.r(getContext(), "anim", "weather_popup_close_anim_global"));
                }
            } else {
                if (localMode) {
                    animation = AnimationUtils.loadAnimation(getContext(), RManager.r(getContext(), "anim", "weather_popup_close_anim_global"));
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), RManager.r(getContext(), "anim", "weather_popup_close_anim"));
                }
            }

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getPopupView(NullSchoolView.this).setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            popupView.startAnimation(animation);
        }
    }
}
