/*
 * Adapts a list of IdiomModel entries to RecyclerView rows that show a running number, the reading
 * followed by the idiom in a second colour, a bookmark check box, a correctness image and, in
 * selection mode, a selection check box. How a row looks depends on the activity passed as the
 * Context: study-result screens show per-row answers taken from static lists in
 * IdiomStudyFragment, the main activity can highlight rows from IdiomDatabase's repeat data, and
 * the detail screen is opened with different arguments per host. Each bind stores the position as
 * a tag on the row and the check box, so row taps, check changes and long presses reach the
 * registered OnIdiomItemListener with that position. The context and list fields must be set, as
 * the first two constructors do, because view lookup, binding and counting all read them.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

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
import adapter.BaseListAdapter;
import event.AdapterItemEvent;

import java.util.ArrayList;
import java.util.List;

public class IdiomListAdapter extends BaseListAdapter {

    /**
     * Host activity; besides resources it selects the rendering branch and detail-launch arguments
     * through instanceof checks.
     */
    public Context context;
    /**
     * Backing list shared with the caller; every index in this adapter is an index into it.
     */
    public ArrayList<IdiomModel> idioms;
    /**
     * Rebuilt on each bind and again in each pre-draw pass, so it only ever holds the last
     * spannable built by any row.
     */
    public Spannable selectedSpannable;

    public IdiomListAdapter(Context context, @Nullable List items) {
        super(items);
        this.context = context;
        // The caller's list must be an ArrayList of IdiomModel; any other List type fails this
        // cast.
        this.idioms = (ArrayList<IdiomModel>) items;
    }

    public IdiomListAdapter(Context context, @Nullable List items, RecyclerView recyclerView) {
        super(items);
        this.context = context;
        this.idioms = (ArrayList<IdiomModel>) items;
        initLoadMoreListener(recyclerView);
    }

    public IdiomListAdapter(Context context, @Nullable List items, @Nullable Object listeners) {
        super(items, listeners);
    }

    public IdiomListAdapter(Context context, @Nullable List items, @Nullable Object listeners, boolean stableIds) {
        super(items, listeners, stableIds);
    }

    public class IdiomViewHolder extends BaseViewHolder {

        public TextView tv_idiom_main_list_num;
        public ImageView iv_idiom_main_list_correct;
        public TextView tv_idiom_main_list_sound;
        public TextView tv_idiom_main_list_answer;
        public RelativeLayout rl_idiom_main_list_bookmark;
        public CheckBox cb_idiom_main_list_bookmark;
        public View view_idiom_main_list_line;
        public RelativeLayout rl_idiom_main_list_check;
        public CheckBox cb_idiom_main_list_check;
        public CardView cv_idiom_itme_list;
        public RelativeLayout rl_idiom_item_list;

        public IdiomViewHolder(@NonNull View itemView, BaseListAdapter ad) {
            super(itemView, ad);
            GraphicsUtil.setTypepace(itemView);

            // Views are looked up by resource name through RManager using the adapter's context,
            // so that context must be set before any holder is created.
            rl_idiom_item_list = itemView.findViewById(RManager.getID(context, "rl_idiom_item_list"));
            cv_idiom_itme_list = itemView.findViewById(RManager.getID(context, "cv_idiom_itme_list"));
            tv_idiom_main_list_num = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_num"));
            iv_idiom_main_list_correct = itemView.findViewById(RManager.getID(context, "iv_idiom_main_list_correct"));
            tv_idiom_main_list_sound = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_sound"));
            tv_idiom_main_list_answer = itemView.findViewById(RManager.getID(context, "tv_idiom_main_list_answer"));
            rl_idiom_main_list_bookmark = itemView.findViewById(RManager.getID(context, "rl_idiom_main_list_bookmark"));
            cb_idiom_main_list_bookmark = itemView.findViewById(RManager.getID(context, "cb_idiom_main_list_bookmark"));
            view_idiom_main_list_line = itemView.findViewById(RManager.getID(context, "view_idiom_main_list_line"));
            rl_idiom_main_list_check = itemView.findViewById(RManager.getID(context, "rl_idiom_main_list_check"));
            cb_idiom_main_list_check = itemView.findViewById(RManager.getID(context, "cb_idiom_main_list_check"));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(RManager.getLayoutID(context,"fassdk_idiom_list_item"), viewGroup,false);
        return new IdiomViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        final IdiomViewHolder holder = (IdiomViewHolder) vh;
        holder.itemView.setPressed(false);
        try {
            // Read back by the long-click listener to report which row was pressed.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggling the check box fires its change listener set further down, so a row
                    // tap ends up as itemListener.onClick for this position.
                    if (holder.cb_idiom_main_list_check.isChecked()) {
                        holder.cb_idiom_main_list_check.setChecked(false);
                    } else {
                        holder.cb_idiom_main_list_check.setChecked(true);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (IdiomListAdapter.this.itemListener != null) {
                        IdiomListAdapter.this.itemListener.onLongClick(view, (Integer) view.getTag());
                    }
                    return true;
                }
            });

            // Detached first so that setChecked during binding does not fire the listener left
            // from the row's previous binding and report a false click.
            holder.cb_idiom_main_list_check.setOnCheckedChangeListener(null);

            // mode 2: items are being selected with check boxes
            if (getMode() == 2) {
                // Each branch sets the card colour explicitly because recycled rows keep whatever
                // colour their earlier item had.
                holder.rl_idiom_main_list_bookmark.setVisibility(View.INVISIBLE);
                holder.rl_idiom_main_list_check.setVisibility(View.VISIBLE);
                if (getSelectedPositions().contains(position)) {
                    holder.cv_idiom_itme_list.setCardBackgroundColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_ripple_color")));
                    holder.cb_idiom_main_list_check.setChecked(true);
                } else {
                    holder.cv_idiom_itme_list.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
                    holder.cb_idiom_main_list_check.setChecked(false);
                }
            } else {
                holder.rl_idiom_main_list_bookmark.setVisibility(View.VISIBLE);
                holder.rl_idiom_main_list_check.setVisibility(View.GONE);
                // Repeat highlighting only applies when the host is IdiomMainActivity in "main"
                // display mode and IdiomDatabase is in repeat mode; every other case falls back to
                // white.
                if (context instanceof IdiomMainActivity && ((IdiomMainActivity) context).getDispalyMode().equals("main")) {
                    if (IdiomDatabase.getInstance(context).isRepeatMode()) {
                        if (IdiomDatabase.getInstance(context).isRepeatData(idioms.get(position).getId()))
                            holder.cv_idiom_itme_list.setCardBackgroundColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_ripple_color")));
                        else
                            holder.cv_idiom_itme_list.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
                    } else
                        holder.cv_idiom_itme_list.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
                } else
                    holder.cv_idiom_itme_list.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
            // Refreshed on every bind so the listener reports the row's current position, not the
            // one it had when recycled.
            holder.cb_idiom_main_list_check.setTag(position);
            holder.cb_idiom_main_list_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean b) {
                    if (IdiomListAdapter.this.itemListener != null) {
                        IdiomListAdapter.this.itemListener.onClick(view, (Integer) view.getTag());
                    }
                }
            });
            holder.cb_idiom_main_list_check.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (IdiomListAdapter.this.itemListener != null) {
                        IdiomListAdapter.this.itemListener.onLongClick(view, (Integer) view.getTag());
                    }
                    return true;
                }
            });
            holder.itemView.setPressed(false);
            // Numbers are one-based: position 0 shows "1.".
            holder.tv_idiom_main_list_num.setText(String.valueOf((position + 1) + "."));
            String sound = idioms.get(position).getSound();
            String idiom = idioms.get(position).getIdiom();
            // Reading and idiom are separated by three spaces; the colour span below starts two
            // characters after the reading. For reading "abc" and idiom "xyz" the text is 9
            // characters long and the span covers indices 5 to 9, the last space and the idiom.
            String sound_idiom = sound + "   " + idiom;
            selectedSpannable = new SpannableString(sound_idiom);

            if (context instanceof IdiomStudyResultActivity) {
                // Study results read the static type and selection lists at the same position as
                // this adapter's list, so all three must stay aligned; if the type list is missing
                // or shorter, this block sets no text.
                if (IdiomStudyFragment.mStudyTypeList != null && IdiomStudyFragment.mStudyTypeList.size() > position) {
                    String answer = "";
                    String sound_str = "";
                    // Type 0 shows the full answer (reading plus idiom when IdiomSettings asks for
                    // example readings, else just the idiom), type 1 only the reading, type 2 only
                    // the idiom; any other value leaves both strings empty.
                    if (IdiomStudyFragment.mStudyTypeList.get(position) == 0) {

                        answer = "(정답) " + (IdiomSettings.getInstance(context).isShowExampleSound() ? sound_idiom : idiom);
                        sound_str = (IdiomSettings.getInstance(context).isShowExampleSound() ? IdiomStudyFragment.mSelectedList.get(position).getSound() + "   " + IdiomStudyFragment.mSelectedList.get(position).getIdiom() : IdiomStudyFragment.mSelectedList.get(position).getIdiom());

                    } else if (IdiomStudyFragment.mStudyTypeList.get(position) == 1) {
                        answer = "(정답) " + sound;
                        sound_str = IdiomStudyFragment.mSelectedList.get(position).getSound();
                    } else if (IdiomStudyFragment.mStudyTypeList.get(position) == 2) {
                        answer = "(정답) " + idiom;
                        sound_str = IdiomStudyFragment.mSelectedList.get(position).getIdiom();
                    }


                    // The labelled correct answer appears only for items IdiomDatabase does not
                    // mark as correct; correct items hide the answer line.
                    if (!IdiomDatabase.getInstance(context).isCorrect(idioms.get(position).getId())) {
                        holder.tv_idiom_main_list_answer.setText(answer);
                        holder.tv_idiom_main_list_answer.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_idiom_main_list_answer.setVisibility(View.GONE);
                    }
                    holder.tv_idiom_main_list_sound.setText(sound_str);
                }
            }else {

                selectedSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_idiom_color"))), sound.length() + 2, sound_idiom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_idiom_main_list_answer.setVisibility(View.GONE);
                holder.tv_idiom_main_list_sound.setText(selectedSpannable);
            }


            // Line count is only known after layout, so the final reading/idiom layout is decided
            // just before drawing.
            ViewTreeObserver viewTreeObserver = holder.tv_idiom_main_list_sound.getViewTreeObserver();
            // This listener also runs for study-result rows, but it leaves the sound_str text set
            // above in place for study types 1 and 2.
            final boolean keepStudyText = context instanceof IdiomStudyResultActivity
                    && IdiomStudyFragment.mStudyTypeList != null && IdiomStudyFragment.mStudyTypeList.size() > position
                    && (IdiomStudyFragment.mStudyTypeList.get(position) == 1 || IdiomStudyFragment.mStudyTypeList.get(position) == 2);
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                // once laid out, put the idiom on its own line if the text wraps or the reading is long
                @Override
                public boolean onPreDraw() {
                    // Removed at once so it runs a single time per bind; returning true lets that
                    // frame draw.
                    holder.tv_idiom_main_list_sound.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (keepStudyText) {
                        return true;
                    }
                    int lineCount = holder.tv_idiom_main_list_sound.getLineCount();
                    // A wrapped line or a reading of eight or more characters moves the idiom onto
                    // its own line. A reading of exactly 8 characters is split even if it fits on
                    // one line.
                    if (lineCount > 1 || sound.length() >= 8 ) {
                        String sound_idiom = sound + "\n" + idiom;
                        selectedSpannable = new SpannableString(sound_idiom);
                        // Here the span starts right at the newline, which is sound.length(), so
                        // it colours the line break and the whole idiom.
                        selectedSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_idiom_color"))), sound.length(), sound_idiom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.tv_idiom_main_list_sound.setText(selectedSpannable);
                    } else {
                        // This branch reuses the three-space text captured from the bind, since
                        // the local sound_idiom above shadows it only inside the if.
                        selectedSpannable = new SpannableString(sound_idiom);
                        selectedSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_idiom_color"))), sound.length() + 2, sound_idiom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_idiom_main_list_sound.setText(selectedSpannable);
                    }
                    return true;
                }
            });

            // Any change listener is removed before the bookmark check box is handed to
            // IdiomDatabase for loading.
            holder.cb_idiom_main_list_bookmark.setOnCheckedChangeListener(null);
            // The whole bookmark area acts as a toggle for its check box, giving a larger touch
            // target.
            holder.rl_idiom_main_list_bookmark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (holder.cb_idiom_main_list_bookmark.isChecked()) {
                        holder.cb_idiom_main_list_bookmark.setChecked(false);
                    } else {
                        holder.cb_idiom_main_list_bookmark.setChecked(true);
                    }
                }
            });

            bindBookmark(holder, idioms, position);

            // IdiomDatabase fills the correctness image for this item's id.
            IdiomDatabase.getInstance(context).loadCorrect(context,holder.iv_idiom_main_list_correct, idioms.get(position).getId());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    @Nullable
    public AdapterItemEvent getItem(int position) {
        // Outside 0 to count minus 1 the result is null rather than an exception.
        if (position < 0 || position >= getItemCount()) return null;
        return idioms.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public void refresh() {
        if (idioms != null) {
            // The following notifyDataSetChanged makes every visible row rebind regardless of this
            // insert notice.
            this.notifyItemInserted(idioms.size() - 1);
            this.notifyDataSetChanged();
        }
    }

    public ArrayList<IdiomModel> getList() {
        // Returns the adapter's own list, so changes made through it show up on the next bind.
        return this.idioms;
    }

    public void setList(ArrayList<IdiomModel> list) {
        // Only swaps the reference; the caller must call refresh or another notify method for rows
        // to update.
        this.idioms = list;
    }

    @Override
    public int getItemCount() {
        // Count is taken from the current list, so it follows any edits made through getList.
        return this.idioms.size();
    }

    /**
     * Uses the list passed in, not the field, so callers must pass the list the position refers
     * to.
     */
    public final void bindBookmark(IdiomViewHolder viewHolder, ArrayList<IdiomModel> idioms, int position) {
        IdiomDatabase.getInstance(context).loadBookmark(viewHolder.cb_idiom_main_list_bookmark, idioms.get(position).getId());
    }

    /**
     * onClick fires when a row's selection check box changes, by direct tap or row tap;
     * onLongClick fires for a long press on the row or the check box. Both get the position stored
     * at bind time.
     */
    public interface OnIdiomItemListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * While null, every click and long-press callback is skipped.
     */
    public OnIdiomItemListener itemListener;

    public void setItemListener(OnIdiomItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Opens the details for the item at this position in the adapter's current list.
     */
    public void onClick(int position) {
        startDetailActivity(idioms, position);
    }

    public final void startDetailActivity(ArrayList<IdiomModel> idioms, int position) {
        // Positions at or past the end of the list open nothing; the idioms argument is ignored in
        // favour of the field.
        if (this.idioms != null && this.idioms.size() > position) {
            // Search results, and the main activity in "bookmark" mode, pass the whole list to the
            // detail screen; every other host passes null and false flags.
            if(context instanceof IdiomSearchActivity) {
                IdiomDetailsActivity.startActivity(context, this.idioms.get(position), this.idioms, position, false, true);
            }else if(context instanceof IdiomMainActivity){
                if(((IdiomMainActivity)context).getDispalyMode().equals("bookmark")){
                    IdiomDetailsActivity.startActivity(context, this.idioms.get(position), this.idioms, position, false, true);
                }else {
                    IdiomDetailsActivity.startActivity(context, this.idioms.get(position), null, position, false, false);
                }
            } else {
                IdiomDetailsActivity.startActivity(context, this.idioms.get(position), null, position, false, false);
            }
        }
    }


}
