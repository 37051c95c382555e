/*
 * A RecyclerView row holder that also keeps the BaseListAdapter passed to it, so code working on a
 * row can reach its list's adapter.
 */
package viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;

/**
 * A row of a BaseListAdapter, knowing its adapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final BaseListAdapter adapter;

    public BaseViewHolder(@NonNull View itemView, BaseListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }
}
