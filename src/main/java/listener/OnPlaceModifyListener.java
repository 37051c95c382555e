/*
 * Adding passes nothing; removing passes the FineDustItem that was removed.
 */
package listener;

import weather.data.FineDustItem;

/** A dust station was added to or removed from the saved places. */
public interface OnPlaceModifyListener {
    void onAddPlace();

    void onDeletePlace(FineDustItem item);
}
