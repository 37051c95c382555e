package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView adapter that AdapterItemEvent rows are bound through.
 */
public abstract class FastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
