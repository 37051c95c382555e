/*
 * Binds a list of DialogItem entries to menu rows in a RecyclerView. Each row is inflated by
 * layout name, and its text view shows the item's text with its icon at the start, with the item's
 * click listener on the whole row.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;

import java.util.List;

import app.dialog.DialogItem;

public class YoutubeMenuAdapter extends RecyclerView.Adapter<YoutubeMenuAdapter.MenuViewHolder> {

    @NonNull
    public final Context context;
    @NonNull
    public final List<DialogItem> items;

    public YoutubeMenuAdapter(@NonNull Context context, @NonNull List<DialogItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout, and the text view id in the holder, are resolved by name through
        // ResourceLoader. View types are ignored, so every row uses the same layout.
        View view = ResourceLoader.createInstance(viewGroup.getContext()).inflateLayout("fassdk_youtube_menu_item");
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // Listener, text and icon are set again on every bind, so a recycled row never keeps a
        // previous item's values. getIcon must return a drawable resource id.
        holder.itemView.setOnClickListener(items.get(position).getOnClickListener());
        holder.label.setText(items.get(position).getText());
        holder.label.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, items.get(position).getIcon()), null, null, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView label;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.label = itemView.findViewById(ResourceLoader.createInstance(itemView.getContext()).id.get("text"));
        }
    }
}
