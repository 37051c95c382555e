/*
 * Builds a five-row text table of fine-dust grades from one of two sets of thresholds, chosen by
 * isWho. The table and a title are passed to setPopup with no icon, and the parent dialog shows
 * them.
 */
package dialog;

import android.content.Context;

import com.lantatix.util.RManager;

/** The fine-dust grades of the standard in use (WHO or the Korean one): PM10 and PM2.5 limits per grade. */
public class FineDustGuideDialog extends WeatherPopupDialog {
    /**
     * Each array holds four upper bounds, which give five grades. The PM2.5 array must be as long
     * as the PM10 array of the same standard, because the loop indexes both by the PM10 length.
     */
    private static final int[] KMA_PM10 = {15, 30, 50, 100};
    private static final int[] KMA_PM25 = {7, 15, 25, 50};
    private static final int[] WHO_PM10 = {15, 30, 80, 150};
    private static final int[] WHO_PM25 = {7, 15, 35, 75};

    public FineDustGuideDialog(Context context, boolean isWho) {
        super(context);
        int[] pm10 = isWho ? WHO_PM10 : KMA_PM10;
        int[] pm25 = isWho ? WHO_PM25 : KMA_PM25;
        StringBuilder text = new StringBuilder("PM10 / PM2.5 (µg/m³)\n");
        // The loop runs from 0 to the array length inclusive, which makes five rows read from name
        // keys index1 to index5.
        for (int i = 0; i <= pm10.length; i++) {
            String name = RManager.getText(context, "weatherlib_grade_graph_index" + (i + 1));
            // The first row is open below, the last row is open above, and each middle row starts
            // one above the previous bound. For WHO: row 0 is "0-15 / 0-7", row 2 is "31-80 /
            // 16-35" and row 4 is "151- / 76-".
            String range = i == 0 ? "0-" + pm10[0] + " / 0-" + pm25[0]
                    : i == pm10.length ? (pm10[i - 1] + 1) + "- / " + (pm25[i - 1] + 1) + "-"
                    : (pm10[i - 1] + 1) + "-" + pm10[i] + " / " + (pm25[i - 1] + 1) + "-" + pm25[i];
            text.append('\n').append(name).append("  ").append(range);
        }
        setPopup(RManager.getText(context, isWho ? "weatherlib_dust_guide_who" : "weatherlib_dust_guide_kma"), text.toString(), 0);
    }
}
