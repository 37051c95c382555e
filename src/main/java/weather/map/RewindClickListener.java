/*
 * Click listener that holds the airflow view, a calendar, two date formatters, a time zone and a
 * time label. On each click it hands them all, together with the clicked button, to the static
 * NullSchoolView.previousDay. The objects are kept by reference, so whatever previousDay changes
 * in them is shared with the code that passed them in.
 */
package weather.map;

import android.view.View;
import android.widget.TextView;

import com.valdavia.weatherlibrary.view.NullSchoolView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** The airflow map's rewind button: one day back. */
public class RewindClickListener implements View.OnClickListener {
    private final NullSchoolView view;
    private final Calendar calendar;
    private final SimpleDateFormat gmtSimpleDateFormat;
    private final TimeZone localTimeZone;
    private final SimpleDateFormat sdf;
    private final TextView timeView;

    public RewindClickListener(NullSchoolView view, Calendar calendar, SimpleDateFormat gmtSimpleDateFormat, TimeZone localTimeZone, SimpleDateFormat sdf, TextView timeView) {
        this.view = view;
        this.calendar = calendar;
        this.gmtSimpleDateFormat = gmtSimpleDateFormat;
        this.localTimeZone = localTimeZone;
        this.sdf = sdf;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View btn) {
        NullSchoolView.previousDay(view, calendar, gmtSimpleDateFormat, localTimeZone, sdf, timeView, btn);
    }
}
