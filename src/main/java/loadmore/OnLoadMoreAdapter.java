/*
 * Subclasses supply views, binding and the row count through the three Impl methods, which the
 * RecyclerView overrides call with this adapter. This base class adds tap handling and end-of-list
 * detection on top. A caller sets one listener with setOnClickEvent and calls initLoadMoreListener
 * once for the list; taps and load-more requests both go to that listener, which is read when each
 * event happens, so it may be set before or after binding.
 */
package loadmore;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows open their item when tapped (onClick) and that tells its listener when
 * the list is scrolled to its last row, so a caller that pages its data can add the next page.
 */
public abstract class OnLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a tapped row and of the list's end being reached. */
    public interface OnClickEventListener {
        void onClick(int position);

        /**
         * A default no-op, so listeners that only care about taps need not implement it.
         */
        default void onLoadMore() {
        }
    }

    /**
     * A raw public List shared with the caller; subclasses read it in their Impl methods, and
     * changes made to it show after the caller notifies the adapter.
     */
    public List data;
    public OnClickEventListener clickEvent;

    public OnLoadMoreAdapter(List data) {
        this.data = data;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, OnLoadMoreAdapter adapter, int viewType);

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder holder, OnLoadMoreAdapter adapter, int position);

    public abstract int getItemCountImpl(OnLoadMoreAdapter adapter);

    /** A tapped row; subclasses open its item. */
    public void onClick(int position) {
    }

    public void setOnClickEvent(OnClickEventListener event) {
        clickEvent = event;
    }

    /**
     * Every call adds another scroll listener, so calling it twice on the same list makes each
     * end-of-list event fire twice.
     */
    public void initLoadMoreListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only downward scrolls count, and only with a listener and a LinearLayoutManager
                // (GridLayoutManager is one too); the dy of 0 that comes after layout passes is
                // ignored.
                if (dy <= 0 || clickEvent == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // With 20 rows, load-more fires once row 19 is visible. It fires again on each
                // later downward scroll step while that row stays visible, so the listener may be
                // called several times before new rows arrive.
                if (last == getItemCount() - 1) clickEvent.onLoadMore();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A fresh click listener is set on every bind; reading the position when the tap happens,
        // not the bound position, keeps it right after rows move.
        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed and layout has not
            // run yet, so the tap is dropped.
            if (pos == RecyclerView.NO_POSITION) return;
            // The subclass's onClick runs before the listener hears of the tap.
            onClick(pos);
            if (clickEvent != null) clickEvent.onClick(pos);
        });
        onBindViewHolderImpl(holder, this, position);
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this);
    }
}
