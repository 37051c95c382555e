/*
 * The touch callback passes the View and its MotionEvent; the yesterday callback passes nothing.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

/** Told by the detail page's short forecast: a touch inside it (the page stops refreshing on pull) and a tap on "yesterday". */
public interface WeatherDetailListener {
    void onScrollViewTouch(View v, MotionEvent event);

    void onYesterdayClick();
}
