/*
 * Callback that receives the dust stations found, as an ArrayList of FineDustItem.
 */
package weather.listener;

import java.util.ArrayList;
import weather.data.FineDustItem;

/** The fine-dust stations found. */
public interface FineDustCallback {
    void onSuccess(ArrayList<FineDustItem> items);
}
