package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;

import app.listener.TodoEventListener;

import java.util.ArrayList;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ResourceLoader resourceLoader;
    public ArrayList<String> items;
    public TodoEventListener listener;

    public RecentSearchAdapter(Context context) {
        this.context = context;
        this.resourceLoader = ResourceLoader.createInstance(context);
    }

    public void setOnTodoListEventListener(TodoEventListener listener) {
        this.listener = listener;
    }

    public String getItem(int position) {
        // Returns null for an out-of-range position or before any data is set; binding then skips
        // setText.
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        String wordText = getItem(position);
        if (!TextUtils.isEmpty(wordText)) {
            viewHolder.wordView.setText(wordText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = resourceLoader.inflateLayout(context, "fassdk_todo_list_row_resent_search", parent, false);
        return new SearchViewHolder(view);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView wordView;
        public ImageView deleteButton;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row and the delete icon share this handler, and onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this);
            wordView = (TextView) resourceLoader.findViewById(itemView, "tv_search_word");

            deleteButton = (ImageView) resourceLoader.findViewById(itemView, "iv_delete_btn");
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This can be RecyclerView.NO_POSITION (-1) while the holder awaits layout, and it is
            // passed to the listener unchanged.
            int position = getBindingAdapterPosition();
            // The delete icon is matched by its resolved id; any other view is treated as the row
            // itself.
            if (v.getId() == resourceLoader.id.get("iv_delete_btn")) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        }
    }

    public void setListData(ArrayList<String> data) {
        // The list is created once, then cleared and refilled with the given entries, so callers'
        // lists are never held directly. Null data leaves it empty.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
