/*
 * Keeps a reference to the RecyclerView between the attach and detach callbacks, and
 * getRecyclerView exposes it to subclasses and their holders.
 */
package k2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that knows the RecyclerView it is attached to (null while detached), for the holders
 * that size themselves from its layout manager.
 */
public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so the adapter stops holding the view; if it was attached to two views, the
        // field holds the later one and a detach from either clears it.
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
