/*
 * Backs a RecyclerView list of BravolorModel rows with load-more support from OnLoadMoreAdapter,
 * reading and binding items from the shared list field. Each bind fills the number, category,
 * title and subtitle, then asks BravolorStudyProvider for the bookmark and correct-answer state of
 * the item's id. The kind of Activity held in context decides three things: the title color,
 * whether the new badge can show, and the last flag passed when a row opens
 * BravolorDetailsActivity. ListViewHolder looks up its views by resource name through the outer
 * adapter's context, so context must be set before any holder is built, which both constructors
 * do.
 */
package app.bravolor.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorCategoryActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorStudyResultActivity;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import bravolor.BravolorDateUtil;
import bravolor.BravolorStudyProvider;

import java.util.ArrayList;
import java.util.List;

import loadmore.OnLoadMoreAdapter;

/**
 * Adapter for a RecyclerView over BravolorModel items. Every view and layout is looked up by
 * resource name through RManager with this adapter's context.
 */
public class BravolorListAdapter extends OnLoadMoreAdapter {

    /**
     * Used for resource lookups, for the instanceof checks that pick title color, badge visibility
     * and detail mode, and as the context that starts the details screen.
     */
    public Context context;
    public ArrayList<BravolorModel> list;
    /**
     * The data must be an ArrayList or the cast throws ClassCastException; the superclass and the
     * list field get the same object. This constructor does not call initLoadMoreListener, so no
     * load-more listener is attached to any RecyclerView.
     */
    public BravolorListAdapter(Context context, List data)
    {
        super(data);
        this.context = context;
        list = (ArrayList<BravolorModel>) data;
    }

    /**
     * Same as the two-argument constructor, but also passes recyclerView to initLoadMoreListener
     * after the fields are set.
     */
    public BravolorListAdapter(Context context, List data, RecyclerView recyclerView) {
        super(data);
        this.context = context;
        list = (ArrayList<BravolorModel>) data;
        initLoadMoreListener(recyclerView);

    }

    /**
     * Holds the row's views, found once when the holder is created so each bind only sets values
     * on them.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rl_bravolor_main_list_new;
        public TextView tv_bravolor_main_list_num;
        public ImageView iv_commosnsens_main_list_correct;
        public TextView tv_bravolor_main_list_category;
        public TextView tv_bravolor_main_list_title;
        public TextView tv_bravolor_main_list_subtitle;
        public RelativeLayout rl_bravolor_main_list_bookmark;
        public CheckBox cb_bravolor_main_list_bookmark;

        public CardView cv_bravolor_itme_list;
        public RelativeLayout rl_bravolor_item_list;


        public ListViewHolder(View view)
        {
            super(view);

            // Runs GraphicsUtil.setTypepace on the inflated row once, when the holder is created,
            // so rebinding a recycled row does not repeat it.
            GraphicsUtil.setTypepace(view);

            // Each id is resolved by name with the outer adapter's context, so these names must
            // match views in the layout inflated by onCreateViewHolderImpl.
            rl_bravolor_item_list = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"rl_bravolor_item_list"));
            cv_bravolor_itme_list = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"cv_bravolor_itme_list"));

            rl_bravolor_main_list_new = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"rl_bravolor_main_list_new"));
            tv_bravolor_main_list_num = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"tv_bravolor_main_list_num"));
            iv_commosnsens_main_list_correct = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"iv_commosnsens_main_list_correct"));
            tv_bravolor_main_list_category = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"tv_bravolor_main_list_category"));
            tv_bravolor_main_list_title = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"tv_bravolor_main_list_title"));
            tv_bravolor_main_list_subtitle = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"tv_bravolor_main_list_subtitle"));
            rl_bravolor_main_list_bookmark = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"rl_bravolor_main_list_bookmark"));
            cb_bravolor_main_list_bookmark = view.findViewById(RManager.getID(getContext(BravolorListAdapter.this),"cb_bravolor_main_list_bookmark"));

        }

    }

    /**
     * viewType is ignored, so every row uses the same layout; passing false for attachToRoot
     * leaves attaching the row to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, OnLoadMoreAdapter adapter, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(RManager.getLayoutID(context,"fassdk_bravolor_list_item"), parent, false);
        holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holderValue, OnLoadMoreAdapter adapter, int position) {
        ((ListViewHolder)holderValue).itemView.setPressed(false);
        // The row number is one-based, so position 0 shows "1." and position 9 shows "10.".
        try {
            ((ListViewHolder)holderValue).tv_bravolor_main_list_num.setText(String.valueOf((position + 1) + "."));
            ((ListViewHolder)holderValue).tv_bravolor_main_list_category.setText(list.get(position).getCategory());
            ((ListViewHolder)holderValue).tv_bravolor_main_list_title.setText(list.get(position).getTitle());

            // The wrong-answer color applies only inside BravolorStudyResultActivity. The else
            // branch must reset the normal color, or a recycled row would keep red text.
            if (context instanceof BravolorStudyResultActivity && !BravolorStudyProvider.getInstance(context).isCorrect(list.get(position).getId())) {
                ((ListViewHolder) holderValue).tv_bravolor_main_list_title.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_bravolor_wrong_result")));
            } else {
                ((ListViewHolder) holderValue).tv_bravolor_main_list_title.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_bravolor_list_title")));
            }

            // Only a null subtitle hides the row; an empty string stays VISIBLE with no text. Both
            // branches are needed so a recycled holder does not keep the previous item's
            // visibility.
            if(list.get(position).getSubTitle() == null){
                ((ListViewHolder)holderValue).tv_bravolor_main_list_subtitle.setVisibility(View.GONE);
                ((ListViewHolder)holderValue).tv_bravolor_main_list_subtitle.setText("");
            }else{
                ((ListViewHolder)holderValue).tv_bravolor_main_list_subtitle.setVisibility(View.VISIBLE);
                ((ListViewHolder)holderValue).tv_bravolor_main_list_subtitle.setText(list.get(position).getSubTitle());
            }

            ((ListViewHolder)holderValue).cb_bravolor_main_list_bookmark.setOnCheckedChangeListener(null);
            ((ListViewHolder)holderValue).rl_bravolor_main_list_bookmark.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind and captures this bind's holder; the
                // checked-change listener was cleared just before, so the recycled checkbox
                // carries none from its last row while its state is set.
                @Override
                public void onClick(View v) {

                    // A tap anywhere in the bookmark area flips the checkbox, so the area acts as
                    // a larger touch target for it.
                    if(((ListViewHolder)holderValue).cb_bravolor_main_list_bookmark.isChecked()){
                        ((ListViewHolder)holderValue).cb_bravolor_main_list_bookmark.setChecked(false);
                    }else{
                        ((ListViewHolder)holderValue).cb_bravolor_main_list_bookmark.setChecked(true);
                    }
                }
            });

            // The badge shows only when the item's date counts as new and the screen is the main
            // or category Activity; every other case sets INVISIBLE, which keeps the badge's space
            // in the layout.
            if(BravolorDateUtil.isUpdateNew(list.get(position).getDate())){
                if(context instanceof BravolorMainActivity || context instanceof BravolorCategoryActivity){
                    ((ListViewHolder)holderValue).rl_bravolor_main_list_new.setVisibility(View.VISIBLE);
                }else{
                    ((ListViewHolder)holderValue).rl_bravolor_main_list_new.setVisibility(View.INVISIBLE);
                }
            }else{
                ((ListViewHolder)holderValue).rl_bravolor_main_list_new.setVisibility(View.INVISIBLE);
            }

            // Bookmark state is applied after the listener was cleared, so setting the checkbox
            // here triggers no listener left from a previous row.
            loadBookmark2(((ListViewHolder)holderValue),  list , position);

            // Sets the correct-answer icon for this item's id; it runs last, so an earlier
            // NullPointerException leaves it unset.
            BravolorStudyProvider.getInstance(this.context).loadCorrect(this.context, ((ListViewHolder)holderValue).iv_commosnsens_main_list_correct, list.get(position).getId());
        }catch(NullPointerException e){

            // Only NullPointerException is caught; the row stays partly bound with whatever was
            // set before the failure.
            e.printStackTrace();

        }
    }

    /**
     * Ids follow position, not item identity, so moving an item changes its id.
     */
    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setOnClickEvent(OnClickEventListener event) {
        super.setOnClickEvent(event);
    }

    /**
     * A null list gives zero rows instead of throwing.
     */
    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {
        if(list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Does nothing when list is null; otherwise the notifyDataSetChanged call rebinds every
     * visible row.
     */
    public void refresh() {
        if(list != null){
            notifyItemInserted(list.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Works on the list passed in, not the field. It does nothing when pos is not below the list
     * size. The last flag is true everywhere except in BravolorMainActivity when its display mode
     * is not "bookmark".
     */
    public final void openDetail(ArrayList<BravolorModel> list , int pos){

        if(list != null && list.size() > pos){

            if (!(context instanceof BravolorMainActivity)) {
                BravolorDetailsActivity.startActivity(context, list.get(pos), list, pos, false, true);
            }else{
                // For example, in BravolorMainActivity with mode "bookmark" the flag is true, and
                // with any other mode it is false.
                if(((BravolorMainActivity) context).getDispalyMode().equals("bookmark")){
                    BravolorDetailsActivity.startActivity(context, list.get(pos), list, pos, false, true);
                }else{
                    BravolorDetailsActivity.startActivity(context, list.get(pos), list, pos, false, false);
                }
            }

        }

    }

    /**
     * Sets the checkbox from the provider's stored bookmark state for the item id at position.
     */
    public final void loadBookmark2(ListViewHolder holderValue, ArrayList<BravolorModel> list , int position){

        BravolorStudyProvider.getInstance(this.context).loadBookmark(holderValue.cb_bravolor_main_list_bookmark, list.get(position).getId());

    }

    /**
     * Opens the detail screen for pos in this adapter's own list.
     */
    public void onClick(int pos) {
        openDetail(list , pos);
    }

    public ArrayList<BravolorModel> getList() {
        return list;
    }

    /**
     * Replaces only this field; the list handed to the superclass in the constructor is not
     * changed here.
     */
    public void setList(ArrayList<BravolorModel> list) {
        this.list = list;
    }

    /**
     * Static accessor the inner holder uses to reach the outer adapter's context.
     */
    public static Context getContext(BravolorListAdapter adapter) {
        return adapter.context;
    }
}
