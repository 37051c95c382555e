/*
 * Lists search results in a load-more RecyclerView. Each row shows an item's sound with
 * occurrences of findStr highlighted by TextHelper, plus its explanation, which appears only when
 * findText reports a match there. A tap opens IdiomDetailsActivity with the whole list, the
 * position and the search string. setList and setFindStr only replace fields, so refresh must
 * follow for rows to change.
 */
package app.idiom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import loadmore.OnLoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends OnLoadMoreAdapter {
    public Context context;
    public ArrayList<IdiomModel> list;

    public String findStr = null;

    public SearchResultAdapter(Context context, List list, String findStr) {
        super(list);
        this.context = context;
        this.list = (ArrayList<IdiomModel>) list;
        this.findStr = findStr;
    }

    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {
        // There is no null check, so the list must be set before the RecyclerView asks for a
        // count.
        return list.size();
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, OnLoadMoreAdapter adapter, int position) {
        String itemStr = list.get(position).getSound();
        SearchViewHolder viewHolder = (SearchViewHolder) holder;

        // The title's findText result is ignored, so this code never changes the title's
        // visibility.
        TextHelper.findText(viewHolder.tv_common_search_title,
                itemStr, findStr, 0xFFCAF1AA,true);

        // Visibility is set on every bind, so a recycled row never keeps the state of an earlier
        // item.
        if (TextHelper.findText(viewHolder.tv_common_search_explain, list.get(position).getExplain(), findStr, 0xFF277400,false))
            viewHolder.tv_common_search_explain.setVisibility(View.VISIBLE);
        else
            viewHolder.tv_common_search_explain.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, OnLoadMoreAdapter adapter, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(context, "fassdk_common_list_item_search"), parent, false);

        return new SearchViewHolder(itemView);
    }

    public void onClick(int position) {
        openDetail(list, position);
    }

    public final void openDetail(ArrayList<IdiomModel> list, int position) {
        // Positions at or past the list end open nothing; findStr is passed along with the list.
        if (null != list && list.size() > position) {
            IdiomDetailsActivity.startActivity(context, list.get(position), list, position, findStr,false, true);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_common_search_title, tv_common_search_explain;

        public SearchViewHolder(View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView);
            tv_common_search_title = itemView.findViewById(RManager.getID(context, "tv_common_search_title"));
            tv_common_search_explain = itemView.findViewById(RManager.getID(context, "tv_common_search_explain"));
        }
    }

    public void setList(ArrayList<IdiomModel> list) {
        this.list = list;
    }

    public void setFindStr(String findStr) {
        this.findStr = findStr;
    }
    public ArrayList<IdiomModel> getList() {
        return list;
    }

    public void refresh() {
        // Needs a non-null list; it reports the last index as inserted, then a full data change.
        notifyItemInserted(list.size() - 1);
        notifyDataSetChanged();
    }

}
