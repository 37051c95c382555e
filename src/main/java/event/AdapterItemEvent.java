package event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.FastAdapter;

/**
 * A row of a FastAdapter list: its layout and view type, its view holder's life cycle and the
 * states (selectable, draggable, swipeable, enabled, hidden) the list asks of it.
 */
public interface AdapterItemEvent {
    int getLayoutRes();

    int getItemViewType();

    RecyclerView.ViewHolder createViewHolder(View v, FastAdapter fastAdapter);

    void bindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position, List payloads);

    void unbindViewHolder(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position);

    void onViewAttached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position);

    void onViewDetached(FastAdapter fastAdapter, RecyclerView.ViewHolder holder, int position);

    boolean isSelectable();

    void setSelectable(boolean selectable);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    boolean isSwipeable();

    void setSwipeable(boolean swipeable);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getSpanSize(int spanCount, int position);

    boolean shouldNotifyChange(AdapterItemEvent item);

    String getBubbleText(int position);
}
