/*
 * Base adapter that stores the context and a name-based resource loader for subclasses to inflate
 * layouts, find views and read strings. Its own create, bind and count methods are placeholders
 * (no rows, a null holder), so subclasses override all three.
 */
package chub.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final Context context;
    public final ResourceLoader resourceLoader;

    public NewsListAdapter(Context context)
    {
        this.context = context;
        // One loader is created per adapter and shared by all of its holders.
        this.resourceLoader = ResourceLoader.createInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

    }

    @Override
    public int getItemCount()
    {
        return 0;
    }
}
