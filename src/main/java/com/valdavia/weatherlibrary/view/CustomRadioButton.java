/*
 * A radio button that replaces any text it is given with a styled label for a unit setting.
 * `setText` compares the incoming text with three resource strings (metric, yard-pound and custom)
 * and substitutes the spannable built by the matching builder. Each builder reads the dark-theme
 * flag from `SettingsDatabase` and the pressure and distance preferences from `WeatherUtil` at
 * call time, so the label reflects the settings as they were when the text was last set.
 * `onMeasure` fixes the height to fit the title line, a gap and the subtitle line.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.R;

import weather2.WeatherUtil;

import database.SettingsDatabase;

public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The incoming text must be non-null because `equals` is called on it. Any text that matches
     * none of the three titles is shown as an empty string, so this button cannot display
     * arbitrary labels.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {

        Resources resources = getContext().getResources();
        SpannableStringBuilder customText = null;
        if (text.equals(resources.getString(R.string.weatherlib_unit_setting_title_metric)))
            customText = buildMetricUnitText();
        else if (text.equals(resources.getString(R.string.weatherlib_unit_setting_title_yard_pound)))
            customText = buildYardPoundUnitText();
        else if (text.equals(resources.getString(R.string.weatherlib_unit_setting_title_custom)))
            customText = buildCustomUnitText();
        if (customText != null)
            super.setText(customText, BufferType.SPANNABLE);
        else
            super.setText("", type);
    }

    // Fixed height: title line + gap + subtitle line
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by an EXACTLY spec, while the width
        // spec passes through unchanged. The 17 sp and 13 sp here match the `AbsoluteSizeSpan`
        // sizes in the builders, so changing one side without the other can clip the text or leave
        // empty space.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(WeatherUtil.getInstance(). convertSpToPx(getContext(), 17f) +
                WeatherUtil.getInstance().convertDpToPx(getContext(), 7f) +
                WeatherUtil.getInstance().convertSpToPx(getContext(), 13f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The title is the metric description string with the metric title formatted into it. The
     * subtitle is chosen as follows: hectopascal plus km gives `subtitle_metric2`, hectopascal
     * alone gives `subtitle_metric`, and no hectopascal gives `subtitle_metric3` whatever the km
     * setting.
     */
    public final SpannableStringBuilder buildMetricUnitText() {
        String Category_Title = "";
        String Category_Unit = "";

        int itemTitleColor;
        int subColor;

        // Colors are picked when the label is built, so a theme change shows only after `setText`
        // runs again.
        if (SettingsDatabase.getDatabase(getContext()).isDarkTheme()) {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text_dark);
            subColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_sub_text_dark);
        } else {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text);
            subColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_sub_text);
        }

        Resources resources = getContext().getResources();

        SpannableStringBuilder metricUnitText = new SpannableStringBuilder();
        {
            Category_Title = String.format(resources.getString(R.string.weatherlib_unit_setting_title_metric_desc), resources.getString(R.string.weatherlib_unit_setting_title_metric));
            if (WeatherUtil.getInstance().isHectopascal(getContext())) {
                if (WeatherUtil.getInstance().isMetricUnitKm(getContext()))
                    Category_Unit = resources.getString(R.string.weatherlib_unit_setting_subtitle_metric2);
                else
                    Category_Unit = resources.getString(R.string.weatherlib_unit_setting_subtitle_metric);
            } else {
                Category_Unit = resources.getString(R.string.weatherlib_unit_setting_subtitle_metric3);
            }
        }
        {

            SpannableString category1 = new SpannableString(Category_Title);
            // Both spans cover the whole title. An empty string yields zero-length spans and no
            // visible title.
            category1.setSpan(new ForegroundColorSpan(itemTitleColor), 0, Category_Title.length(), 33);
            category1.setSpan(new AbsoluteSizeSpan(WeatherUtil.getInstance().convertSpToPx(getContext(), 17f)), 0, Category_Title.length(), 33);

            metricUnitText.append(category1);
        }

        // The newline splits the label into the two lines that `onMeasure` sizes for.
        metricUnitText.append("\n");

        {
            SpannableString category2 = new SpannableString(Category_Unit);
            category2.setSpan(new ForegroundColorSpan(subColor), 0, Category_Unit.length(), 33);
            category2.setSpan(new AbsoluteSizeSpan(WeatherUtil.getInstance().convertSpToPx(getContext(), 13f)), 0, Category_Unit.length(), 33);
            metricUnitText.append(category2);
        }

        return metricUnitText;
    }

    /**
     * Same layout as the metric label, but the subtitle depends only on the hectopascal setting:
     * `subtitle_yard_pound` when it is on and `subtitle_yard_pound2` when it is off. The km
     * setting is not consulted.
     */
    public final SpannableStringBuilder buildYardPoundUnitText() {
        String Category_Title = "";
        String Category_Unit = "";

        int itemTitleColor;
        int subColor;

        if (SettingsDatabase.getDatabase(getContext()).isDarkTheme()) {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text_dark);
            subColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_sub_text_dark);
        } else {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text);
            subColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_sub_text);
        }

        Resources resources = getContext().getResources();

        SpannableStringBuilder yardPoundUnitText = new SpannableStringBuilder();

        {
            Category_Title = String.format(resources.getString(R.string.weatherlib_unit_setting_title_yard_pound_desc), resources.getString(R.string.weatherlib_unit_setting_title_yard_pound));

            if (WeatherUtil.getInstance().isHectopascal(getContext()))
                Category_Unit = resources.getString(R.string.weatherlib_unit_setting_subtitle_yard_pound);
            else
                Category_Unit = resources.getString(R.string.weatherlib_unit_setting_subtitle_yard_pound2);

        }

        {
            SpannableString category1 = new SpannableString(Category_Title);
            category1.setSpan(new ForegroundColorSpan(itemTitleColor), 0, Category_Title.length(), 33);
            category1.setSpan(new AbsoluteSizeSpan(WeatherUtil.getInstance().convertSpToPx(getContext(), 17f)), 0, Category_Title.length(), 33);
            yardPoundUnitText.append(category1);
        }

        yardPoundUnitText.append("\n");

        {
            SpannableString category2 = new SpannableString(Category_Unit);
            category2.setSpan(new ForegroundColorSpan(subColor), 0, Category_Unit.length(), 33);
            category2.setSpan(new AbsoluteSizeSpan(WeatherUtil.getInstance().convertSpToPx(getContext(), 13f)), 0, Category_Unit.length(), 33);

            yardPoundUnitText.append(category2);
        }


        return yardPoundUnitText;
    }

    /**
     * Builds only the 17 sp title with no newline or subtitle, yet `onMeasure` still reserves the
     * gap and subtitle height below it.
     */
    public final SpannableStringBuilder buildCustomUnitText() {
        String Category_Title = "";

        int itemTitleColor;

        if (SettingsDatabase.getDatabase(getContext()).isDarkTheme()) {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text_dark);
        } else {
            itemTitleColor = ContextCompat.getColor(getContext(), R.color.fassdk_setting_list_text);
        }

        Resources resources = getContext().getResources();

        SpannableStringBuilder yardPoundUnitText = new SpannableStringBuilder();

        {
            Category_Title = resources.getString(R.string.weatherlib_unit_setting_title_custom);
        }

        {
            SpannableString category1 = new SpannableString(Category_Title);
            category1.setSpan(new ForegroundColorSpan(itemTitleColor), 0, Category_Title.length(), 33);
            category1.setSpan(new AbsoluteSizeSpan(WeatherUtil.getInstance().convertSpToPx(getContext(), 17f)), 0, Category_Title.length(), 33);
            yardPoundUnitText.append(category1);
        }

        return yardPoundUnitText;
    }
}
