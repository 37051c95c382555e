/*
 * Shows the title bar of the weather detail screen. setTitle inflates the title layout and shows
 * the location title. When the given zone differs from the device zone, it also reveals a clock,
 * and refreshTime writes the current HH:mm in that zone into it. Only setTitle assigns
 * clockContainer and clockView, so refreshTime does nothing until a title has been set for another
 * zone.
 */
package com.valdavia.weatherlibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import weather2.WeatherUtil;

public class WeatherDetailTitleBarView extends FrameLayout {

    /**
     * The zone used by refreshTime. setTitle replaces an empty value with the device zone ID when
     * the title is non-empty.
     */
    public String timeZoneId;
    public LinearLayout clockContainer;
    public TextView clockView;


    public WeatherDetailTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs clockContainer, clockView and a non-empty timeZoneId. Each call formats the current
     * instant, so repeated calls keep the clock current.
     */
    public void refreshTime(){
        if(clockContainer != null && clockView != null && !TextUtils.isEmpty(timeZoneId)) {
            String timePattern = "HH:mm";
            SimpleDateFormat dateFormat = WeatherUtil.getInstance().getTimeZoneDateFormat(timePattern, timeZoneId);
            String timeText = dateFormat.format(new Date());
            clockView.setText(timeText);
        }
    }

    /**
     * Replaces the bar's content with a freshly inflated layout on each call; if inflation returns
     * null, nothing changes. An empty title clears the text and stores timeZoneId unchanged.
     */
    public void setTitle(String title, String timeZoneId){
        View titleView = RManager.getLayout(this.getContext(), "weatherlib_detail_view_title_bar");
        if(null != titleView){
            TextView titleTextView = titleView.findViewById(
                    RManager.getID(this.getContext(), "tv_title_address_tv"));
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();

            this.removeAllViews();
            this.timeZoneId = timeZoneId;
            if(TextUtils.isEmpty(title)){
                titleTextView.setText("");
            }
            else {
                try {
                    Calendar currentCalendar = Calendar.getInstance();
                    if(!TextUtils.isEmpty(this.timeZoneId)){
                        // Another zone shows the clock and uses an 11dp top margin, so the title
                        // and the clock fit together. The same-zone and empty-zone cases use 17dp.
                        if(!this.timeZoneId.equals(currentCalendar.getTimeZone().getID())) {
                            clockContainer = titleView.findViewById(RManager.getID(getContext(), "ll_title_clock_container"));
                            clockContainer.setVisibility(View.VISIBLE);
                            clockView = titleView.findViewById(RManager.getID(getContext(), "tv_title_clock"));
                            refreshTime();
                            titleParams.topMargin = WeatherUtil.getInstance().convertDpToPx(getContext(), 11.0F);
                        }
                        else{
                            titleParams.topMargin = WeatherUtil.getInstance().convertDpToPx(getContext(), 17.0F);
                        }
                    }
                    else{
                        WeatherDetailTitleBarView.this.timeZoneId = currentCalendar.getTimeZone().getID();
                        titleParams.topMargin = WeatherUtil.getInstance().convertDpToPx(getContext(), 17.0F);
                    }
                    // For Asia/Seoul with a title that isProbablyKorean accepts, only the last two
                    // space-separated words are shown. For example, "A B C D" shows "C D", while
                    // "A B" is shown whole.
                    if (this.timeZoneId.equals("Asia/Seoul") && WeatherUtil.getInstance().isProbablyKorean(title)) {
                        String[] array = title.split(" ");
                        if (array.length > 2) {
                            titleTextView.setText(array[array.length - 2] + " " + array[array.length - 1]);
                        }
                        else {
                            titleTextView.setText(title);
                        }
                    }
                    else {
                        titleTextView.setText(title);
                    }
                }
                catch (Exception e){
                    // After a logged error, the layout is still attached with whatever text and
                    // margin had been set.
                    LogUtil.printStackTrace(e);
                }
            }
            titleTextView.setLayoutParams(titleParams);
            GraphicsUtil.setTypepace(titleView);
            this.addView(titleView);
        }
    }
}
