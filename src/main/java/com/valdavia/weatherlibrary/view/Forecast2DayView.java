/*
 * Shows a two-day air-quality forecast as an animated GIF, with three tab buttons (PM10, PM25, O3)
 * above one image view. setData stores the JSON, hides buttons and dividers for keys it lacks,
 * then posts a click on the first tab that has data. Each tab click updates tabIndex and the
 * button styles, shows the host activity's progress, and calls loadGif. loadGif reads the selected
 * key's "animation" URL and loads it with Glide, retrying failures through the shared retryCount.
 * The progress casts assume the context is a WeatherMapActivity.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.gson.JsonObject;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;

import weather2.JsonUtil;
import weather2.ThemeColorManager;

/**
 * [2일 대기질 예보] 전용 뷰
 * ㄴ WeatherMapActivity 내부에서 사용됨
 */
public class Forecast2DayView extends FrameLayout {
    /**
     * Base font for every tab style change. It falls back to Typeface.DEFAULT when the font
     * manager gives none and the layout was found.
     */
    public Typeface typeface;
    /**
     * Assigned only by setData with a non-null object. loadGif does nothing while it is null.
     */
    public JsonObject data;

    public TextView pm10Button;
    public TextView pm25Button;
    public TextView o3Button;
    public ImageView contentsImageView;

    /**
     * 0 until the first tab click, then 1 for PM10, 2 for PM25 and 3 for O3. loadGif picks its
     * JSON key from this, and any other value leaves the URL null, so nothing loads.
     */
    public int tabIndex;

    public Forecast2DayView(@NonNull Context context) {
        super(context);
        init();
    }

    public final void init() {
        // 폰트 설정
        try {
            typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        View mainView = RManager.getLayout(getContext(), "weatherlib_map_view_airflow_2days");
        if (mainView != null) {

            if (typeface != null) {
                // Styling is queued through post instead of applied inline. It runs once mainView
                // handles its posted actions after being added to this layout.
                mainView.post(() -> {
                    applyTypeface(mainView);
                });
            } else {
                typeface = Typeface.DEFAULT;
            }

            pm10Button = mainView.findViewById(RManager.getID(getContext(), "forecast_2day_type_pm10_btn"));
            pm25Button = mainView.findViewById(RManager.getID(getContext(), "forecast_2day_type_pm2_5_btn"));
            o3Button = mainView.findViewById(RManager.getID(getContext(), "forecast_2day_type_o3_btn"));
            pm10Button.setOnClickListener(this::onPm10Click);
            pm25Button.setOnClickListener(this::onPm25Click);
            o3Button.setOnClickListener(this::onO3Click);
            contentsImageView = mainView.findViewById(RManager.getID(getContext(), "forecast_2day_contents_iv"));
            // Clearing first keeps exactly one inflated layout as the child if init runs again.
            removeAllViews();
            addView(mainView);
        }
    }

    /** 폰트 적용 */
    private void applyTypeface(View view) {
        try {
            GraphicsUtil.setTypepace(view, typeface);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * The guard makes a tap on the active tab a no-op, with no reload. Example: tabIndex 0 becomes
     * 1, PM10 gets the "on" color in bold, the other two get the "off" color in normal weight,
     * progress is shown and the PM10 GIF loads.
     */
    private void onPm10Click(View view) {
        if (tabIndex != 1) {
            tabIndex = 1;
            pm10Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_on_text2"));
            pm10Button.setTypeface(typeface, Typeface.BOLD);

            pm25Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            ((WeatherMapActivity)getContext()).showProgress();
            loadGif();
        }
    }

    /**
     * Same flow as onPm10Click, but it selects index 2 and highlights the PM25 button.
     */
    private void onPm25Click(View view) {
        if (tabIndex != 2) {
            tabIndex = 2;
            pm10Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_on_text2"));
            pm25Button.setTypeface(typeface, Typeface.BOLD);

            o3Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            ((WeatherMapActivity)getContext()).showProgress();
            loadGif();
        }
    }

    /**
     * Same flow as onPm10Click, but it selects index 3 and highlights the O3 button.
     */
    private void onO3Click(View view) {
        if (tabIndex != 3) {
            tabIndex = 3;
            pm10Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance((getContext())).getModeColor("weatherlib_tap_on_text2"));
            o3Button.setTypeface(typeface, Typeface.BOLD);

            ((WeatherMapActivity)getContext()).showProgress();
            loadGif();
        }
    }

    /** pm10 버튼 클릭하기*/
    private void clickPm10() {
        // performClick runs the registered listener, so a programmatic selection gets the same
        // guard, styling and load as a user tap.
        pm10Button.performClick();
    }

    /** pm25 버튼 클릭하기*/
    private void clickPm25() {
        pm25Button.performClick();
    }

    /** o3 버튼 클릭하기*/
    private void clickO3() {
        o3Button.performClick();
    }



    /** 2일 예보 데이터를 설정한다.
     * @param data "PM10", "PM25", "O3" 항목의 "animation" 값을 사용
     */
    public void setData(JsonObject data) {
        if (data != null) {
            try {
                this.data = data;
                JsonUtil jsonUtil = JsonUtil.getInstance();
                boolean hasPm10 = jsonUtil.hasMemberName(data, "PM10");
                boolean hasPm25 = jsonUtil.hasMemberName(data, "PM25");
                boolean hasO3 = jsonUtil.hasMemberName(data, "O3");

                // A missing PM10 key hides its button and the first divider.
                if (!hasPm10) {
                    // pm10 데이터가 없을 경우
                    pm10Button.setVisibility(View.GONE);
                    findViewById(RManager.getID(getContext(), "forecast_2day_type_div1")).setVisibility(View.GONE);
                }
                // The second divider is hidden when either PM25 or O3 is absent. Example: PM10 and
                // PM25 present, O3 absent hides only div2 and the O3 button, and div1 stays
                // visible.
                if (!(hasPm25 && hasO3)) {
                    // pm25 또는 o3 데이터가 없을 경우
                    findViewById(RManager.getID(getContext(), "forecast_2day_type_div2")).setVisibility(View.GONE);
                    if (!hasPm25) {
                        pm25Button.setVisibility(View.GONE);
                    }
                    if (!hasO3) {
                        o3Button.setVisibility(View.GONE);
                    }
                }

                // The first available tab is selected in the order PM10, PM25, O3. The click is
                // posted to the button's queue rather than run inside setData.
                if (hasPm10) {
                    pm10Button.post(() -> {
                        clickPm10();
                    });
                } else if (hasPm25) {
                    pm25Button.post(() -> {
                        clickPm25();
                    });
                } else if (hasO3) {
                    o3Button.post(() -> {
                        clickO3();
                    });
                } else {
                    if (getContext() instanceof WeatherMapActivity) {
                        // error
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                if (getContext() instanceof WeatherMapActivity) {
                    // error
                }
            }
        } else {
            if (getContext() instanceof WeatherMapActivity) {
                // error
            }
        }
    }


    /**
     * Resetting retryCount gives a manual reload the full retry budget again. The reload uses the
     * currently selected tab.
     */
    public void reLoadUrl() {
        retryCount = 0;
        ((WeatherMapActivity)getContext()).showProgress();
        loadGif();
    }

    /**
     * Shared by every load attempt. It resets to 0 on success, after the final failure, on an
     * exception and in reLoadUrl.
     */
    public int retryCount;
    /** 데이터를 바탕으로 이미지를 로드한다 */
    public final void loadGif() {
        try {
            String url = null;
            if (this.data != null) {
                // Each case looks up the tab's object and then its "animation" string. A tabIndex
                // outside 1 to 3 leaves url null.
                switch (tabIndex) {
                    case 1:
                        url = JsonUtil.getInstance().getAsString(JsonUtil.getInstance().getAsJsonObject(data, "PM10"), "animation");
                        break;
                    case 2:
                        url = JsonUtil.getInstance().getAsString(JsonUtil.getInstance().getAsJsonObject(data, "PM25"), "animation");
                        break;
                    case 3:
                        url = JsonUtil.getInstance().getAsString(JsonUtil.getInstance().getAsJsonObject(data, "O3"), "animation");
                        break;
                }

                // A null or empty URL skips the request entirely.
                if (!TextUtils.isEmpty(url)) {
                    // DiskCacheStrategy.NONE means each attempt fetches again rather than reading
                    // a disk copy. Glide.with(this) ties the request to this view. The listener
                    // only tracks the outcome for retries and progress.
                    Glide.with(this).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).addListener(new RequestListener<GifDrawable>() {

                        // loadGif reads data and tabIndex afresh, so if the tab changed during the
                        // delay, the retry loads the new tab's URL.
                        private void retry() {
                            loadGif();
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Trace: the first failure moves the count from 0 to 1 and schedules a
                            // retry 200 ms later. After the fifth retry the count is 5, so the
                            // sixth failed attempt hides progress and resets the count instead.
                            if (retryCount < 5) {
                                retryCount ++;
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    // 재시도
                                    retry();
                                }, 200);
                            } else {
                                ((WeatherMapActivity)getContext()).hideProgress();
                                retryCount = 0;
                            }
                            // Returning false leaves Glide's usual failure handling of the target
                            // in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((WeatherMapActivity)getContext()).hideProgress();
                            retryCount = 0;
                            // Returning false lets Glide put the GIF into contentsImageView as
                            // usual.
                            return false;
                        }
                    }).into(contentsImageView);
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup or request setup ends the load. Progress is hidden
            // and the retry budget is reset, just as after a final failure.
            LogUtil.printStackTrace(e);
            ((WeatherMapActivity)getContext()).hideProgress();
            retryCount = 0;
        }
    }
}
