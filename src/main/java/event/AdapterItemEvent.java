/*
 * Every method has a default, so an implementer overrides only the behaviour it needs. The state
 * setters are empty, so a state changes only when both its getter and its setter are overridden.
 * The view holder hooks take the FastAdapter and the position, so an item can act on its own
 * binding.
 */
package event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.FastAdapter;

/**
 * A row of a FastAdapter list: its layout and view type, its view holder's life cycle and the
 * states (selectable, draggable, swipeable, enabled, hidden) the list asks of it. The defaults
 * are those of a model that carries data only: no layout or view holder of its own, selectable
 * and enabled, never dragged, swiped or hidden, spanning the span it is given, and always
 * notifying a change.
 */
public interface AdapterItemEvent {
    default int getLayoutRes() {
        return 0;
    }

    default int getItemViewType() {
        return 0;
    }

    /**
     * The default creates no holder; an item that is meant to be shown needs its own holder along
     * with its layout.
     */
    default RecyclerView.ViewHolder createViewHolder(View v, FastAdapter fastAdapter) {
        return null;
    }

    default void bindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
    }

    default void unbindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {
    }

    default void onViewAttached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {
    }

    default void onViewDetached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position) {
    }

    default boolean isSelectable() {
        return true;
    }

    /**
     * Because the setter does nothing by default, setSelectable(false) followed by isSelectable()
     * still returns true.
     */
    default void setSelectable(boolean selectable) {
    }

    default boolean isDraggable() {
        return false;
    }

    default void setDraggable(boolean draggable) {
    }

    default boolean isSwipeable() {
        return false;
    }

    default void setSwipeable(boolean swipeable) {
    }

    default boolean isEnabled() {
        return true;
    }

    default void setEnabled(boolean enabled) {
    }

    default boolean isHidden() {
        return false;
    }

    default void setHidden(boolean hidden) {
    }

    /**
     * The default returns the whole span count, so with 3 spans an item fills all 3 and takes a
     * full row.
     */
    default int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    /**
     * This always returns true, whichever item it is compared with.
     */
    default boolean shouldNotifyChange(AdapterItemEvent item) {
        return true;
    }

    /**
     * Null means the item gives no bubble text.
     */
    default String getBubbleText(int position) {
        return null;
    }
}
