/*
 * Parses the date as midnight in the default time zone and counts the whole days since then; null
 * or unparsable text is never new.
 */
package bravolor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The "new" rule of the content: an item dated (yyyy-MM-dd) less than 8 whole days ago, the same
 * rule by which SdkDatabaseHelper puts new items first in the display list.
 */
public class BravolorDateUtil {

    public static boolean isUpdateNew(String date) {
        if (date == null) return false;
        try {
            // A new SimpleDateFormat is made per call because its instances are not thread-safe.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            // toDays truncates: an item dated seven days back gives 7 at any hour today and is
            // new, while eight days back gives 8 and is not; a future date gives a negative count
            // and is new.
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - day.getTime()) < 8;
        } catch (ParseException e) {
            return false;
        }
    }
}
