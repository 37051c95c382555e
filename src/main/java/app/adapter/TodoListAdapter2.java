/*
 * Binds a list of to-do and schedule entries to RecyclerView rows. Each row's look comes from the
 * entry's view type and from the text size, tag mode and layout mode fixed at construction.
 * setListData copies the entries and counts how many can be checked for deletion, and
 * onBindViewHolder resets each recycled row before filling it for its type. In delete mode, row
 * checkboxes update the shared checkedCount and report it to the event listener, and
 * selectedAllTodo toggles all of them at once. A move handle starts a drag through the drag
 * listener, and onItemMove swaps entries and their order indexes and sets the moved flag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import app.model.ListItem;
import app.model.ScheduleItem;
import app.model.TodoItem;

import app.listener.ItemMoveListener;
import app.listener.TodoEventListener;

import app.util.CalendarHelper;

import java.util.ArrayList;

/**
 * Implements ItemMoveListener so a drag helper can report row moves through onItemMove.
 */
public class TodoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    /**
     * When true, rows show delete checkboxes and move handles, and row clicks are not reported.
     */
    public final boolean deleteMode;
    /**
     * Passed unchanged to CalendarHelper.getTodoTagText when building tag text.
     */
    public final int tagMode;
    /**
     * 1 selects the centered row layout and draws the memo icon inline after the title; 0 uses the
     * other layout with a separate memo ImageView.
     */
    public final int layoutMode;
    /**
     * In sp; also selects the margin size in applyMargins.
     */
    public final int textSize;
    public final ResourceLoader resourceLoader;
    public final Context context;

    /**
     * Null until setListData runs; replaced with a new list on each call.
     */
    public ArrayList<ListItem> todoList;

    public TodoEventListener eventListener;
    public OnStartDragListener dragListener;

    /**
     * Set by a successful onItemMove and never cleared here; read through isMoveItem.
     */
    public boolean moved = false;
    /**
     * Set only by selectedAllTodo; cleared when any box is unchecked or all are cleared.
     */
    public boolean allSelected = false;

    /**
     * Captured from the contents text in each holder's constructor; bind restores it so a recycled
     * row loses any strike-through added for types 2 and 4.
     */
    public int paintFlags;
    /**
     * Kept within 0..totalCount by onCheckedChanged.
     */
    public int checkedCount;
    /**
     * Number of entries that can be checked; computed by setListData.
     */
    public int totalCount;

    public TodoListAdapter2(Context context, boolean deleteMode, int tagMode, int textSize, int layoutMode) {
        this.resourceLoader = ResourceLoader.createInstance(context);
        this.context = context;
        this.tagMode = tagMode;
        this.deleteMode = deleteMode;
        // A non-positive size falls back to 16, so the textSize > 0 checks elsewhere pass for
        // every instance.
        if (textSize > 0) {
            this.textSize = textSize;
        } else {
            this.textSize = 16;
        }
        this.layoutMode = layoutMode;
    }

    /**
     * Touch handler for the move handle of type 3 rows. On press it gives haptic feedback and asks
     * the drag listener to start dragging this row. It returns false so the event is not consumed.
     */
    private boolean onTagDragTouch(TodoViewHolder holder, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The TEXT_HANDLE_MOVE constant exists from API 27; older devices get long-press
            // feedback instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                v.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE);
            } else {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            if (dragListener != null) {
                dragListener.onStartDrag(holder);
            }
        }
        return false;
    }

    /**
     * Same press handling as onTagDragTouch, used for type 0 rows.
     */
    private boolean onPlainDragTouch(TodoViewHolder holder, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                v.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE);
            } else {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            if (dragListener != null) {
                dragListener.onStartDrag(holder);
            }
        }
        return false;
    }

    /**
     * Same press handling as onTagDragTouch, used for type 1 rows.
     */
    private boolean onDdayDragTouch(TodoViewHolder holder, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                v.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE);
            } else {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            if (dragListener != null) {
                dragListener.onStartDrag(holder);
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when there is no list or the position is out of range, such
     * as the -1 a holder reports when it is unbound.
     */
    public ListItem getItem(int position) {
        if (this.todoList == null) {
            return null;
        }
        if (position < 0 || position >= this.todoList.size()) {
            return null;
        }
        return this.todoList.get(position);
    }

    @Override
    public int getItemCount() {
        return (todoList == null) ? 0 : todoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return todoList.get(position).getViewType();
    }

    public ArrayList<ListItem> getListData() {
        return todoList;
    }

    /**
     * True only after selectedAllTodo checked everything and no box has been unchecked since; for
     * example, with totalCount 4 and checkedCount 4 reached by single taps, allSelected stays
     * false.
     */
    public boolean isAllSelectedDelete() {
        return allSelected && (checkedCount == totalCount);
    }

    public boolean isMoveItem() {
        return moved;
    }

    /**
     * Example: with textSize 16 the tag gets 10sp; with textSize 20 it would get 14sp, which the
     * cap turns into 12sp.
     */
    public final void applyTextSizes(TextView contents, TextView tag) {
        if (contents != null && textSize > 0) {
            contents.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (tag != null && textSize > 0) {
            // Tag text is 6sp smaller than the contents, capped at 12sp
            int tagSize = textSize - 6;
            if (tagSize > 12) tagSize = 12;
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSize);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        TodoViewHolder holder = (TodoViewHolder) viewHolder;

        // Rows are recycled, so every property a case below may change is restored first.
        // Otherwise a fade, strike-through, color, icon or checkbox from the previous entry would
        // remain.
        holder.itemView.setAlpha(1f);
        holder.tagText.setTextColor(resourceLoader.getColor("fassdk_todo_list_option_text"));
        holder.tagText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.contentsText.setPaintFlags(paintFlags);
        holder.contentsText.setAlpha(1f);
        holder.contentsText.setMaxLines(Integer.MAX_VALUE);
        holder.contentsText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        applyMargins(holder.contentsText, holder.tagText);
        // memoIcon is looked up only in layoutMode 0, so it is touched only in that mode.
        if (layoutMode == 0) {
            holder.memoIcon.setVisibility(View.GONE);
        }
        // The listener is detached so the setChecked calls below do not change checkedCount; it is
        // reattached after the switch.
        holder.deleteCheckBox.setOnCheckedChangeListener(null);
        holder.deleteCheckBox.setVisibility(View.GONE);
        holder.moveHandle.setVisibility(View.GONE);
        holder.moveHandle.setOnTouchListener(null);
        switch (viewType) {
            // Plain to-do with no tag; the second applyMargins call leaves the tag's margin
            // untouched.
            case 0:
                TodoItem item = (TodoItem) getItem(position);
                holder.tagText.setVisibility(View.GONE);
                holder.contentsText.setText(item.getTitle());
                holder.contentsText.setTextColor(item.getTextColor());
                applyMargins(holder.contentsText, null);
                // In layoutMode 1 the memo marker is drawn inline at the end of the title; in
                // layoutMode 0 the separate icon is shown, but only outside delete mode.
                if (layoutMode == 1) {
                    if (!TextUtils.isEmpty(item.getMemo())) {
                        appendMemoIcon(holder.contentsText, item.getTitle());
                    }
                }
                if (deleteMode) {
                    // Delete mode limits the title to one line to leave room for the checkbox and
                    // handle.
                    holder.contentsText.setMaxLines(1);
                    holder.deleteCheckBox.setVisibility(View.VISIBLE);
                    holder.deleteCheckBox.setChecked(item.isDeleteChecked());
                    holder.moveHandle.setVisibility(View.VISIBLE);
                    holder.moveHandle.setOnTouchListener(((v, event) -> onPlainDragTouch(holder, v, event)));
                } else {
                    if (!TextUtils.isEmpty(item.getMemo()) && layoutMode == 0) {
                        holder.memoIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // To-do with a date tag built by CalendarHelper; an empty tag keeps the tag view
            // hidden from the reset.
            case 1:
            {
                TodoItem tagItem = (TodoItem) getItem(position);
                String tagText = CalendarHelper.getTodoTagText(context, tagItem, tagMode);
                if (!TextUtils.isEmpty(tagText)) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(tagText);
                    // A tag equal to this resource string is drawn in a fixed color instead of the
                    // default tag color.
                    if (resourceLoader.getString("fassdk_todo_dday_tag2").equals(tagText)) {
                        holder.tagText.setTextColor(Color.parseColor("#ffea00"));
                    }
                }
                holder.contentsText.setText(tagItem.getTitle());
                holder.contentsText.setTextColor(tagItem.getTextColor());
                if (layoutMode == 1) {
                    if (!TextUtils.isEmpty(tagItem.getMemo())) {
                        appendMemoIcon(holder.contentsText, tagItem.getTitle());
                    }
                }
                if (deleteMode) {
                    holder.contentsText.setMaxLines(1);
                    holder.deleteCheckBox.setVisibility(View.VISIBLE);
                    holder.deleteCheckBox.setChecked(tagItem.isDeleteChecked());
                    holder.moveHandle.setVisibility(View.VISIBLE);
                    holder.moveHandle.setOnTouchListener(((v, event) -> onDdayDragTouch(holder, v, event)));
                } else {
                    if (!TextUtils.isEmpty(tagItem.getMemo()) && layoutMode == 0) {
                        holder.memoIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // To-do with a tag and a repeat icon after the tag text. If loading the drawable
            // fails, the failure is logged and the row still shows its tag without the icon.
            case 3:
                TodoItem todoItem = (TodoItem) getItem(position);
                String tagText = CalendarHelper.getTodoTagText(context, todoItem, tagMode);
                if (!TextUtils.isEmpty(tagText)) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(tagText);
                    try {
                        Drawable drawable = resourceLoader.getDrawable("fassdk_todo_repeat");
                        holder.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                        holder.tagText.setCompoundDrawablePadding(GraphicsUtil.dpToPixel(context, 4.0));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                holder.contentsText.setText(todoItem.getTitle());
                holder.contentsText.setTextColor(todoItem.getTextColor());
                if (layoutMode == 1) {
                    if (!TextUtils.isEmpty(todoItem.getMemo())) {
                        appendMemoIcon(holder.contentsText, todoItem.getTitle());
                    }
                }
                if (deleteMode) {
                    holder.contentsText.setMaxLines(1);
                    holder.deleteCheckBox.setVisibility(View.VISIBLE);
                    holder.deleteCheckBox.setChecked(todoItem.isDeleteChecked());
                    holder.moveHandle.setVisibility(View.VISIBLE);
                    holder.moveHandle.setOnTouchListener(((v, event) -> onTagDragTouch(holder, v, event)));
                } else {
                    if (!TextUtils.isEmpty(todoItem.getMemo()) && layoutMode == 0) {
                        holder.memoIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Schedule entry: it never shows a checkbox or handle, and in delete mode the whole
            // row is faded.
            case 2:
            {
                ScheduleItem scheduleItem = (ScheduleItem) getItem(position);
                // A tag equal to the to-do tag string hides the tag and shows the title struck
                // through and faded; any other tag is shown as text.
                if (scheduleItem.getTagText().equals(resourceLoader.getString("fassdk_todo_todo_tag_text"))) {
                    holder.tagText.setVisibility(View.GONE);
                    holder.contentsText.setPaintFlags(holder.contentsText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.contentsText.setAlpha(0.3f);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(scheduleItem.getTagText());
                }
                String startTime = scheduleItem.getStartTime();
                // Spaces in the title become non-breaking, so a wrap can happen only after the
                // start time. For example, "09:00" and "Team meeting" give "09:00 Team meeting",
                // with the title's space kept unbreakable.
                String scheduleContents = TextUtils.isEmpty(startTime) ? scheduleItem.getTitle().replace(" ", "\u00A0") :
                        startTime + " " + scheduleItem.getTitle().replace(" ", "\u00A0");
                holder.contentsText.setText(scheduleContents);
                if (deleteMode) {
                    holder.itemView.setAlpha(0.3f);
                }
                break;
            }
            // Struck-through, faded to-do with no tag and no move handle. Its checkbox appears in
            // delete mode unless its primary key is -1000, which matches the entries left out of
            // totalCount.
            case 4:
            {
                TodoItem deleteItem = (TodoItem) getItem(position);
                holder.tagText.setVisibility(View.GONE);
                holder.contentsText.setPaintFlags(holder.contentsText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.contentsText.setAlpha(0.3f);
                holder.contentsText.setText(deleteItem.getTitle());
                applyMargins(holder.contentsText, null);
                if (deleteMode && deleteItem.getPrimaryKey() != -1000) {
                    holder.contentsText.setMaxLines(1);
                    holder.deleteCheckBox.setVisibility(View.VISIBLE);
                    holder.deleteCheckBox.setChecked(deleteItem.isDeleteChecked());
                }
            }
            break;
        }
        // Reattached only after the checkbox state matches the entry, so only user taps reach
        // onCheckedChanged.
        holder.deleteCheckBox.setOnCheckedChangeListener(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (layoutMode == 1) {
            view = resourceLoader.inflateLayout(context, "fassdk_todo_list_row_contents_center", parent, false);
        } else {
            view = resourceLoader.inflateLayout(context, "fassdk_todo_list_row_contents", parent, false);
        }
        return new TodoViewHolder(view);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            if ((getItemViewType(fromPosition) == 0 || getItemViewType(fromPosition) == 1 || getItemViewType(fromPosition) == 3) &&
                    (getItemViewType(toPosition) == 0 || getItemViewType(toPosition) == 1 || getItemViewType(toPosition) == 3)) {
                notifyItemMoved(fromPosition, toPosition);
                TodoItem targetItem = (TodoItem) todoList.get(toPosition);
                TodoItem fromTargetItem = (TodoItem) todoList.get(fromPosition);
                // Example: if the item at toPosition has order 5 and the item at fromPosition has
                // order 3, the target gets 4 and the moved item gets 5. In the reverse case the
                // target gets its order plus 1.
                int targetOrderIndex = ((TodoItem) todoList.get(toPosition)).getOrderByIndex();
                if (targetOrderIndex > ((TodoItem) todoList.get(fromPosition)).getOrderByIndex()) {
                    targetItem.setOrderByIndex(targetOrderIndex - 1);
                } else {
                    targetItem.setOrderByIndex(targetOrderIndex + 1);
                }
                // Both swapped entries are marked with userSort 1 after a drag.
                targetItem.setUserSort(1);
                fromTargetItem.setOrderByIndex(targetOrderIndex);
                fromTargetItem.setUserSort(1);
                // The two entries trade places in the list to match the moved rows.
                todoList.set(toPosition, fromTargetItem);
                todoList.set(fromPosition, targetItem);
                moved = true;
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Inner class so it can read layoutMode and resourceLoader and update the adapter's counters.
     */
    public class TodoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        public final TextView tagText;
        public final TextView contentsText;
        public final CheckBox deleteCheckBox;
        public ImageView memoIcon;
        public final ImageView moveHandle;

        public TodoViewHolder(@NonNull View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView);
            GraphicsUtil.setShadow(itemView);
            itemView.setOnClickListener(this);
            tagText = (TextView) resourceLoader.findViewById(itemView, "tv_todo_type_tag_text");
            contentsText = (TextView) resourceLoader.findViewById(itemView, "tv_todo_contents_text");
            deleteCheckBox = (CheckBox) resourceLoader.findViewById(itemView, "cb_todo_delete");
            // The checkbox may be missing from a layout; bind does not check for that.
            if (deleteCheckBox != null) {
                deleteCheckBox.setOnCheckedChangeListener(this);
            }
            if (layoutMode == 0) {
                memoIcon = (ImageView) resourceLoader.findViewById(itemView, "iv_todo_memo");
            }
            moveHandle = (ImageView) resourceLoader.findViewById(itemView, "iv_todo_move_btn");
            applyTextSizes(contentsText, tagText);
            // Each new holder overwrites the adapter-wide paintFlags, which bind then applies to
            // every row.
            paintFlags = contentsText.getPaintFlags();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The parent's pressed state follows the checkbox. The count is clamped to
            // 0..totalCount, and unchecking clears allSelected. The entry's flag and the listener
            // are updated with the new count.
            int position = getBindingAdapterPosition();
            ViewGroup parent = (ViewGroup) buttonView.getParent();
            if (isChecked) {
                parent.setPressed(true);
                if (checkedCount < totalCount) {
                    checkedCount++;
                }
            } else {
                parent.setPressed(false);
                if (checkedCount > 0) {
                    checkedCount--;
                    allSelected = false;
                }
            }
            getItem(position).setDeleteChecked(isChecked);
            if (eventListener != null) {
                eventListener.onItemDelete(checkedCount);
            }
        }

        @Override
        public void onClick(View view) {
            // A position below 0 means the holder is no longer bound, so the click is dropped;
            // clicks are also ignored in delete mode.
            int position = getBindingAdapterPosition();
            if (eventListener != null && !deleteMode && position >= 0) {
                eventListener.onItemClick(position);
            }
        }
    }

    /**
     * Toggles all checks. For example, with totalCount 5 and checkedCount 3, all eligible entries
     * become checked and the count becomes 5; a second call clears them and resets the count to 0.
     */
    public void selectedAllTodo() {
        if (checkedCount == totalCount) {
            for (int i = 0; i < getItemCount(); i++) {
                // Schedule entries (type 2) and entries with primary key -1000 are skipped,
                // matching how totalCount is counted.
                if (getItem(i).getViewType() != 2 && ((TodoItem) getItem(i)).getPrimaryKey() != -1000) {
                    getItem(i).setDeleteChecked(false);
                }
            }
            checkedCount = 0;
            allSelected = false;
        } else {
            checkedCount = totalCount;
            allSelected = true;
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getViewType() != 2 && ((TodoItem) getItem(i)).getPrimaryKey() != -1000) {
                    getItem(i).setDeleteChecked(true);
                }
            }
        }
        if (eventListener != null) {
            eventListener.onItemDelete(checkedCount);
        }
        // A full rebind redraws every checkbox; bind detaches the listener, so this does not
        // change the counts.
        notifyDataSetChanged();
    }

    public void setListData(ArrayList<ListItem> currentList) {
        try {
            // The caller's entries are copied into a new ArrayList, so adding or removing in
            // either list does not affect the other; the entries themselves are shared.
            todoList = new ArrayList<>();
            if (currentList != null) {
                todoList.addAll(currentList);
            }
            totalCount = 0;
            ArrayList<ListItem> list = todoList;
            for (ListItem t : list) {
                if (t.getViewType() != 2 && ((TodoItem) t).getPrimaryKey() != -1000) {
                    totalCount++;
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setOnTodoListEventListener(TodoEventListener listener) {
        eventListener = listener;
    }

    public void setTodoListOnStartDragListener(OnStartDragListener onStartDragListener) {
        dragListener = onStartDragListener;
    }

    /**
     * Example: "Buy milk" becomes "Buy milk i", and the span on index 9..10 replaces that last
     * character with the memo drawable. It does nothing for a null view or title, and logs any
     * failure.
     */
    public final void appendMemoIcon(TextView textView, String title) {
        if (textView != null) {
            if (title != null) {
                try {
                    // The trailing placeholder character is replaced by the memo icon
                    String editTitle = title + " i";
                    SpannableStringBuilder spanString = new SpannableStringBuilder(editTitle);
                    Drawable memoDrawable = resourceLoader.getDrawable("fassdk_todo_memo");
                    // The icon is 16dp square, and alpha 179 of 255 draws it at about 70% opacity.
                    memoDrawable.setBounds(0, 0, GraphicsUtil.dpToPixel(context, 16.0), GraphicsUtil.dpToPixel(context, 16.0));
                    memoDrawable.setAlpha(179);
                    ImageSpan imageSpan = new ImageSpan(memoDrawable, ImageSpan.ALIGN_BASELINE);
                    spanString.setSpan(imageSpan, spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(spanString, TextView.BufferType.SPANNABLE);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Implemented by the caller to start a drag, such as through an ItemTouchHelper, when a move
     * handle is pressed.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    // Vertical spacing grows with the configured text size
    public final void applyMargins(TextView contents, TextView tag) {
        // Without a contents view there is nothing to adjust; the tag margin is then skipped too.
        if (contents == null || textSize <= 0) {
            return;
        }

        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contents.getLayoutParams();
        float margin;
        // Example: textSize 18 gives 10dp, 20 gives 12dp and any other size, such as 16, gives
        // 8dp. At a density of 2.0, 10dp becomes 20px.
        switch (textSize) {
            case 18:
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                break;
            case 20:
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                break;
            default:
                margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                break;
        }
        // Casts assume the row is laid out in a ConstraintLayout. goneTopMargin is used instead of
        // the top margin when the view the contents' top is constrained to is GONE.
        contentParams.bottomMargin = (int) margin;
        contentParams.goneTopMargin = (int) margin;
        if (tag != null) {
            ConstraintLayout.LayoutParams tagParams = (ConstraintLayout.LayoutParams) tag.getLayoutParams();
            // The tag's top margin gets the same spacing, so rows with and without a tag start at
            // the same offset.
            tagParams.topMargin = (int) margin;
        }
    }
}
