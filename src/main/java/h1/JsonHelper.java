/*
 * One stateless method picks the next id through the given database helper and writes it back
 * there, so all the state lives in that helper.
 */
package h1;

import android.content.Context;

import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;

/**
 * Base of the study contents' notification managers: which item the notification shows next.
 */
public class JsonHelper {

    /**
     * Moves the notification on to the next item the user has not seen: a new item first, else
     * the first unseen item of the display list; its id is kept for the notification and returned.
     */
    public int checkIsSeeing(Context context, SdkDatabaseHelper db) {
        int id = db.getNewDataId();
        // A result of -1 is taken as "no new item", so the id at the position that
        // getOrderForCompare gives is used instead.
        if (id == -1) id = db.getIdFromPosition(db.getOrderForCompare());
        db.setNotiData(id);
        return id;
    }
}
