package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import event.AdapterItemEvent;

/**
 * A list adapter whose rows can be selected: in mode 2 (MODE_MULTI) any number of rows are picked
 * and their positions kept. The listeners object handed in is told when the list is scrolled to its
 * end, when it is an OnLoadMoreListener.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_IDLE = 0;
    public static final int MODE_MULTI = 2;

    /** Told when the list is scrolled to its last row. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public List items;
    public Object listeners;
    public int mode = MODE_IDLE;
    public final TreeSet<Integer> selectedPositions = new TreeSet<>();

    public BaseListAdapter(@Nullable List items) {
        this(items, null);
    }

    public BaseListAdapter(@Nullable List items, @Nullable Object listeners) {
        this(items, listeners, false);
    }

    public BaseListAdapter(@Nullable List items, @Nullable Object listeners, boolean stableIds) {
        this.items = items;
        this.listeners = listeners;
        setHasStableIds(stableIds);
    }

    @Nullable
    public abstract AdapterItemEvent getItem(int position);

    public int getMode() {
        return mode;
    }

    /** Leaving the selection mode forgets the picked rows. */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode != MODE_MULTI) selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        if (!selectedPositions.remove(position)) selectedPositions.add(position);
        notifyItemChanged(position);
    }

    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selectedPositions);
    }

    public void initLoadMoreListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy <= 0 || !(listeners instanceof OnLoadMoreListener) || !(view.getLayoutManager() instanceof LinearLayoutManager)) return;
                if (((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() == getItemCount() - 1) {
                    ((OnLoadMoreListener) listeners).onLoadMore();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }
}
