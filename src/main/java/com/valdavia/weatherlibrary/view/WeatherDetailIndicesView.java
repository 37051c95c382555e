/*
 * Builds an Android card of weather index rows from JSON, with two separate paths. The first
 * constructor takes a JsonObject with fixed keys; addLifeIndicesView reads those keys and calls
 * createLifeItemView once per row. The second takes a JsonArray of items tagged by "id";
 * addIndicesListView sends each item to createGlobalItemView or createAllergyItemView. Every row
 * inflates the same item layout, fills an icon, a title and a coloured grade, and opens an
 * IndexPopupDialog on tap through one of the show…Popup helpers. The shared resourceLoader,
 * jsonParser and colorManager fields resolve layouts, strings, drawables, JSON values and theme
 * colours at each step.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdavia.weatherlibrary.kotlin.activity.LifestyleIndexActivity;

import dialog.IndexPopupDialog;

import weather2.JsonUtil;
import weather2.ThemeColorManager;
import weather2.WeatherUtil;

/**
 * 생활지수 리스트
 */
public class WeatherDetailIndicesView extends FrameLayout {
    /**
     * Codes 0 to 7 are the row types createLifeItemView accepts. addLifeIndicesView pairs each of
     * them with one fixed JSON key.
     */
    public static final int WEATHER_INDEX_TYPE_AIR = 0;                // 대기오염지수
    public static final int WEATHER_INDEX_TYPE_FOOD = 1;               // 식중독지수
    public static final int WEATHER_INDEX_TYPE_FROZEN = 2;             // 동파가능지수
    public static final int WEATHER_INDEX_TYPE_FLU = 3;                // 감기(WHO)
    public static final int WEATHER_INDEX_TYPE_SKIN = 4;               // 피부(WHO)
    public static final int WEATHER_INDEX_TYPE_ASTHMA = 5;             // 천식(WHO)
    public static final int WEATHER_INDEX_TYPE_BRAIN = 6;              // 두뇌(WHO)
    public static final int WEATHER_INDEX_TYPE_FLOWER = 7;             // 꽃가루(WHO)
    /**
     * Codes 8 to 34 are the row types createGlobalItemView accepts. addIndicesListView picks one
     * of them from each item's "id" string, and any other code makes that method throw
     * IllegalStateException.
     */
    public static final int WEATHER_INDEX_TYPE_GLOBAL_AIRPLANE = 8;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_RUNNING = 9;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_HIKING = 10;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_BIKE = 11;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_GOLF = 12;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_TENNIS = 13;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_SKATE = 14;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_BEACH = 15;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_SHIP = 16;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_STAR = 17;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_FISHING = 18;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_SKI = 19;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_HEART_HEALTH = 20;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_MOSQUITO = 21;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_ASTHMA = 22;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_ARTHRITIS = 23;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_BBQ = 24;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_COLD = 25;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_FLU = 26;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_MIGRAINE = 27;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_LAWN_MOWING = 28; // 잔디깎이
    public static final int WEATHER_INDEX_TYPE_GLOBAL_SINUS_HEADACHE = 29;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_SCHOOL_BUS = 30;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_DRIVING_TRIP = 31;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_THIRST = 32;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_DOG_WALKING = 33;
    public static final int WEATHER_INDEX_TYPE_GLOBAL_LUNGS = 34;

    /**
     * Field initializers run after super(context) returns and before the constructor body. That
     * means getContext() is already set here, and all three helpers exist before either
     * constructor starts building rows.
     */
    public final ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());
    /**
     * Shared JSON reader for every row: all reads of "gradeInt", "gradeId", "grade", "title",
     * "value", "ascending" and "id" go through it.
     */
    public final JsonUtil jsonParser = JsonUtil.getInstance();
    /**
     * Resolves theme colours by name. Every grade colour is fetched through getModeColor while a
     * row is built and then stored on the TextView as a plain int.
     */
    public final ThemeColorManager colorManager = ThemeColorManager.getInstance(getContext());

    /**
     * Builds the fixed-key card straight away. If objectIndices is null or JSON null,
     * addLifeIndicesView adds no child and this view stays empty.
     */
    public WeatherDetailIndicesView(@NonNull Context context, String title, JsonObject objectIndices) {
        super(context);
        addLifeIndicesView(title, objectIndices);
    }

    /**
     * Builds the id-tagged list card straight away. workType is kept only inside the "more"
     * button's click listener, which hands it to the lifestyle screen.
     */
    public WeatherDetailIndicesView(@NonNull Context context, String title, JsonArray arrayIndices, String workType) {
        super(context);
        addIndicesListView(title, arrayIndices, workType);
    }

    /**
     * Builds one row for codes 0 to 7. For code 7 the object must be a JsonArray of pollen items;
     * for every other code it must be a JsonObject, or the casts below throw ClassCastException.
     * Returns null only when the title string resolves empty, and throws IllegalStateException for
     * a code outside 0 to 7.
     */
    public final View createLifeItemView(int index, Object object) {
        // Every row type inflates this same item layout, so the icon, title and grade ids looked
        // up below must exist in it.
        View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_detail_view_indices_item");
        ImageView iconIcon = (ImageView) resourceLoader.findViewById(mainView, "iv_indices_item_icon");
        TextView textTitle = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_title");
        TextView textGrade = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_grade");
        // Mirrors the trailing arrow for right-to-left layouts. Any exception while finding or
        // rotating it is only logged, and the row is still built.
        try {
            if (WeatherUtil.getInstance().isRtl()) {
                View iconMoreBtn = resourceLoader.findViewById(mainView, "iv_indices_more_btn");
                iconMoreBtn.setRotationY(180);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // grade is reused: in the pollen branch it holds each item's grade in turn; in the other
        // branch it holds the single item's grade.
        String title;
        String grade;
        int resourceImageId;
        // Only the title and the icon depend on the code; the grade text and colour come from the
        // JSON further down.
        switch (index) {
            case WEATHER_INDEX_TYPE_AIR:
                title = resourceLoader.getString("weatherlib_detail_indices_life_item_text1");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_air");
                break;
            case WEATHER_INDEX_TYPE_FOOD:
                title = resourceLoader.getString("weatherlib_detail_indices_life_item_text2");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_food");
                break;
            case WEATHER_INDEX_TYPE_FROZEN:
                title = resourceLoader.getString("weatherlib_detail_indices_life_item_text3");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_freezing");
                break;
            case WEATHER_INDEX_TYPE_FLU:
                title = resourceLoader.getString("weatherlib_detail_indices_health_item_text1");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_flu");
                break;
            case WEATHER_INDEX_TYPE_SKIN:
                title = resourceLoader.getString("weatherlib_detail_indices_health_item_text2");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_skin");
                break;
            case WEATHER_INDEX_TYPE_ASTHMA:
                title = resourceLoader.getString("weatherlib_detail_indices_health_item_text3");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_lungs");
                break;
            case WEATHER_INDEX_TYPE_BRAIN:
                title = resourceLoader.getString("weatherlib_detail_indices_health_item_text4");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_brain");
                break;
            case WEATHER_INDEX_TYPE_FLOWER:
                title = resourceLoader.getString("weatherlib_detail_indices_health_item_text5");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_flower");
                break;
            default:
                // addLifeIndicesView passes only the eight codes above, so this throw is reached
                // only from other callers.
                throw new IllegalStateException("Unexpected value: " + index);
        }
        // An empty title drops the whole row: the method returns null and the callers skip adding
        // it.
        if (!TextUtils.isEmpty(title)) {
            // Pollen shows several items in one row. Each item's grade is coloured separately
            // inside one spannable text, and the popup receives the highest grade found.
            if (index == WEATHER_INDEX_TYPE_FLOWER) {
                JsonArray arrayFlowerPollen = (JsonArray) object;
                SpannableStringBuilder textGradeSpannable = new SpannableStringBuilder();
                int start = 0;
                int end = 0;
                int gradeInt = 0;
                int maxGrade = 0;
                // Each pollen item with a non-empty grade appends "title grade", followed by " / "
                // unless it is the last array element. Items whose grade is empty append nothing.
                for (int i = 0; i < arrayFlowerPollen.size(); i++) {
                    JsonObject objectItem = arrayFlowerPollen.get(i).getAsJsonObject();
                    String itemTitle = jsonParser.getAsString(objectItem, "title");
                    grade = jsonParser.getAsString(objectItem, "grade");
                    int itemGradeInt = jsonParser.getAsInt(objectItem, "gradeInt");
                    int itemGradeColor;
                    // Grades 1, 2, 3 and 4 map to sun_text_1, _2, _4 and _5. Any other value, such
                    // as 0 or 5, takes the error colour.
                    switch (itemGradeInt) {
                        case 1:
                            itemGradeColor = colorManager.getModeColor("weatherlib_life_sun_text_1");
                            break;
                        case 2:
                            itemGradeColor = colorManager.getModeColor("weatherlib_life_sun_text_2");
                            break;
                        case 3:
                            itemGradeColor = colorManager.getModeColor("weatherlib_life_sun_text_4");
                            break;
                        case 4:
                            itemGradeColor = colorManager.getModeColor("weatherlib_life_sun_text_5");
                            break;
                        default:
                            itemGradeColor = colorManager.getModeColor("weatherlib_error_Color");
                            break;
                    }
                    // gradeInt keeps the largest itemGradeInt seen, starting from 0. If every item
                    // reports 0 or less, it stays 0.
                    if (itemGradeInt > gradeInt) {
                        gradeInt = itemGradeInt;
                    }
                    maxGrade = Math.max(maxGrade, itemGradeInt);
                    if (!TextUtils.isEmpty(grade)) {
                        textGradeSpannable.append(itemTitle);
                        textGradeSpannable.append(" ");
                        textGradeSpannable.append(grade);
                        if (i < arrayFlowerPollen.size()-1) {
                            textGradeSpannable.append(" / ");
                        }
                        // Locates the grade just appended, using the running offset held in start.
                        // For "Oak High / Pine Low": the first item gives end 0+3+1 = 4 and start
                        // 4+4 = 8, so the span 4..8 covers "High". The second gives end 8+3+4+1 =
                        // 16 and start 16+3 = 19, covering "Low".
                        end = start;
                        // start is above 0 only once an earlier item has written text, so the
                        // three characters of that item's " / " are counted only then.
                        if (start > 0) {
                            end += 3;
                        }
                        end += + itemTitle.length();
                        end += 1;
                        start = end + grade.length();;
                        // The span begins after the title and its space and ends at the grade's
                        // last character. The exclusive-exclusive flag stops text inserted later
                        // at either edge from taking this colour.
                        textGradeSpannable.setSpan(new ForegroundColorSpan(itemGradeColor), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Copied into an effectively final local so the click lambda can capture it.
                final int gradeInt0 = gradeInt;
                iconIcon.setImageResource(resourceImageId);
                if (!TextUtils.isEmpty(title)) {
                    textTitle.setText(title);
                }
                // Two lines are allowed so several pollen items can fit. When every item had an
                // empty grade, the grade view keeps what the layout gave it.
                if (textGradeSpannable.length() > 0) {
                    textGrade.setMaxLines(2);
                    textGrade.setText(textGradeSpannable, TextView.BufferType.SPANNABLE);
                }
                // A tap opens the popup with the highest pollen grade, not with any single item's
                // grade.
                mainView.setOnClickListener(v -> {
                    showFlowerPopup(index, title, gradeInt0, v);
                });
            } else {
                // Single-index rows read one JsonObject: "gradeInt" chooses the colour and "grade"
                // is the text shown.
                JsonObject objectItem = (JsonObject) object;
                int gradeInt = jsonParser.getAsInt(objectItem, "gradeInt");
                int colorColor;
                // Uses the same grade-to-colour mapping as the pollen items: 1, 2, 3 and 4 give
                // sun_text_1, _2, _4 and _5, and anything else gives the error colour.
                switch (gradeInt) {
                    case 1:
                        colorColor = colorManager.getModeColor("weatherlib_life_sun_text_1");
                        break;
                    case 2:
                        colorColor = colorManager.getModeColor("weatherlib_life_sun_text_2");
                        break;
                    case 3:
                        colorColor = colorManager.getModeColor("weatherlib_life_sun_text_4");
                        break;
                    case 4:
                        colorColor = colorManager.getModeColor("weatherlib_life_sun_text_5");
                        break;
                    default:
                        colorColor = colorManager.getModeColor("weatherlib_error_Color");
                        break;
                }
                grade = jsonParser.getAsString(objectItem, "grade");
                iconIcon.setImageResource(resourceImageId);
                if (!TextUtils.isEmpty(title)) {
                    textTitle.setText(title);
                }
                // With an empty grade, both the text and its colour are left as the layout set
                // them.
                if (!TextUtils.isEmpty(grade)) {
                    textGrade.setText(grade);
                    textGrade.setTextColor(colorColor);
                }

                // Passes the row's JsonObject itself, so the helper reads its "value" only when
                // the row is tapped.
                mainView.setOnClickListener(v -> {
                    showLifeIndexPopup(object, index, title, gradeInt, v);
                });
            }
            return mainView;
        }
        return null;
    }

    /**
     * Adds at most one card, holding up to eight rows in a fixed order: air, food and frozen, then
     * flu, skin, asthma and brain, then pollen. A missing key makes Gson's getAsJsonObject return
     * null, and that row is skipped; a null from createLifeItemView is skipped too.
     */
    public final void addLifeIndicesView(String title, JsonObject objectIndices) {
        if (objectIndices != null && !objectIndices.isJsonNull()) {
            View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_detail_view_indices");
            TextView titleTextView = (TextView) resourceLoader.findViewById(mainView, "tv_view_indices_title");
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
            LinearLayout bodyLayout = (LinearLayout) resourceLoader.findViewById(mainView, "ll_view_indices_body");
            // Clears the body the inflated layout provides, so only the rows built here appear in
            // it.
            bodyLayout.removeAllViews();

            // 생활
            JsonObject objectAirPollutionIndex = objectIndices.getAsJsonObject("airPollutionIndex");
            // Each key is checked on its own, so the card can hold any subset of these rows.
            if (objectAirPollutionIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_AIR, objectAirPollutionIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            JsonObject objectFoodPoisoningIndex = objectIndices.getAsJsonObject("foodPoisoningIndex");
            if (objectFoodPoisoningIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_FOOD, objectFoodPoisoningIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            JsonObject objectFrozenIndex = objectIndices.getAsJsonObject("frozenIndex");
            if (objectFrozenIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_FROZEN, objectFrozenIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }

            // 건강
            JsonObject objectInflWhoIndex = objectIndices.getAsJsonObject("inflWhoIndex");
            if (objectInflWhoIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_FLU, objectInflWhoIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            JsonObject objectSkinWhoIndex = objectIndices.getAsJsonObject("skinWhoIndex");
            if (objectSkinWhoIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_SKIN, objectSkinWhoIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            JsonObject objectAsthmaWhoIndex = objectIndices.getAsJsonObject("asthmaWhoIndex");
            if (objectAsthmaWhoIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_ASTHMA, objectAsthmaWhoIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            JsonObject objectBrainWhoIndex = objectIndices.getAsJsonObject("brainWhoIndex");
            if (objectBrainWhoIndex != null) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_BRAIN, objectBrainWhoIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }
            // Pollen is read as an array under "flowerWhoIndexs". An empty array adds no row;
            // otherwise createLifeItemView would build one with a title and icon but no grade
            // text.
            JsonArray arrayFlowerWhoIndex = objectIndices.getAsJsonArray("flowerWhoIndexs");
            if (arrayFlowerWhoIndex != null  && arrayFlowerWhoIndex.size() > 0) {
                View itemView = createLifeItemView(WEATHER_INDEX_TYPE_FLOWER, arrayFlowerWhoIndex);
                if (itemView != null) {
                    bodyLayout.addView(itemView);
                }
            }

            // Called only after every row has been added, so it sees the whole tree. The card is
            // attached to this FrameLayout last.
            GraphicsUtil.setTypepace(mainView);
            addView(mainView);
        }
    }

    /**
     * Builds one row for codes 8 to 34 from an item carrying "gradeId", "ascending" and "value".
     * The code also fixes popupCategory: 1 for airplane, 2 for mosquito and thirst, 3 for asthma,
     * arthritis, cold, flu, migraine, sinus headache and lungs, and 0 for every other code. The
     * category chooses the grade labels and colours, and it is passed on to the popup.
     */
    public final View createGlobalItemView(int index, JsonObject objectItem) {
        int popupCategory = 0;

        View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_detail_view_indices_item");
        ImageView iconIcon = (ImageView) resourceLoader.findViewById(mainView, "iv_indices_item_icon");
        TextView textTitle = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_title");
        TextView textGrade = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_grade");
        try {
            if (WeatherUtil.getInstance().isRtl()) {
                View iconMoreBtn = resourceLoader.findViewById(mainView, "iv_indices_more_btn");
                iconMoreBtn.setRotationY(180);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        String title;
        int resourceImageId;
        // Cold and flu share the flu icon. The lungs icon also appears on the asthma row built by
        // createLifeItemView.
        switch (index) {
            case WEATHER_INDEX_TYPE_GLOBAL_AIRPLANE:
                title = resourceLoader.getString("weatherlib_detail_indices_global_travel");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_airplane");
                popupCategory = 1;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_RUNNING:
                title = resourceLoader.getString("weatherlib_detail_indices_global_running");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_running");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_HIKING:
                title = resourceLoader.getString("weatherlib_detail_indices_global_hiking");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_hiking");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_BIKE:
                title = resourceLoader.getString("weatherlib_detail_indices_global_bike");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_bike");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_GOLF:
                title = resourceLoader.getString("weatherlib_detail_indices_global_golf");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_golf");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_TENNIS:
                title = resourceLoader.getString("weatherlib_detail_indices_global_tennis");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_tennis");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_SKATE:
                title = resourceLoader.getString("weatherlib_detail_indices_global_skate");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_skate");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_BEACH:
                title = resourceLoader.getString("weatherlib_detail_indices_global_beach");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_beach");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_SHIP:
                title = resourceLoader.getString("weatherlib_detail_indices_global_ship");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_ship");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_STAR:
                title = resourceLoader.getString("weatherlib_detail_indices_global_star");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_star");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_FISHING:
                title = resourceLoader.getString("weatherlib_detail_indices_global_fishing");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_fishing");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_SKI:
                title = resourceLoader.getString("weatherlib_detail_indices_global_ski");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_ski");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_HEART_HEALTH:
                title = resourceLoader.getString("weatherlib_detail_indices_global_heart_health");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_heart");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_MOSQUITO:
                title = resourceLoader.getString("weatherlib_detail_indices_global_mosquito");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_mosquito");
                popupCategory = 2;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_ASTHMA:
                title = resourceLoader.getString("weatherlib_detail_indices_global_asthma");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_asthma");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_ARTHRITIS:
                title = resourceLoader.getString("weatherlib_detail_indices_global_arthritis");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_arthritis");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_BBQ:
                title = resourceLoader.getString("weatherlib_detail_indices_global_bbq");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_bbq");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_COLD:
                title = resourceLoader.getString("weatherlib_detail_indices_global_cold");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_flu");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_FLU:
                title = resourceLoader.getString("weatherlib_detail_indices_global_flu");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_flu");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_MIGRAINE:
                title = resourceLoader.getString("weatherlib_detail_indices_global_migraine");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_headake");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_LAWN_MOWING:
                title = resourceLoader.getString("weatherlib_detail_indices_global_lawn_mowing");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_grass");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_SINUS_HEADACHE:
                title = resourceLoader.getString("weatherlib_detail_indices_global_sinus_headache");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_noise");
                popupCategory = 3;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_SCHOOL_BUS:
                title = resourceLoader.getString("weatherlib_detail_indices_global_school_bus");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_schoolbus");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_DRIVING_TRIP:
                title = resourceLoader.getString("weatherlib_detail_indices_global_driving_trip");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_car");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_THIRST:
                title = resourceLoader.getString("weatherlib_detail_indices_global_thirst");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_water");
                popupCategory = 2;
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_DOG_WALKING:
                title = resourceLoader.getString("weatherlib_detail_indices_global_dog_walking");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_dog");
                break;
            case WEATHER_INDEX_TYPE_GLOBAL_LUNGS:
                title = resourceLoader.getString("weatherlib_detail_indices_global_lungs");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_lungs");
                popupCategory = 3;
                break;
            // addIndicesListView maps only ids that match codes 8 to 34 here, so this throw is
            // reached only from other callers.
            default:
                throw new IllegalStateException("Unexpected value: " + index);
        }

        // An empty title returns null before any JSON is read, and the caller skips the row.
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        // ascending reverses how gradeId maps onto the five-entry arrays below. value is never
        // shown in the row; it only travels to the popup.
        boolean ascending = jsonParser.getAsBoolean(objectItem, "ascending");
        float value = jsonParser.getAsFloat(objectItem, "value");
        int colorColor = colorManager.getModeColor("weatherlib_life_ico");
        int grade1Color = colorManager.getModeColor("weatherlib_life_sun_text_1");
        int grade2Color = colorManager.getModeColor("weatherlib_life_sun_text_2");
        int grade3Color = colorManager.getModeColor("weatherlib_life_sun_text_3");
        int grade4Color = colorManager.getModeColor("weatherlib_life_sun_text_4");
        int grade5Color = colorManager.getModeColor("weatherlib_life_sun_text_5");
        // Global items carry their grade under "gradeId", not under the "gradeInt" key that
        // createLifeItemView reads.
        int gradeInt = jsonParser.getAsInt(objectItem, "gradeId");
        String grade = "";
        String[] gradeArray;
        int[] gradeColorArray;
        String stringGrade1;
        String stringGrade2;
        String stringGrade3;
        String stringGrade4;
        String stringGrade5;
        // Every category fills five labels and five colours in matching order. The two arrays are
        // indexed together, so both must keep exactly five entries.
        switch (popupCategory) {
            // Category 2 uses the same labels 1 to 4 as category 3 and differs only in the fifth
            // label string.
            case 2:
                stringGrade1 = resourceLoader.getString("weatherlib_detail_popup_indices_grade1");
                stringGrade2 = resourceLoader.getString("weatherlib_detail_popup_indices_grade2");
                stringGrade3 = resourceLoader.getString("weatherlib_detail_popup_indices_grade3");
                stringGrade4 = resourceLoader.getString("weatherlib_detail_popup_indices_grade4");
                stringGrade5 = resourceLoader.getString("weatherlib_detail_popup_indices_grade17");
                gradeArray = new String[]{
                        stringGrade1,
                        stringGrade2,
                        stringGrade3,
                        stringGrade4,
                        stringGrade5
                };
                gradeColorArray = new int[]{
                        grade1Color,
                        grade2Color,
                        grade3Color,
                        grade4Color,
                        grade5Color
                };
                break;
            case 3:
                stringGrade1 = resourceLoader.getString("weatherlib_detail_popup_indices_grade1");
                stringGrade2 = resourceLoader.getString("weatherlib_detail_popup_indices_grade2");
                stringGrade3 = resourceLoader.getString("weatherlib_detail_popup_indices_grade3");
                stringGrade4 = resourceLoader.getString("weatherlib_detail_popup_indices_grade4");
                stringGrade5 = resourceLoader.getString("weatherlib_detail_popup_indices_grade5");
                gradeArray = new String[]{
                        stringGrade1,
                        stringGrade2,
                        stringGrade3,
                        stringGrade4,
                        stringGrade5
                };
                gradeColorArray = new int[]{
                        grade1Color,
                        grade2Color,
                        grade3Color,
                        grade4Color,
                        grade5Color
                };
                break;
            // Travel labels come from grade strings 12, 11, 2, 10 and 9, in that order, with any
            // newline in four of them replaced by a space.
            case 1:
                stringGrade1 = resourceLoader.getString("weatherlib_detail_popup_indices_grade12").replace("\n", " ");
                stringGrade2 = resourceLoader.getString("weatherlib_detail_popup_indices_grade11").replace("\n", " ");
                stringGrade3 = resourceLoader.getString("weatherlib_detail_popup_indices_grade2");
                stringGrade4 = resourceLoader.getString("weatherlib_detail_popup_indices_grade10").replace("\n", " ");
                stringGrade5 = resourceLoader.getString("weatherlib_detail_popup_indices_grade9").replace("\n", " ");
                gradeArray = new String[]{
                        stringGrade1,
                        stringGrade2,
                        stringGrade3,
                        stringGrade4,
                        stringGrade5
                };
                gradeColorArray = new int[]{
                        grade1Color,
                        grade2Color,
                        grade3Color,
                        grade4Color,
                        grade5Color
                };
                break;
            // Category 0 uses grade strings 16, 15, 14, 2 and 13. Its colours put
            // weatherlib_dust_2 second and skip sun_text_4. For example, gradeId 2 with ascending
            // false picks index 1: the grade15 string in the dust_2 colour.
            default:
                stringGrade1 = resourceLoader.getString("weatherlib_detail_popup_indices_grade16");
                stringGrade2 = resourceLoader.getString("weatherlib_detail_popup_indices_grade15");
                stringGrade3 = resourceLoader.getString("weatherlib_detail_popup_indices_grade14");
                stringGrade4 = resourceLoader.getString("weatherlib_detail_popup_indices_grade2");
                stringGrade5 = resourceLoader.getString("weatherlib_detail_popup_indices_grade13");
                gradeArray = new String[]{
                        stringGrade1,
                        stringGrade2,
                        stringGrade3,
                        stringGrade4,
                        stringGrade5
                };
                gradeColorArray = new int[]{
                        grade1Color,
                        colorManager.getModeColor("weatherlib_dust_2"),
                        grade2Color,
                        grade3Color,
                        grade5Color
                };
                break;
        }
        // The grade text and color are picked by position in a five-entry array. With ascending
        // false, gradeId 2 picks index 1. With ascending true the order is reversed, so gradeId 2
        // picks index 3 and gradeId 5 picks index 0. A gradeId outside 1 to 5 (a missing one reads
        // -1) leaves the grade text empty and the row shows no grade.
        if (gradeInt >= 1 && gradeInt <= 5) {
            int i = gradeInt-1;
            if (ascending) {
                i = 5-gradeInt;
            }
            colorColor = gradeColorArray[i];
            grade = gradeArray[i];
        }
        // The icon and title are set even when no grade is shown, so a row whose gradeId is out of
        // range still appears, just without grade text.
        iconIcon.setImageResource(resourceImageId);
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        if (!TextUtils.isEmpty(grade)) {
            textGrade.setText(grade);
            textGrade.setTextColor(colorColor);
        }

        // popupCategory is reassigned in the switch, so it is not effectively final; this copy
        // lets the lambda capture it.
        int category = popupCategory;
        // The popup receives the raw gradeId and the ascending flag, not the array index used
        // above, together with the item's "value" and the category.
        mainView.setOnClickListener(v -> {
            showIndexPopup(category, ascending, index, title, gradeInt, value, v);
        });
        return mainView;
    }

    /**
     * Adds one card only when the array has at least one element; a null or empty array leaves
     * this view empty. Items are handled in array order, each inside its own try block, so one
     * failing item is logged and skipped while the rest still appear.
     */
    public final void addIndicesListView(String title, JsonArray arrayIndices, String workType) {
        if (arrayIndices != null && arrayIndices.size() > 0) {
            View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_detail_view_indices");
            TextView titleTextView = (TextView) resourceLoader.findViewById(mainView, "tv_view_indices_title");
            // The "more" button opens the lifestyle screen using the workType given to the
            // constructor.
            TextView moreBtn = (TextView) resourceLoader.findViewById(mainView, "tv_more_btn");
            // With no title, both the heading and the "more" button are hidden.
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(GONE);
                moreBtn.setVisibility(GONE);
            } else {
                titleTextView.setText(title);
                // The "more" button is shown and wired only when the title equals this string
                // resource. For any other non-empty title, it keeps whatever state the layout
                // gives it.
                String titleIndices = resourceLoader.getString("weatherlib_detail_indices_title1");
                if (title.equals(titleIndices)) {
                    moreBtn.setVisibility(VISIBLE);
                    moreBtn.setOnClickListener(v -> {
                        openLifestyleActivity(workType, v);
                    });
                }
            }
            LinearLayout bodyLayout = (LinearLayout) resourceLoader.findViewById(mainView, "ll_view_indices_body");
            bodyLayout.removeAllViews();

            // Loops by position over Gson's JsonArray, so the rows keep the array's order.
            for (int i = 0; i < arrayIndices.size(); i++) {
                JsonObject objectItem = arrayIndices.get(i).getAsJsonObject();
                if (objectItem != null && !objectItem.isJsonNull()) {
                    try {
                        // Routes on the "id" string. Each of codes 8 to 34 has exactly one id
                        // here, and five allergy ids map to createAllergyItemView codes 0 to 4. If
                        // getAsString returns null, the String switch throws NullPointerException;
                        // an unmatched id throws IllegalStateException. Both are caught below.
                        String id = jsonParser.getAsString(objectItem, "id");
                        View itemView;
                        switch (id) {
                            case "weatherlib_life_airplane":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_AIRPLANE, objectItem);
                                break;
                            case "weatherlib_life_running":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_RUNNING, objectItem);
                                break;
                            case "weatherlib_life_hiking":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_HIKING, objectItem);
                                break;
                            case "weatherlib_life_bike":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_BIKE, objectItem);
                                break;
                            case "weatherlib_life_golf":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_GOLF, objectItem);
                                break;
                            case "weatherlib_life_tennis":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_TENNIS, objectItem);
                                break;
                            case "weatherlib_life_skate":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_SKATE, objectItem);
                                break;
                            case "weatherlib_life_beach":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_BEACH, objectItem);
                                break;
                            case "weatherlib_life_ship":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_SHIP, objectItem);
                                break;
                            case "weatherlib_life_star":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_STAR, objectItem);
                                break;
                            case "weatherlib_life_fishing":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_FISHING, objectItem);
                                break;
                            case "weatherlib_life_ski":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_SKI, objectItem);
                                break;
                            case "weatherlib_life_heart":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_HEART_HEALTH, objectItem);
                                break;
                            case "weatherlib_life_mosquito":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_MOSQUITO, objectItem);
                                break;
                            case "weatherlib_life_asthma":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_ASTHMA, objectItem);
                                break;
                            case "weatherlib_life_arthritis":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_ARTHRITIS, objectItem);
                                break;
                            case "weatherlib_life_bbq":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_BBQ, objectItem);
                                break;
                            case "weatherlib_life_cold":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_COLD, objectItem);
                                break;
                            case "weatherlib_life_flu":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_FLU, objectItem);
                                break;
                            case "weatherlib_life_headake":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_MIGRAINE, objectItem);
                                break;
                            case "weatherlib_life_grass":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_LAWN_MOWING, objectItem);
                                break;
                            case "weatherlib_life_noise":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_SINUS_HEADACHE, objectItem);
                                break;
                            case "weatherlib_life_schoolbus":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_SCHOOL_BUS, objectItem);
                                break;
                            case "weatherlib_life_car":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_DRIVING_TRIP, objectItem);
                                break;
                            case "weatherlib_life_water":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_THIRST, objectItem);
                                break;
                            case "weatherlib_life_dog":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_DOG_WALKING, objectItem);
                                break;
                            case "weatherlib_life_lungs":
                                itemView = createGlobalItemView(WEATHER_INDEX_TYPE_GLOBAL_LUNGS, objectItem);
                                break;
                            case "weatherlib_life_allergy_tree":
                                itemView = createAllergyItemView(0, objectItem);
                                break;
                            case "weatherlib_life_allergy_grass":
                                itemView = createAllergyItemView(1, objectItem);
                                break;
                            case "weatherlib_life_allergy_mugwort":
                                itemView = createAllergyItemView(2, objectItem);
                                break;
                            case "weatherlib_life_allergy_virus":
                                itemView = createAllergyItemView(3, objectItem);
                                break;
                            case "weatherlib_life_allergy_dust":
                                itemView = createAllergyItemView(4, objectItem);
                                break;
                            default:
                                throw new IllegalStateException("Unexpected value: " + id);
                        }
                        // A null row, which comes from an empty title, is skipped without a log
                        // line.
                        if (itemView != null) {
                            bodyLayout.addView(itemView);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }


            GraphicsUtil.setTypepace(mainView);
            addView(mainView);
        }
    }

    /**
     * Starts the lifestyle index screen through the activity's companion helper, passing this
     * view's context and the workType captured when the card was built.
     */
    private void openLifestyleActivity(String workType, View view) {
        LifestyleIndexActivity.Companion.startActivity(getContext(), workType);
    }

    /**
     * Allergy taps pass only the title and the raw gradeId; no value or category reaches the
     * dialog.
     */
    private void showAllergyPopup(String titleText, int gradeInt, View v) {
        IndexPopupDialog popup = new IndexPopupDialog(getContext());
        popup.showPopupAllergyView(titleText, gradeInt);
        popup.show();
    }

    /**
     * Each tap creates a new dialog. showPopupView is called before show(), so the content is in
     * place before the dialog appears.
     */
    private void showIndexPopup(int category, boolean ascending, int index, String titleText, int gradeInt, float value, View v) {
        IndexPopupDialog popup = new IndexPopupDialog(getContext());
        popup.showPopupView(category, ascending, index, titleText, gradeInt, value);
        popup.show();
    }

    /**
     * Pollen taps always send category 0, ascending false and a fixed value of -100.0F, together
     * with the highest pollen grade from createLifeItemView.
     */
    private void showFlowerPopup(int index, String titleText, int gradeInt, View v) {
        IndexPopupDialog popup = new IndexPopupDialog(getContext());
        popup.showPopupView(0, false, index, titleText, gradeInt, -100.0F);
        popup.show();
    }

    /**
     * Reads the item's "value" at tap time. A negative value is sent as -100 and anything else is
     * passed unchanged: value -5 sends -100, value 42 sends 42.
     */
    private void showLifeIndexPopup(Object object, int index, String titleText, int gradeInt, View v) {
        int value = jsonParser.getAsInt((JsonObject) object, "value");
        int popupValue = value < 0 ? -100 : value;
        IndexPopupDialog popup = new IndexPopupDialog(getContext());
        popup.showPopupView(0, false, index, titleText, gradeInt, popupValue);
        popup.show();
    }

    /**
     * Builds one allergy row for codes 0 to 4 (tree, grass, mugwort, virus, dust) from the item's
     * "gradeId". Any other code throws IllegalStateException, and an empty title returns null.
     */
    public final View createAllergyItemView(int index, JsonObject object) {
        View mainView = resourceLoader.inflateLayout(getContext(), "weatherlib_detail_view_indices_item");
        ImageView iconIcon = (ImageView) resourceLoader.findViewById(mainView, "iv_indices_item_icon");
        TextView textTitle = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_title");
        TextView textGrade = (TextView) resourceLoader.findViewById(mainView, "tv_indices_item_grade");
        try {
            if (WeatherUtil.getInstance().isRtl()) {
                View iconMoreBtn = resourceLoader.findViewById(mainView, "iv_indices_more_btn");
                iconMoreBtn.setRotationY(180);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        String title;
        int resourceImageId;
        switch (index) {
            case 0:
                title = resourceLoader.getString("weatherlib_detail_allergy_tree");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_allergy_tree");
                break;
            case 1:
                title = resourceLoader.getString("weatherlib_detail_allergy_grass");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_allergy_grass");
                break;
            case 2:
                title = resourceLoader.getString("weatherlib_detail_allergy_mugwort");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_allergy_mugwort");
                break;
            case 3:
                title = resourceLoader.getString("weatherlib_detail_allergy_virus");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_allergy_virus");
                break;
            case 4:
                title = resourceLoader.getString("weatherlib_detail_allergy_dust");
                resourceImageId = resourceLoader.drawable.get("weatherlib_life_allergy_dust");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + index);
        }

        if (TextUtils.isEmpty(title)) {
            return null;
        }

        int colorColor = colorManager.getModeColor("weatherlib_life_ico");
        int gradeInt = jsonParser.getAsInt(object, "gradeId");
        String grade = "";
        // Grades 1 to 5 map one-to-one onto sun_text_1 to _5 and onto grade strings 1 to 5. Any
        // other value leaves grade empty, so the row shows only its icon and title.
        switch (gradeInt) {
            case 1:
                colorColor = colorManager.getModeColor("weatherlib_life_sun_text_1");
                grade = resourceLoader.getString("weatherlib_detail_popup_indices_grade1");
                break;
            case 2:
                colorColor = colorManager.getModeColor("weatherlib_life_sun_text_2");
                grade = resourceLoader.getString("weatherlib_detail_popup_indices_grade2");
                break;
            case 3:
                colorColor = colorManager.getModeColor("weatherlib_life_sun_text_3");
                grade = resourceLoader.getString("weatherlib_detail_popup_indices_grade3");
                break;
            case 4:
                colorColor = colorManager.getModeColor("weatherlib_life_sun_text_4");
                grade = resourceLoader.getString("weatherlib_detail_popup_indices_grade4");
                break;
            case 5:
                colorColor = colorManager.getModeColor("weatherlib_life_sun_text_5");
                grade = resourceLoader.getString("weatherlib_detail_popup_indices_grade5");
                break;
        }

        iconIcon.setImageResource(resourceImageId);
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        if (!TextUtils.isEmpty(grade)) {
            textGrade.setText(grade);
            textGrade.setTextColor(colorColor);
        }

        String titleText = title;
        // The raw gradeId is captured for the popup, even when it fell outside 1 to 5 and no grade
        // text was shown.
        mainView.setOnClickListener(v -> {
            showAllergyPopup(titleText, gradeInt, v);
        });

        return mainView;
    }
}
