/*
 * Shows BranetoModel entries as numbered list rows and fills the paging hooks of
 * OnLoadMoreAdapter: item count, holder creation and binding. Each bind builds a "means  sound"
 * text with the sound part colored by a span. A one-shot pre-draw listener then rebuilds that text
 * with a line break if the first version wrapped. The bookmark checkbox and the correct-answer
 * icon are filled from the BranetoStudyProvider instance, keyed by the model id. onClick opens
 * BranetoDetailsActivity and passes the whole list only from the search screen or the bookmark
 * display mode. The list field backs every method, and setList swaps it without notifying, so
 * refresh must follow.
 */
package app.braneto.adapter;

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

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoStudyResultActivity;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import loadmore.OnLoadMoreAdapter;
import s1.BranetoStudyProvider;

/**
 * Row adapter for BranetoModel entries, with paging through OnLoadMoreAdapter. Layout, colors
 * and click routing depend on the concrete type of the hosting Context, so the same adapter
 * behaves differently in the main, study-result and search screens.
 */
public class BranetoListAdapter extends OnLoadMoreAdapter {

    /**
     * Backs the count, binding, ids and clicks. It is read on every call, so a list swapped in by
     * setList counts at once but is only drawn after a notify.
     */
    public ArrayList<BranetoModel> list;

    public Context context;
    /**
     * Shared by all rows and reassigned on every bind and in every pre-draw callback, so it only
     * holds the last text built.
     */
    public Spannable spannable;

    /**
     * The list must really be an ArrayList of BranetoModel, or the cast throws
     * ClassCastException. This constructor attaches no load-more listener.
     */
    public BranetoListAdapter(Context context, List list) {
        super(list);
        this.context = context;
        this.list = (ArrayList<BranetoModel>) list;
    }

    /**
     * Same as the first constructor, but it also hooks paging to the given RecyclerView through
     * initLoadMoreListener.
     */
    public BranetoListAdapter(Context context, List list, RecyclerView recyclerView) {
        super(list);
        this.context = context;
        this.list = (ArrayList<BranetoModel>) list;
        initLoadMoreListener(recyclerView);
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void setOnClickEvent(OnClickEventListener onClickEvent) {
        super.setOnClickEvent(onClickEvent);
    }

    @Override
    public int getItemCountImpl(OnLoadMoreAdapter adapter) {
        // Reads the current list field, so a null list throws here.
        return this.list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent,
                                                          OnLoadMoreAdapter adapter,
                                                          int viewType) {
        // The layout is looked up by name through RManager against the adapter's context, not the
        // parent's.
        View view = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(this.context, "fassdk_braneto_list_item"), parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, OnLoadMoreAdapter adapter, int position) {

        // Margins are only adjusted on the main screen in "main" display mode; elsewhere the
        // layout params stay as inflated or as a recycled row left them.
        if (this.context instanceof BranetoMainActivity) {
            if (((BranetoMainActivity) this.context).getDispalyMode().equals("main")) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ((ListViewHolder) holder).rl_braneto_item_list.getLayoutParams();
                // Adds a bottom margin after every fourth row: position 7 gives 7 % 4 = 3 and gets
                // the margin, while position 8 gives 0 and is reset to zero. Position 999 also
                // gives 3 but is forced to zero, and position 0 is already covered by the modulo
                // test. The reset matters because recycled rows keep their old params.
                if (position == 0 || position % 4 != 3 || position == 999) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    // getDimension returns pixels as a float; the cast truncates it.
                    params.setMargins(0, 0, 0, (int) this.context.getResources().getDimension(RManager.getDimenID(this.context, "fassdk_braneto_list_margin")));
                }
                ((ListViewHolder) holder).rl_braneto_item_list.setLayoutParams(params);
                ((ListViewHolder) holder).rl_braneto_item_list.requestLayout();
            }
        }

        ((ListViewHolder) holder).itemView.setPressed(false);
        ((ListViewHolder) holder).tv_braneto_main_list_num.setText(String.valueOf(position + 1 + "."));

        ((ListViewHolder) holder).tv_braneto_main_list_hanja.setText(this.list.get(position).getHanja());
        // Captured here and reused by the pre-draw listener below, after this bind has returned.
        String means = this.list.get(position).getMeans();
        String sound = this.list.get(position).getSound();

        // Two spaces separate the parts, and the span starts at means.length() + 1. With means
        // "ab" and sound "c", the text is "ab  c" of length 5 and the span covers 3..5, the second
        // space and "c".
        String readText = means + "  " + sound;

        // On the study result screen, wrong answers show both texts in the wrong-answer color with
        // no span. Correct answers get the two-color text of the other screens, their colors set
        // again, since a recycled row may carry a wrong answer's.
        if (this.context instanceof BranetoStudyResultActivity) {
            // Correctness is looked up by model id, not by position.
            if (!BranetoStudyProvider.getInstance(context).isCorrect(this.list.get(position).getId())) {
                ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(readText);
                ((ListViewHolder) holder).tv_braneto_main_list_sound.setTextColor(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_result_wrong_text")));
                ((ListViewHolder) holder).tv_braneto_main_list_hanja.setTextColor(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_result_wrong_text")));
            } else {
                // Same two-color build as on the other screens, with both base colors set back to
                // the normal hanja color.
                spannable = new SpannableString(readText);
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_sound_color"))),
                        means.length() + 1,
                        readText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(spannable);
                ((ListViewHolder) holder).tv_braneto_main_list_sound.setTextColor(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_hanja_color")));
                ((ListViewHolder) holder).tv_braneto_main_list_hanja.setTextColor(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_hanja_color")));
            }
        } else {
            // The sound view's base color is not reset here, only the hanja color; the span alone
            // colors the sound part.
            spannable = new SpannableString(readText);
            spannable.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_sound_color"))),
                    means.length() + 1,
                    readText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(spannable);

            ((ListViewHolder) holder).tv_braneto_main_list_hanja.setTextColor(ContextCompat.getColor(this.context, RManager.getColorID(this.context, "fassdk_braneto_hanja_color")));

        }
        ((ListViewHolder) holder).tv_braneto_main_list_sound.setTag(Integer.valueOf(position));
        // When the text wraps, put the sound on its own line
        ((ListViewHolder) holder).tv_braneto_main_list_sound.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // The listener removes itself on its first call, so each bind adds exactly one check
            // that runs on the next draw.
            @Override
            public boolean onPreDraw() {
                ((ListViewHolder) holder).tv_braneto_main_list_sound.getViewTreeObserver().removeOnPreDrawListener(this);

                // The line count comes from the layout of the two-space text set during bind.
                if (((ListViewHolder) holder).tv_braneto_main_list_sound.getLineCount() > 1) {

                    // A local that shadows the outer text. Here the newline replaces the two
                    // spaces, so means.length() + 1 lands right after it: "ab\nc" has length 4 and
                    // the span covers 3..4, only "c".
                    String readText = means + "\n" + sound;

                    // Repeats the bind-time choice between wrong-answer and two-color styling for
                    // the wrapped text.
                    if (context instanceof BranetoStudyResultActivity) {
                        // The item is found through the position stored in the sound view's tag
                        // during bind.
                        if (!BranetoStudyProvider.getInstance(context).isCorrect(list.get((int) ((ListViewHolder) holder).tv_braneto_main_list_sound.getTag()).getId())) {
                            ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(readText);
                            ((ListViewHolder) holder).tv_braneto_main_list_sound.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_braneto_result_wrong_text")));
                        } else {
                            // The wrapped correct answer keeps the colors set at bind and only
                            // swaps in the new span.
                            spannable = new SpannableString(readText);
                            spannable.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_braneto_sound_color"))),
                                    means.length() + 1,
                                    readText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(spannable);
                        }

                    } else {
                        // Other screens: the same span over the sound line, no color change.
                        spannable = new SpannableString(readText);
                        spannable.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_braneto_sound_color"))),
                                means.length() + 1,
                                readText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ((ListViewHolder) holder).tv_braneto_main_list_sound.setText(spannable);
                    }
                }

                // Returning true lets the current draw go ahead with the text as it now stands.
                return true;
            }
        });


        ((ListViewHolder) holder).cb_braneto_main_list_bookmark.setOnCheckedChangeListener(null);
        ((ListViewHolder) holder).rl_braneto_main_list_bookmark.setOnClickListener(new View.OnClickListener() {
            // Tapping the surrounding layout flips the checkbox, so the whole area acts as the
            // bookmark toggle.
            @Override
            public void onClick(View v) {
                if (((ListViewHolder) holder).cb_braneto_main_list_bookmark.isChecked()) {
                    ((ListViewHolder) holder).cb_braneto_main_list_bookmark.setChecked(false);
                } else {
                    ((ListViewHolder) holder).cb_braneto_main_list_bookmark.setChecked(true);
                }
            }
        });
        // The checked-change listener was cleared just before, so no listener left from an earlier
        // bind of this recycled row sees the stored state being applied.
        BranetoStudyProvider.getInstance(context).loadBookmark(((ListViewHolder) holder).cb_braneto_main_list_bookmark, this.list.get(position).getId());
        // Sets the correct-answer icon for this item's id through the provider.
        BranetoStudyProvider.getInstance(context).loadCorrect(this.context, ((ListViewHolder) holder).iv_commosnsens_main_list_correct, this.list.get(position).getId());
    }

    /**
     * Returns the live list the adapter reads, not a copy.
     */
    public ArrayList<BranetoModel> getList() {
        return this.list;
    }

    /**
     * Row ids are the model ids, so two entries with the same id share a row id.
     */
    @Override
    public long getItemId(int position) {
        return this.list.get(position).getId();
    }

    /**
     * A null list does nothing.
     */
    public void refresh() {
        if (this.list != null) {
            // On an empty list this passes -1. The full notifyDataSetChanged follows in any case,
            // so every row is rebound.
            notifyItemInserted(this.list.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; call refresh afterwards.
     */
    public void setList(ArrayList<BranetoModel> list) {
        this.list = list;
    }

    public void onClick(int position) {
        // Positions at or past the end are ignored.
        if (this.list != null && this.list.size() > position) {
            // From search, and from the main screen in bookmark mode, the full list and the flags
            // false, true are passed. Every other case passes a null list and false, false.
            if (context instanceof BranetoSearchActivity) {
                BranetoDetailsActivity.startActivity(context, list.get(position), list, position, false, true);
            } else if (context instanceof BranetoMainActivity) {
                if (((BranetoMainActivity) this.context).getDispalyMode().equals("bookmark")) {
                    BranetoDetailsActivity.startActivity(context, list.get(position), list, position, false, true);
                } else {
                    BranetoDetailsActivity.startActivity(context, list.get(position), null, position, false, false);
                }
            } else {
                BranetoDetailsActivity.startActivity(context, list.get(position), null, position, false, false);
            }
        }
    }

    /**
     * An inner class because its id lookups use the adapter's context, so holders are only built
     * through this adapter instance.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        public CardView cv_braneto_itme_list;
        public RelativeLayout rl_braneto_item_list;

        public TextView tv_braneto_main_list_num;
        public ImageView iv_commosnsens_main_list_correct;
        public TextView tv_braneto_main_list_hanja;
        public TextView tv_braneto_main_list_sound;
        public RelativeLayout rl_braneto_main_list_bookmark;
        public CheckBox cb_braneto_main_list_bookmark;

        public View view_braneto_main_list_line;


        public ListViewHolder(View view) {
            super(view);

            // The typeface is applied to the whole inflated row before its views are looked up.
            GraphicsUtil.setTypepace(view);

            // Each view id is resolved by name through RManager every time a holder is created.
            rl_braneto_item_list = view.findViewById(RManager.getID(context, "rl_braneto_item_list"));
            cv_braneto_itme_list = view.findViewById(RManager.getID(context, "cv_braneto_itme_list"));
            tv_braneto_main_list_num = view.findViewById(RManager.getID(context, "tv_braneto_main_list_num"));
            iv_commosnsens_main_list_correct = view.findViewById(RManager.getID(context, "iv_commosnsens_main_list_correct"));
            tv_braneto_main_list_hanja = view.findViewById(RManager.getID(context, "tv_braneto_main_list_hanja"));
            tv_braneto_main_list_sound = view.findViewById(RManager.getID(context, "tv_braneto_main_list_sound"));
            rl_braneto_main_list_bookmark = view.findViewById(RManager.getID(context, "rl_braneto_main_list_bookmark"));
            cb_braneto_main_list_bookmark = view.findViewById(RManager.getID(context, "cb_braneto_main_list_bookmark"));
            view_braneto_main_list_line = view.findViewById(RManager.getID(context, "view_braneto_main_list_line"));
        }


    }

}
