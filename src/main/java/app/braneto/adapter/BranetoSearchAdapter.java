/*
 * Shows search results as rows: a title made of hanja, means and sound, and an example-meaning
 * line, with the search string highlighted in both through TextHelper.findText. The example line
 * is only shown when findText reports true for it. The paging hooks come from OnLoadMoreAdapter. A
 * click opens the details screen with the full list, the position and the search string.
 */
package app.braneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import loadmore.OnLoadMoreAdapter;

public class BranetoSearchAdapter extends OnLoadMoreAdapter {

    public ArrayList<BranetoModel> list;
    public Context context;

    /**
     * Read at each bind and on each click; setFindStr alone does not rebind rows already drawn.
     */
    public String findString;

    /**
     * The list must be an ArrayList of BranetoModel, or the cast throws ClassCastException.
     */
    public BranetoSearchAdapter(Context context, List list, String findString) {
        super(list);
        this.context = context;
        this.list = (ArrayList<BranetoModel>) list;
        this.findString = findString;
    }

    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {
        return this.list.size();
    }


    public void setList(ArrayList<BranetoModel> list) {
        this.list = list;
    }

    public ArrayList<BranetoModel> getList() {
        return this.list;
    }

    /**
     * Means and sound only, without the hanja that the row title includes.
     */
    public String getTitle(int position) {
        return this.list.get(position).getMeans() + " " + this.list.get(position).getSound();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent,
                                                          OnLoadMoreAdapter adapter,
                                                          int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(this.context, "fassdk_common_list_item_search"), parent, false);
        return new SearchViewHolder(view);
    }

    /**
     * Unlike the list adapter's refresh there is no null check, so the list must be set first; an
     * empty list passes -1 to the insert notify.
     */
    public void refresh() {
        notifyItemInserted(this.list.size() - 1);
        notifyDataSetChanged();
    }

    public void setFindStr(String findString) {
        this.findString = findString;
    }

    @Override
    public void onBindViewHolderImpl(
            RecyclerView.ViewHolder holder,
            OnLoadMoreAdapter adapter,
            int position) {

        // The three parts are joined by single spaces, and the highlight search runs over this
        // combined text.
        String item_title = this.list.get(position).getHanja() + " " + this.list.get(position).getMeans() + " " + this.list.get(position).getSound();

        // Highlight colors for the matched search text
        TextHelper.findText(((SearchViewHolder) holder).tv_common_search_title, item_title, findString, -7767, true);
        // The title is always visible whatever findText returns; only the example line depends on
        // the result.
        if (TextHelper.findText(((SearchViewHolder) holder).tv_common_search_explain, this.list.get(position).getExample_means(), findString, 0xFFED7F00, false)) {
            ((SearchViewHolder) holder).tv_common_search_explain.setVisibility(View.VISIBLE);
        } else {
            ((SearchViewHolder) holder).tv_common_search_explain.setVisibility(View.GONE);
        }
    }

    public void onClick(int position) {
        if (this.list != null) {
            startDetailsActivity(this.list, position);
        }
    }

    /**
     * Positions at or past the end are ignored; the search string is passed on with the item and
     * list.
     */
    public final void startDetailsActivity(ArrayList<BranetoModel> list, int position) {
        if (list != null && list.size() > position) {
            BranetoDetailsActivity.startActivity(context, list.get(position), list, position, findString, false, true);

        }
    }

    /**
     * An inner class because its id lookups use the adapter's context.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_common_search_title;
        public TextView tv_common_search_explain;

        public SearchViewHolder(View view) {
            super(view);

            GraphicsUtil.setTypepace(view);

            tv_common_search_title = view.findViewById(RManager.getID(context, "tv_common_search_title"));
            tv_common_search_explain = view.findViewById(RManager.getID(context, "tv_common_search_explain"));
        }


    }
}
