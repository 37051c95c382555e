/*
 * Binds a list of IdiomModel items to rows of a load-more RecyclerView, each showing a 1-based
 * number, the sound and idiom text, a bookmark checkbox and a correctness icon whose states
 * IdiomDatabase supplies by item id. When the context is IdiomStudyResultActivity, a row instead
 * shows the answer the user picked, read from IdiomStudyFragment's static lists at the same
 * position, and shows the correct answer above it when the item is not marked correct. In other
 * screens a one-shot pre-draw listener picks a one- or two-line layout and colors the idiom.
 * onClick opens IdiomDetailsActivity, and setList followed by refresh swaps the list and redraws
 * it.
 */
package app.idiom.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyResultActivity;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import idiom.IdiomStudyFragment;
import idiom3.IdiomDatabase;
import idiom3.IdiomSettings;
import loadmore.OnLoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class IdiomListAdapter2 extends OnLoadMoreAdapter {
    public Context context;
    public ArrayList<IdiomModel> list;
    /**
     * Every row shares this field: each bind and each pre-draw callback overwrites it, so it only
     * holds the most recently built text.
     */
    public Spannable spannable;

    /**
     * The list is kept by reference and must be an ArrayList, or the cast throws
     * ClassCastException; this constructor installs no load-more listener.
     */
    public IdiomListAdapter2(Context context, List list) {
        super(list);
        this.context = context;
        this.list = (ArrayList<IdiomModel>) list;
    }
    /**
     * Also hands the RecyclerView to the base class's initLoadMoreListener.
     */
    public IdiomListAdapter2(Context context, List list, RecyclerView recyclerView) {
        super(list);
        this.context = context;
        this.list = (ArrayList<IdiomModel>) list;
        initLoadMoreListener(recyclerView);
    }

    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {

        // A null list yields zero rows instead of throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void setOnClickEvent(OnClickEventListener onClickEventListener) {
        super.setOnClickEvent(onClickEventListener);
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, OnLoadMoreAdapter adapter, int position) {
        IdiomViewHolder idiomViewHolder = (IdiomViewHolder) holder;
        // Clears any pressed state that a recycled row view may still carry.
        idiomViewHolder.itemView.setPressed(false);
        idiomViewHolder.tv_idiom_main_list_num.setText(position + 1 + ".");
        String sound = list.get(position).getSound();
        String idiom = list.get(position).getIdiom();
        // Three spaces separate the parts, and the one-line span starts at sound.length() + 2. For
        // example, a 4-character sound and a 4-character idiom give an 11-character string colored
        // from index 6 to 11, which covers the third space and the idiom.
        String soundIdiom = sound + "   " + idiom;
        spannable = new SpannableString(soundIdiom);
        if (context instanceof IdiomStudyResultActivity) {
            // The size check stops a position beyond the static study lists from indexing past
            // their end; in that case neither the answer line nor the sound text is touched.
            if (IdiomStudyFragment.mStudyTypeList != null && IdiomStudyFragment.mStudyTypeList.size() > position) {
                String title = "";
                String sub = "";
                // For this type, both lines put the sound before the idiom only when the
                // example-sound setting is on; otherwise they show the idiom alone. sub takes the
                // user's pick from mSelectedList at the same position.
                if (IdiomStudyFragment.mStudyTypeList.get(position) == 0) {
                    String tmp = IdiomSettings.getInstance(context).isShowExampleSound() ? soundIdiom : (idiom);
                    title = "(정답) " + tmp;
                    tmp = IdiomSettings.getInstance(context).isShowExampleSound() ? IdiomStudyFragment.mSelectedList.get(position).getSound()
                            + "   " + IdiomStudyFragment.mSelectedList.get(position).getIdiom() : (IdiomStudyFragment.mSelectedList.get(position).getIdiom());
                    sub = tmp;
                } else if (IdiomStudyFragment.mStudyTypeList.get(position) == 1) {
                    title = "(정답) " + sound;
                    sub = IdiomStudyFragment.mSelectedList.get(position).getSound();
                } else if (IdiomStudyFragment.mStudyTypeList.get(position) == 2) {
                    title = "(정답) " + idiom;
                    sub = IdiomStudyFragment.mSelectedList.get(position).getIdiom();
                }
                // The correct-answer line appears only when IdiomDatabase does not mark this item
                // id as correct; otherwise it is hidden, so a recycled row does not keep it.
                if (!IdiomDatabase.getInstance(context).isCorrect(list.get(position).getId())) {
                    idiomViewHolder.tv_idiom_main_list_answer.setText(title);
                    idiomViewHolder.tv_idiom_main_list_answer.setVisibility(View.VISIBLE);
                } else {
                    idiomViewHolder.tv_idiom_main_list_answer.setVisibility(View.GONE);
                }
                // The sound view shows the user's chosen answer rather than this item's own text.
                idiomViewHolder.tv_idiom_main_list_sound.setText(sub);
            }
        } else {
            idiomViewHolder.tv_idiom_main_list_answer.setVisibility(View.GONE);
        }
        // Once laid out, show sound and idiom on one line if they fit, otherwise put the idiom on its own line
        idiomViewHolder.tv_idiom_main_list_sound.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    // Runs at most once per registration because it removes itself first;
                    // returning true lets the frame draw.
                    @Override
                    public boolean onPreDraw() {
                        ((IdiomViewHolder) holder).tv_idiom_main_list_sound.getViewTreeObserver().removeOnPreDrawListener(this);
                        // A study-result row keeps the answer the user chose.
                        if (context instanceof IdiomStudyResultActivity) return true;
                        // The one-line form needs both a current line count of at most one and a
                        // sound shorter than 8 characters. A 7-character sound that fits
                        // qualifies, while an 8-character sound always takes the two-line form.
                        if (((IdiomViewHolder) holder).tv_idiom_main_list_sound.getLineCount() <= 1 && sound.length() < 8) {
                            spannable = new SpannableString(soundIdiom);
                            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                    RManager.getColorID(context, "fassdk_idiom_idiom_color"))), sound.length() + 2, soundIdiom.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((IdiomViewHolder) holder).tv_idiom_main_list_sound.setText(spannable);
                        } else {
                            // In the two-line form the span starts at sound.length() and covers
                            // the newline and the idiom; for example, a sound and an idiom of 4
                            // characters each color indices 4 to 9.
                            String newSoundIdiom = sound + "\n" + idiom;
                            spannable = new SpannableString(newSoundIdiom);
                            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                    RManager.getColorID(context, "fassdk_idiom_idiom_color"))), sound.length(), newSoundIdiom.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((IdiomViewHolder) holder).tv_idiom_main_list_sound.setText(spannable);
                        }
                        return true;
                    }
                });

        // Drops any checked-change listener left from an earlier bind before loadBookmark sets
        // this checkbox, so that change is not reported for another item.
        idiomViewHolder.cb_idiom_main_list_bookmark.setOnCheckedChangeListener(null);
        // The surrounding layout flips the checkbox, so a tap anywhere in it toggles the bookmark.
        idiomViewHolder.rl_idiom_main_list_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((IdiomViewHolder) holder).cb_idiom_main_list_bookmark.isChecked())
                    ((IdiomViewHolder) holder).cb_idiom_main_list_bookmark.setChecked(false);
                else
                    ((IdiomViewHolder) holder).cb_idiom_main_list_bookmark.setChecked(true);
            }
        });
        // Bookmark and correctness state are read from the database singleton by item id, after
        // the listener reset above.
        IdiomDatabase.getInstance(context).loadBookmark(idiomViewHolder.cb_idiom_main_list_bookmark, list.get(position).getId());
        IdiomDatabase.getInstance(context).loadCorrect(context, idiomViewHolder.iv_idiom_main_list_correct, list.get(position).getId());
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, OnLoadMoreAdapter adapter, int viewType) {
        // The layout is resolved by name through RManager and inflated without attaching, so
        // RecyclerView can add it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(context, "fassdk_idiom_list_item"), parent, false);

        return new IdiomViewHolder(itemView);
    }

    public class IdiomViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_idiom_main_list_num, tv_idiom_main_list_answer;
        public TextView tv_idiom_main_list_sound;
        public RelativeLayout rl_idiom_item_list;
        public CardView cv_idiom_itme_list;
        public RelativeLayout rl_idiom_main_list_bookmark;
        public ImageView iv_idiom_main_list_correct;
        public CheckBox cb_idiom_main_list_bookmark;
        public View view_idiom_main_list_line;


        public IdiomViewHolder(View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView);
            rl_idiom_item_list = itemView.findViewById(RManager.getID(context, "rl_idiom_item_list"));
            cv_idiom_itme_list = itemView.findViewById(RManager.getID(context, "cv_idiom_itme_list"));
            tv_idiom_main_list_num = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_num"));
            iv_idiom_main_list_correct = itemView.findViewById(RManager.getID(context, "iv_idiom_main_list_correct"));
            tv_idiom_main_list_sound = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_sound"));
            tv_idiom_main_list_answer = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_answer"));
            rl_idiom_main_list_bookmark = itemView.findViewById(RManager.getID(context, "rl_idiom_main_list_bookmark"));
            cb_idiom_main_list_bookmark = itemView.findViewById(RManager.getID(context, "cb_idiom_main_list_bookmark"));
            view_idiom_main_list_line = itemView.findViewById(RManager.getID(context, "view_idiom_main_list_line"));
        }
    }

    /**
     * Positions at or past the list end open nothing. The search screen, and the main screen in
     * "bookmark" display mode, pass the whole list and true as the last flag; every other case
     * passes a null list and false for both flags.
     */
    public void onClick(int position) {
        if (null != list && list.size() > position) {
            if (context instanceof IdiomSearchActivity)
                IdiomDetailsActivity.startActivity(context, list.get(position), list, position, false, true);
            else if (context instanceof IdiomMainActivity && ((IdiomMainActivity) context).getDispalyMode().equals("bookmark"))
                IdiomDetailsActivity.startActivity(context, list.get(position), list, position, false, true);
            else
                IdiomDetailsActivity.startActivity(context, list.get(position), null, position, false, false);
        }
    }

    /**
     * Replaces the reference only; nothing redraws until refresh or another notify call.
     */
    public void setList(ArrayList<IdiomModel> list) {
        this.list = list;
    }

    public ArrayList<IdiomModel> getList() {
        return list;
    }

    public void refresh() {
        if (list != null) {
            // Reports the last index as inserted, then the whole data set as changed; with a null
            // list nothing is reported.
            notifyItemInserted(list.size() - 1);
            notifyDataSetChanged();
        }
    }



}
