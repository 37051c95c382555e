/*
 * Backs a RecyclerView of search results with load-more support, highlighting findText in each
 * title and explanation through TextHelper.findText. The explanation is the item's text with a
 * formatted reporter line appended when a reporter name exists. Whether the explanation row shows
 * depends on the boolean TextHelper.findText returns for it. Tapping a row opens
 * BravolorDetailsActivity with the same list, the position and the search text.
 */
package app.bravolor.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import loadmore.OnLoadMoreAdapter;

public class BravolorSearchAdapter extends OnLoadMoreAdapter {

    public Context context;
    public ArrayList<BravolorModel> list;
    /**
     * Search text used both for highlighting during bind and as an argument when opening details.
     */
    public String findText;

    /**
     * The data must be an ArrayList or the cast throws ClassCastException; the superclass and the
     * list field share that object.
     */
    public BravolorSearchAdapter(Context context, List data, String findText, RecyclerView recyclerView)
    {
        super(data);

        this.context = context;
        this.list = (ArrayList<BravolorModel>) data;
        this.findText = findText;
        initLoadMoreListener(recyclerView);

    }

    public class SearchViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_common_search_title;
        public TextView tv_common_search_explain;


        public SearchViewHolder(View view)
        {
            super(view);

            GraphicsUtil.setTypepace(view);

            tv_common_search_title = view.findViewById(RManager.getID(getContext(BravolorSearchAdapter.this),"tv_common_search_title"));
            tv_common_search_explain = view.findViewById(RManager.getID(getContext(BravolorSearchAdapter.this),"tv_common_search_explain"));

        }

    }

    /**
     * viewType is ignored; every result uses the same search row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, OnLoadMoreAdapter adapter, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(RManager.getLayoutID(context,"fassdk_common_list_item_search"), parent, false);
        holder = new SearchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holderValue, OnLoadMoreAdapter adapter, int position) {
        try {
            String movieName = list.get(position).getTitle();
            // The title always stays visible; the highlight color and the final flag passed here
            // differ from the explanation call below.
            TextHelper.findText(((SearchViewHolder) holderValue).tv_common_search_title, movieName, findText , 0xFFE1D6FA , true);

            String user = list.get(position).getReportUserName();
            // TextUtils.isEmpty treats both null and "" as no reporter, so only a named reporter
            // adds the formatted string.
            String explain = list.get(position).getExplain() + ((!TextUtils.isEmpty(user))?context.getString(RManager.getStringID(context ,"fassdk_bravolor_report_user_detail"), user):"");
            // The boolean returned by findText decides whether the explanation row is shown.
            if (TextHelper.findText(((SearchViewHolder) holderValue).tv_common_search_explain, explain, findText, 0xFF604B8C, false)) {
                ((SearchViewHolder) holderValue).tv_common_search_explain.setVisibility(View.VISIBLE);
            } else {
                ((SearchViewHolder) holderValue).tv_common_search_explain.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception during bind is printed and swallowed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Reads list without a null check, so list must not be null whenever the item count is
     * requested.
     */
    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {
        return list.size();
    }

    /**
     * The notifyDataSetChanged call rebinds all visible rows.
     */
    public void refresh() {
        notifyItemInserted(list.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when pos is not below the size of the given list; otherwise it passes findText
     * through to the details screen.
     */
    public final void openDetail(ArrayList<BravolorModel> list , int pos){

        if(list != null && list.size() > pos){
            BravolorDetailsActivity.startActivity(context , list.get(pos), list , pos , findText, false, true);
        }
    }

    public void onClick(int pos) {
        openDetail(list , pos);
    }


    public ArrayList<BravolorModel> getList() {
        return list;
    }

    public void setList(ArrayList<BravolorModel> list) {
        this.list = list;
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep their old highlighting
     * until rebound.
     */
    public void setFindStr(String findStr){
        this.findText = findStr;
    }

    public static Context getContext(BravolorSearchAdapter adapter) {
        return adapter.context;
    }


}
