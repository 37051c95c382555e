/*
 * Shows a five-day airflow map as a looping slideshow of images from URL lists in a JSON object,
 * with five pollutant tabs ("PM10", "PM25", "O3", "NO2", "SO2") and two area buttons that pick the
 * "09" or "27" list under the chosen pollutant. setData stores the JSON, hides tabs whose keys are
 * absent and simulates a click on the first present one. Every tab or area change runs reloadData,
 * which rebuilds imageUrls and restarts at frame 0. After that reset, frames change only through
 * the seek bar: its listener sets index and calls loadCurrentFrame, which loads the image with
 * Picasso, shows it and, while playing and attached, posts advanceFrame one interval later. The
 * loading flag stays true from the start of a load until that advance runs, so loadCurrentFrame
 * ignores calls made in between.
 */
package com.valdavia.weatherlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import app.util.ImageLoader2;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdavia.weatherlibrary.activity.WeatherMapActivity;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import weather2.JsonUtil;
import weather2.ThemeColorManager;
import weather2.WeatherPreferences;
import weather2.WeatherUtil;

/**
 * FrameLayout that inflates its own layout and holds both the selection state (selectedType,
 * isDaySlot) and the playback state (index, playing, loading). All of this state is read and
 * written from view listeners, Picasso callbacks and the handler.
 */
public class Forecast5DayView extends FrameLayout {
    
    //기류 이미지 표시 후 다음 이미지로 넘어가기까지의 간격 (밀리초 단위)
    private final int IMAGE_CYCLE_INTERVAL = 1000;

    /**
     * Frame URLs for the current pollutant and area, rebuilt in place by reloadData; index points
     * into this list, and the seek bar's useful range is 0 to size() - 1.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Source of the RTL flag and of the dp-to-px conversion used for the area button padding.
     */
    public final WeatherUtil screenHelper;
    public final boolean isRtl;

    // 현재 불러온 기류 데이터
    public JsonObject data;

    // 기류 이미지 간격 세팅을 위해 필요한 핸들러와 변수들
    public Handler handler;
    /**
     * A single stored instance, so that handler.removeCallbacks in reloadData can cancel an
     * advance posted earlier.
     */
    public Runnable advanceRunnable;
    /**
     * Starts true, so the first loaded frame already schedules the next one. Together with loading
     * it decides whether a successful load posts advanceFrame.
     */
    public boolean playing = true;

    // 현재 선택된 항목(1: pm10, 2: pm2.5, 3: o3, 4: no2, 5: so2)
    public int selectedType;
    // 이미지 리스트 중 화면에 출력되고 있는 이미지의 인덱스
    public int index;
    // 이미지 다운로드 및 로딩중인지 여부
    public boolean loading;

    // 폰트 적용을 위한 typeface
    public Typeface typeface;
    // 항목을 조회하기 위한 개체들
    public TextView pm10Button;
    public TextView pm25Button;
    public TextView o3Button;
    public TextView no2Button;
    public TextView so2Button;
    // 에어플로우 정보를 나타내는 레이아웃
    public View infoPopup;
    // 기류 이미지 뷰
    public ImageView mapImage;
    // 기류 컨트롤 기능을 위한 뷰
    public SeekBar seekBar;
    /**
     * Its icon follows playing: the pause image while playing, the play image while paused.
     */
    public ImageView playPauseButton;

    // true: 한국(09), false: 동북아(27)
    public boolean isDaySlot = true;

    /**
     * Only a Context constructor exists, so the view is created in code rather than inflated from
     * layout XML.
     */
    public Forecast5DayView(@NonNull Context context) {
        super(context);
        // screenHelper and isRtl must be set before initViews, which reads isRtl when choosing
        // area button backgrounds.
        this.screenHelper = WeatherUtil.getInstance();
        isRtl = screenHelper.isRtl();
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        // A font lookup failure is only logged; typeface then stays null and is replaced by
        // Typeface.DEFAULT below.
        try {
            typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // If the layout cannot be obtained, nothing below runs, so every view field, the handler
        // and the seek bar stay null.
        View rootView = RManager.getLayout(getContext(), "weatherlib_map_view_airflow_5days");
        if (rootView != null) {
            if (typeface != null) {
                // Posted, so the font is applied after this setup has returned rather than while
                // the layout is still being wired.
                rootView.post(() -> applyTypeface(rootView));
            } else {
                // Gives the tab methods a non-null family for setTypeface(typeface, style).
                typeface = Typeface.DEFAULT;
            }
            infoPopup = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_info_popup"));
            mapImage = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_iv"));
            pm10Button = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_type_pm10_btn"));
            pm25Button = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_type_pm2_5_btn"));
            o3Button = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_type_o3_btn"));
            no2Button = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_type_no2_btn"));
            so2Button = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_type_so2_btn"));

            // 한국, 동북아 버튼
            TextView koreaButton = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_area_korea_btn"));
            TextView eastAsiaButton = rootView.findViewById(RManager.getID(getContext(), "forecast_5day_area_east_asia_btn"));
            View popupTitleDescription = rootView.findViewById(RManager.getID(getContext(), "airflow_popup_dec_tv_5days"));
            popupTitleDescription.setVisibility(View.VISIBLE);
            // 에어플로우 정보 - 팝업 처음 오픈 시 보여주기 기능
            boolean alreadyOpenPopup = WeatherPreferences.getInstance(getContext()).getPreferences().getBoolean("airflowPopupShow", false);
            if (!alreadyOpenPopup) {
                infoPopup.setVisibility(VISIBLE);
                WeatherPreferences.getInstance(getContext()).getPreferencesEditor()
                        .putBoolean("airflowPopupShow", true)
                        .apply();
            }
            // Each select method returns at once when its tab is already selected, so tapping the
            // active tab causes no reload.
            pm10Button.setOnClickListener(this::selectPm10Tab);
            pm25Button.setOnClickListener(this::selectPm25Tab);
            o3Button.setOnClickListener(this::selectO3Tab);
            no2Button.setOnClickListener(this::selectNo2Tab);
            so2Button.setOnClickListener(this::selectSo2Tab);

            // RTL인 경우 영역 버튼 배경을 RTL용 리소스로 변경
            if (isRtl) {
                koreaButton.setBackground(RManager.getDrawable(getContext(), "weatherlib_map_area_rtl_bg"));
                eastAsiaButton.setBackground(RManager.getDrawable(getContext(), "weatherlib_map_area_rtl_bg"));
            }
            // The two area buttons are locals, so the lambdas capture them and pass them to the
            // select methods, which restyle both.
            koreaButton.setOnClickListener(view -> selectKoreaArea(koreaButton, eastAsiaButton, view));
            eastAsiaButton.setOnClickListener(view -> selectEastAsiaArea(koreaButton, eastAsiaButton, view));

            // 기류 이미지 간격 세팅을 위해 필요한 핸들러와 이미지 처리를 위한 코드
            handler = new Handler();
            // The no-argument Handler is tied to the Looper of the thread that builds this view,
            // so advanceFrame runs on that thread (normally the main thread).
            advanceRunnable = Forecast5DayView.this::advanceFrame;

            // 정보 팝업 버튼 클릭 이벤트
            rootView.findViewById(RManager.getID(getContext(), "forecast_5day_info_btn")).setOnClickListener(this::showInfoPopup);

            // 정보 팝업 닫기 버튼 클릭 이벤트
            View btnClose = rootView.findViewById(RManager.getID(getContext(), "airflow_popup_close_btn"));
            btnClose.setOnClickListener(this::hideInfoPopup);

            // 뷰 설정
            this.removeAllViews();
            // Clearing first keeps exactly one root if initViews is called again. The controller
            // is wired last because it looks up views inside this root.
            this.addView(rootView);

            // 기류 이미지 컨트롤바 설정
            setControllerView(rootView);
        }
    }


    //데이터에 있는 항목만 버튼을 표시하고 첫 번째 항목을 선택
    public void setData(JsonObject data) {
        // A null argument changes nothing: the old data and the current image list stay in place.
        if (data != null) {
            try {
                this.data = data;
                JsonUtil jsonUtil = JsonUtil.getInstance();

                // Presence is checked by member name only; whether each member holds the expected
                // "09"/"27" arrays is not checked here.
                boolean hasPm10 = jsonUtil.hasMemberName(data, "PM10");
                boolean hasPm25 = jsonUtil.hasMemberName(data, "PM25");
                boolean has03 = jsonUtil.hasMemberName(data, "O3");
                boolean hasNo2 = jsonUtil.hasMemberName(data, "NO2");
                boolean hasSo2 = jsonUtil.hasMemberName(data, "SO2");

                if (!hasPm10) {
                    pm10Button.setVisibility(GONE);
                    findViewById(RManager.getID(getContext(), "forecast_5day_type_div1")).setVisibility(GONE);
                }
                if (!hasPm25) {
                    findViewById(RManager.getID(getContext(), "forecast_5day_type_div2")).setVisibility(GONE);
                    pm25Button.setVisibility(GONE);
                }
                if (!has03) {
                    findViewById(RManager.getID(getContext(), "forecast_5day_type_div3")).setVisibility(GONE);
                    o3Button.setVisibility(GONE);
                }

                // The fourth divider is hidden when either NO2 or SO2 is missing, so it only shows
                // while both of those tabs are shown.
                if (!hasNo2 || !hasSo2) {
                    findViewById(RManager.getID(getContext(), "forecast_5day_type_div4")).setVisibility(GONE);
                    if (!hasNo2) {
                        no2Button.setVisibility(GONE);
                    }
                    if (!hasSo2) {
                        so2Button.setVisibility(GONE);
                    }
                }

                // Picks the first present key in the order PM10, PM25, O3, NO2, SO2. Example: with
                // only O3 and SO2, the PM10, PM25 and NO2 tabs, the first two dividers and the
                // fourth divider are hidden, and the O3 tab is clicked. The click is posted, and
                // it only reloads if that tab differs from selectedType.
                if (hasPm10) {
                    pm10Button.post(() -> clickPm10Tab());
                } else if (hasPm25) {
                    pm25Button.post(() -> clickPm25Tab());
                } else if (has03) {
                    o3Button.post(() -> clickO3Tab());
                } else if (hasNo2) {
                    no2Button.post(() -> clickNo2Tab());
                } else if (hasSo2) {
                    so2Button.post(() -> clickSo2Tab());
                } else if (getContext() instanceof WeatherMapActivity) {
                }
            } catch (Exception e) {
                // A failure part-way leaves whatever tabs were already hidden hidden, and no tab
                // click is posted.
                LogUtil.printStackTrace(e);
                if (getContext() instanceof WeatherMapActivity) {
                }
            }

        } else {
            if (getContext() instanceof WeatherMapActivity) {
            }
        }
    }

    /**
     * Font errors are only logged, so a bad typeface never stops view setup.
     */
    private void applyTypeface(View view) {
        try {
            GraphicsUtil.setTypepace(view, typeface);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    //항목 5일간 기류에 관한 10, 2.5, 오존, 이산화질소, 아황산가스 클릭 이벤트
    private void selectPm10Tab(View view) {
        // Marks type 1 as active by giving its tab the "on" theme color and bold, resets the other
        // four tabs to the "off" color and normal weight, then reloads the frames for it.
        if (selectedType != 1) {
            selectedType = 1;
            pm10Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_on_text2"));
            pm10Button.setTypeface(typeface, Typeface.BOLD);

            pm25Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            no2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            no2Button.setTypeface(typeface, Typeface.NORMAL);

            so2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            so2Button.setTypeface(typeface, Typeface.NORMAL);

            reloadData();
        }
    }

    /**
     * Same pattern as the PM10 tab, with type 2 and the PM2.5 tab shown as active.
     */
    private void selectPm25Tab(View view) {
        if (selectedType != 2) {
            selectedType = 2;
            pm10Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_on_text2"));
            pm25Button.setTypeface(typeface, Typeface.BOLD);

            o3Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            no2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            no2Button.setTypeface(typeface, Typeface.NORMAL);

            so2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            so2Button.setTypeface(typeface, Typeface.NORMAL);

            reloadData();
        }
    }

    /**
     * Same pattern as the PM10 tab, with type 3 and the O3 tab shown as active.
     */
    private void selectO3Tab(View view) {
        if (selectedType != 3) {
            selectedType = 3;
            pm10Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_on_text2"));
            o3Button.setTypeface(typeface, Typeface.BOLD);

            no2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            no2Button.setTypeface(typeface, Typeface.NORMAL);

            so2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            so2Button.setTypeface(typeface, Typeface.NORMAL);
            reloadData();
        }
    }

    /**
     * Same pattern as the PM10 tab, with type 4 and the NO2 tab shown as active.
     */
    private void selectNo2Tab(View view) {
        if (selectedType != 4) {
            selectedType = 4;
            pm10Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            no2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_on_text2"));
            no2Button.setTypeface(typeface, Typeface.BOLD);

            so2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            so2Button.setTypeface(typeface, Typeface.NORMAL);

            reloadData();
        }
    }

    /**
     * Same pattern as the PM10 tab, with type 5 and the SO2 tab shown as active.
     */
    private void selectSo2Tab(View view) {
        if (selectedType != 5) {
            selectedType = 5;
            pm10Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm10Button.setTypeface(typeface, Typeface.NORMAL);

            pm25Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            pm25Button.setTypeface(typeface, Typeface.NORMAL);

            o3Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            o3Button.setTypeface(typeface, Typeface.NORMAL);

            no2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_off_text2"));
            no2Button.setTypeface(typeface, Typeface.NORMAL);

            so2Button.setTextColor(ThemeColorManager.getInstance(getContext()).getModeColor("weatherlib_tap_on_text2"));
            so2Button.setTypeface(typeface, Typeface.BOLD);

            reloadData();
        }
    }

    //한국 영역 선택
    private void selectKoreaArea(TextView koreaButton, TextView eastAsiaButton, View view) {
        // Runs only when switching from the other area, so a repeated tap does not restart
        // playback.
        if (!isDaySlot) {
            isDaySlot = true;
            koreaButton.setAlpha(1f);
            // The active button gets full opacity and a 22dp end padding, while the other gets 0.7
            // opacity and a 2dp end padding. Start, top and bottom paddings stay at 13dp, 5dp and
            // 5dp.
            koreaButton.setPaddingRelative(screenHelper.convertDpToPx(getContext(), 13f), screenHelper.convertDpToPx(getContext(), 5f),
                    screenHelper.convertDpToPx(getContext(), 22f), screenHelper.convertDpToPx(getContext(), 5f));

            eastAsiaButton.setAlpha(0.7f);
            eastAsiaButton.setPaddingRelative(screenHelper.convertDpToPx(getContext(), 13f), screenHelper.convertDpToPx(getContext(), 5f),
                    screenHelper.convertDpToPx(getContext(), 2f), screenHelper.convertDpToPx(getContext(), 5f));
            reloadData();
        }
    }

    //동북아 영역 선택
    private void selectEastAsiaArea(TextView koreaButton, TextView eastAsiaButton, View view) {
        // Runs only when switching from the Korea area. In this state both buttons get a 12dp end
        // padding, and only the alpha marks which one is active.
        if (isDaySlot) {
            isDaySlot = false;
            koreaButton.setAlpha(0.7f);
            koreaButton.setPaddingRelative(screenHelper.convertDpToPx(getContext(), 13f), screenHelper.convertDpToPx(getContext(), 5f),
                    screenHelper.convertDpToPx(getContext(), 12f), screenHelper.convertDpToPx(getContext(), 5f));

            eastAsiaButton.setAlpha(1f);
            eastAsiaButton.setPaddingRelative(screenHelper.convertDpToPx(getContext(), 13f), screenHelper.convertDpToPx(getContext(), 5f),
                    screenHelper.convertDpToPx(getContext(), 12f), screenHelper.convertDpToPx(getContext(), 5f));
            reloadData();
        }
    }

    //선택된 항목과 영역에 맞는 기류 이미지 목록을 다시 불러오고 처음부터 재생
    public final void reloadData() {
        // Any failure here, including reading the lists, is logged, and playback is then not
        // started for the new selection.
        try {
            if (handler != null) {
                // Cancels an advance already posted for the old list, so it cannot step the seek
                // bar once the list has changed.
                handler.removeCallbacks(advanceRunnable);
            }
            imageUrls.clear();
            JsonArray jsonArray = null;
            // With selectedType 0 (no tab chosen yet) no case matches and the list stays empty.
            switch (selectedType) {
                case 1:
                    // isDaySlot true reads the "09" array and false reads "27". A missing
                    // pollutant or area yields a null array and so an empty list.
                    if (isDaySlot) {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "PM10"), "09");
                    } else {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "PM10"), "27");
                    }

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Empty strings are skipped, so list positions need not match the JSON
                            // array positions. An element that Gson cannot read as a string
                            // throws, and the outer catch logs it.
                            String item = jsonArray.get(i).getAsString();
                            if (!TextUtils.isEmpty(item)) {
                                imageUrls.add(item);
                            }
                        }
                    }
                    break;
                case 2:
                    if (isDaySlot) {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "PM25"), "09");
                    } else {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "PM25"), "27");
                    }
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String item = jsonArray.get(i).getAsString();
                            if (!TextUtils.isEmpty(item)) {
                                imageUrls.add(item);
                            }
                        }
                    }
                    break;
                case 3:
                    if (isDaySlot) {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "O3"), "09");
                    } else {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "O3"), "27");
                    }
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String item = jsonArray.get(i).getAsString();
                            if (!TextUtils.isEmpty(item)) {
                                imageUrls.add(item);
                            }
                        }
                    }
                    break;
                case 4:
                    if (isDaySlot) {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "NO2"), "09");
                    } else {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "NO2"), "27");
                    }
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String item = jsonArray.get(i).getAsString();
                            if (!TextUtils.isEmpty(item)) {
                                imageUrls.add(item);
                            }
                        }
                    }
                    break;
                case 5:
                    if (isDaySlot) {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "SO2"), "09");
                    } else {
                        jsonArray = JsonUtil.getInstance().getAsJsonArray(JsonUtil.getInstance().getAsJsonObject(data, "SO2"), "27");
                    }
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String item = jsonArray.get(i).getAsString();
                            if (!TextUtils.isEmpty(item)) {
                                imageUrls.add(item);
                            }
                        }
                    }
                    break;
            }
            index = 0;
            // With no frames, nothing further happens: the pending advance is already cancelled,
            // and the seek bar and image keep their previous state.
            if (!imageUrls.isEmpty()) {
                // The max equals the size, so progress can reach one past the last index. Example:
                // 10 frames give range 0 to 10, and the listener ignores 10.
                seekBar.setMax(imageUrls.size());
                // When progress is already 0 the bar reports no change and its listener does not
                // fire. That is why the first frame is also loaded explicitly below.
                seekBar.setProgress(index);
                loading = false;
                playing = true;
                if (playPauseButton != null) {
                    playPauseButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_pause"));
                }
                loadCurrentFrame();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    //기류 정보 팝업창 표시
    private void showInfoPopup(View view) {
        // Shows the popup at once, with no opening animation.
        if (infoPopup != null) {
            infoPopup.setVisibility(View.VISIBLE);

        }
    }

    //기류 정보 팝업창을 닫기 애니메이션 후 숨김
    private void hideInfoPopup(View view) {
        if (infoPopup != null) {
            Animation popupAnim;
            if (isRtl) {
                // The RTL build uses a separate close animation resource.
                popupAnim = AnimationUtils.loadAnimation(getContext(),
                        RManager.r(getContext(), "anim", "weather_popup_close_anim_global"));
            } else {
                popupAnim = AnimationUtils.loadAnimation(getContext(),
                        RManager.r(getContext(), "anim", "weather_popup_close_anim"));
            }
            popupAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The popup stays visible while the animation runs and is only set to GONE
                    // when it ends.
                    infoPopup.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            infoPopup.startAnimation(popupAnim);
        }
    }

    //다음 기류 이미지로 넘어가고, 마지막 이미지였다면 처음으로 돌아감
    private void advanceFrame() {
        // Cleared first so that the load triggered by the progress change below is not ignored by
        // loadCurrentFrame's guard.
        loading = false;
        // Example with 3 frames: index 0 goes to 1, 1 goes to 2, and 2 wraps to 0. With a single
        // frame the progress is already 0, so the listener does not fire and no further frame is
        // scheduled.
        if ((index + 1) < imageUrls.size()) {
            seekBar.setProgress(index + 1);
        } else {
            seekBar.setProgress(0);
        }
    }

    //기류 이미지 간격 8단계 간격씩 초반으로 돌아가는 로직 - 5day
    private void rewindEight(View view) {
        // Example: index 10 moves to 2, while index 8 or less moves to 0. At index 0 the progress
        // does not change and nothing reloads.
        int i = index;
        if (i > 8) {
            seekBar.setProgress(i - 8);
        } else {
            seekBar.setProgress(0);
        }
    }

    //기류 이미지 한 단계 간격 초반으로 돌아가는 로직 - 5day
    private void stepBack(View view) {
        // Does nothing on the first frame. The actual load happens through the seek bar listener.
        if (index > 0) {
            seekBar.setProgress(index - 1);
        }
    }

    //사용자가 기류 이미지 재생/정지 버튼을 누를 때의 처리 로직 - 5day
    private void togglePlayback(View view) {
        // Pausing only clears the flag and swaps the icon. An advance that is already posted still
        // runs once, and the frame it loads then sees playing false and schedules nothing.
        if (playing) {
            playPauseButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_play"));
            playing = false;
        } else {
            playPauseButton.setImageResource(RManager.getDrawableID(getContext(), "weatherlib_dustmap_pause"));
            // Clearing loading lets the current frame load again even if a flag from an earlier
            // load is still set. Its success then posts the next advance.
            loading = false;
            playing = true;
            loadCurrentFrame();
        }
    }

    //기류 이미지를 한 단계 간격씩 이미지 생성 및 변경하는 로직 - 5day
    private void stepForward(View view) {
        // On the last frame the progress becomes size, which is the bar's max. The listener
        // ignores that value, so index and the image stay on the last frame.
        if (index < imageUrls.size()) {
            seekBar.setProgress(index + 1);
        }
    }

    //기류 이미지 8단계 간격씩 이미지 생성 및 변경하는 로직 - 5day
    private void skipEight(View view) {
        // Example with 20 frames: index 10 jumps to 18, while index 12 or more goes to the last
        // frame, 19.
        if (index < imageUrls.size() - 8) {
            seekBar.setProgress(index + 8);
        } else {
            seekBar.setProgress(imageUrls.size() - 1);
        }
    }

    private void clickPm10Tab() {
        // performClick runs the tab's own click listener, so selection styling and reload take the
        // same path as a real tap.
        pm10Button.performClick();
    }

    private void clickPm25Tab() {
        pm25Button.performClick();
    }

    private void clickO3Tab() {
        o3Button.performClick();
    }

    private void clickNo2Tab() {
        no2Button.performClick();
    }

    private void clickSo2Tab() {
        so2Button.performClick();
    }

    // 조작하기 위해 클릭하여 각각 기능하는 버튼 동작에 대한 로직 - 5day
    private void setControllerView(View view) {
        try {
            // Lookup failures, such as a missing id, are logged, and the buttons found after the
            // failing one stay unwired.
            seekBar = view.findViewById(RManager.getID(getContext(), "controller_seekbar"));
            TextView rewindButton = view.findViewById(RManager.getID(getContext(), "controller_rewind_btn"));
            TextView previousButton = view.findViewById(RManager.getID(getContext(), "controller_previous_btn"));
            playPauseButton = view.findViewById(RManager.getID(getContext(), "controller_pause_btn"));
            TextView nextButton = view.findViewById(RManager.getID(getContext(), "controller_next_btn"));
            TextView forwardButton = view.findViewById(RManager.getID(getContext(), "controller_forward_btn"));

            // fromUser is ignored, so programmatic progress changes from the buttons and
            // advanceFrame load frames exactly like drags do.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // While loading is true (a frame loading or an advance pending), index still
                    // updates but the load is ignored. The pending advance then continues from the
                    // new index.
                    if (progress < imageUrls.size()) {
                        index = progress;
                        loadCurrentFrame();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            rewindButton.setOnClickListener(this::rewindEight);
            previousButton.setOnClickListener(this::stepBack);
            playPauseButton.setOnClickListener(this::togglePlayback);
            nextButton.setOnClickListener(this::stepForward);
            forwardButton.setOnClickListener(this::skipEight);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // loadCurrentFrame itself ignores this call if a load or advance is still outstanding.
        super.onAttachedToWindow();
        // Playback stopped by a detach goes on from the current frame.
        if (playing && !imageUrls.isEmpty()) {
            loadCurrentFrame();
        }
    }

    // 현재 인덱스의 이미지를 받아 표시하고, 재생 중이면 다음 이미지를 예약
    public final void loadCurrentFrame() {
        // The guard stops overlapping loads. loading is cleared on failure, on a pause or detach
        // after success, or by advanceFrame.
        if (!loading) {
            loading = true;
            try {
                // fetch only pulls the image into Picasso's cache. The second request then puts it
                // into mapImage. Every completion path calls hideProgress on the context cast to
                // WeatherMapActivity, so this view expects to be hosted by that activity.
                ImageLoader2.getPicasso(getContext()).load(imageUrls.get(index)).fetch(new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // A reload during the fetch can leave no frame to draw.
                        if (index >= imageUrls.size()) {
                            loading = false;
                            ((WeatherMapActivity) getContext()).hideProgress();
                            return;
                        }
                        // Reads index again, so if the seek bar moved during the fetch, the frame
                        // shown is the one at the new index.
                        ImageLoader2.getPicasso(getContext()).load(imageUrls.get(index)).into(mapImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    if (playing && isAttachedToWindow()) {
                                        // loading stays true here and is cleared by advanceFrame
                                        // once the interval has passed. That is what keeps the
                                        // cycle at one frame per IMAGE_CYCLE_INTERVAL. A detached
                                        // view stops the cycle until it is attached again.
                                        handler.postDelayed(advanceRunnable, IMAGE_CYCLE_INTERVAL);
                                    } else {
                                        // Paused or detached: the cycle stops here, and the
                                        // cleared flag lets a later resume or attach start a new
                                        // load.
                                        loading = false;
                                    }
                                } catch (Exception e) {
                                    loading = false;
                                    LogUtil.printStackTrace(e);
                                }
                                ((WeatherMapActivity) getContext()).hideProgress();
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed display stops the automatic cycle on this frame until a
                                // seek, tab change or resume loads again.
                                loading = false;
                                LogUtil.printStackTrace(e);
                                ((WeatherMapActivity) getContext()).hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download ends the cycle the same way, leaving the previous
                        // image on screen.
                        loading = false;
                        LogUtil.printStackTrace(e);
                        ((WeatherMapActivity) getContext()).hideProgress();
                    }
                });
            } catch (Exception e) {
                // Reached, for example, when the list is empty or the index is out of range, and
                // the flag is reset so a later call can try again.
                loading = false;
                LogUtil.printStackTrace(e);
                ((WeatherMapActivity) getContext()).hideProgress();
            }
        }
    }
}
