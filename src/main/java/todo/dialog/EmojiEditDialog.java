package todo.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;

import app.listener.ItemMoveListener;
import util.ItemTouchCallback;
import manager.TodoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class EmojiEditDialog extends TodoBaseDialog {
    public TodoManager settings2;
    public RecyclerView emojiList;
    public EmojiAdapter emojiAdapter;
    /**
     * Adapter position of the cell being edited; -1 means none, so every cell shows its TextView.
     */
    public int selectedIndex = -1;

    public EmojiEditDialog(Context context) {
        super(context);

        View view = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_emoji_edit");
        if( view != null ) {
            settings2 = TodoManager.getInstance(getContext());
            emojiList = resourceLoader.findViewById(view, "rv_emoji_grid");
            setContentView(view);
            setupList();
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_save"), v -> onSaveClicked(v), false);
        }
    }

    private void onSaveClicked(View v) {
        if( emojiAdapter != null ) {
            // Saves the adapter's current list, including the moves and edits made since the
            // dialog opened.
            settings2.updateEmojiList(emojiAdapter.emojis);
            // Analytics failures are only logged and do not stop the dialog from closing.
            try {
                FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("EDITED_EMOJI");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            dismiss();
        }
    }

    public final void setupList() {
        emojiAdapter = new EmojiAdapter();
        emojiList.setAdapter(emojiAdapter);

        // ItemTouchCallback receives the adapter, which implements ItemMoveListener.
        ItemTouchCallback callback = new ItemTouchCallback(emojiAdapter);
        ItemTouchHelper ith = new ItemTouchHelper(callback);
        ith.attachToRecyclerView(emojiList);
    }

    public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
        public ArrayList<String> emojis;
        public EmojiAdapter() {
            emojis = settings2.getEmojiList();
            if( emojis == null ) {
                // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list, and
                // onItemMove needs remove and add.
                emojis = new ArrayList<String>(Arrays.asList(getContext().getResources().getStringArray(resourceLoader.array.get("fassdk_todo_emoji_list"))));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View itemView = resourceLoader.inflateLayout(getContext(), "fassdk_todo_list_row_emoji");
            Objects.requireNonNull(itemView);
            return new EmojiViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EmojiViewHolder vh = (EmojiViewHolder) holder;
            // The hint holds the current emoji so that onEditFocusChanged can restore it if the
            // field is left empty.
            vh.editText.setHint(emojis.get(position));
            vh.editText.setText(emojis.get(position));
            vh.textView.setText(emojis.get(position));
            boolean isSelected = selectedIndex == position;
            if( isSelected ) {
                vh.textView.setVisibility(View.GONE);
                vh.editText.setVisibility(View.VISIBLE);
            } else {
                vh.textView.setVisibility(View.VISIBLE);
                vh.editText.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onItemMove(int from_position, int to_position) {
            // 이동할 객체 저장
            try {
                // Example: moving 0 to 2 in [a, b, c, d] removes a to give [b, c, d], then inserts
                // it at index 2, giving [b, c, a, d].
                String emoji = emojis.get(from_position);
                // 이동할 객체 삭제
                emojis.remove(from_position);
                // 이동하고 싶은 position 에 추가
                emojis.add(to_position, emoji);
                // Adapter 에 데이터 이동알림
                notifyItemMoved(from_position, to_position);
                return true;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                // Out-of-range positions end up here and report the move as not done.
                return false;
            }
        }

        @Override
        public int getItemCount() {
            // The grid always has ten cells, so emojis must hold at least ten entries or binding
            // throws IndexOutOfBoundsException.
            return 10;
        }

        // Accepts input only at the start and only if it contains a character outside letters, digits, separators and control/format characters
        public final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Insertions after position 0 are always rejected. Example: the letter a typed at 0 is
            // LOWERCASE_LETTER, so the loop ends and "" drops it. An emoji is stored as two
            // surrogate chars of type SURROGATE; that type hits the default branch, and null keeps
            // the emoji.
            if (dstart == 0) {
                for (int i = start; i < end; i++) {
                    switch (Character.getType(source.charAt(i))) {
                        case Character.CONTROL:
                        case Character.FORMAT:
                        case Character.LOWERCASE_LETTER:
                        case Character.MODIFIER_LETTER:
                        case Character.OTHER_LETTER:
                        case Character.TITLECASE_LETTER:
                        case Character.UPPERCASE_LETTER:
                        case Character.DECIMAL_DIGIT_NUMBER:
                        case Character.LINE_SEPARATOR:
                        case Character.PARAGRAPH_SEPARATOR:
                        case Character.SPACE_SEPARATOR:
                            break;
                        default:
                            return null;
                    }
                }
            }
            return "";
        };

        public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final EditText editText;
            public final TextView textView;

            public EmojiViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                editText = resourceLoader.findViewById(itemView, "et_emoji");
                textView = resourceLoader.findViewById(itemView, "tv_emoji");
                // TextView applies its filters to setText as well, so the value bound in
                // onBindViewHolder passes through filter too.
                editText.setFilters(new InputFilter[]{filter});
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // -1 (NO_POSITION) when the holder is unbound, which the range check
                        // skips.
                        final int pos = getBindingAdapterPosition();
                        if( pos >= 0 && pos < emojis.size() ) {
                            try {
                                // An empty field leaves the stored emoji unchanged; the hint is
                                // put back once focus leaves.
                                if( !TextUtils.isEmpty(s) ) {
                                    emojis.set(pos, s.toString());
                                    // Rebinds every row so the TextView copies show the new value.
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    }
                });

                editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
            }

            public static void onEditFocusChanged(View v, boolean hasFocus) {
                // Acts only on losing focus: an empty field gets the hint, the emoji bound to this
                // row, back as its text.
                if( !hasFocus ) {
                    EditText editText = (EditText)v;
                    if( TextUtils.isEmpty(editText.getText().toString()) ) {
                        editText.setText(editText.getHint());
                    }
                }
            }

            private void focusEditText(EmojiViewHolder vh) {
                vh.editText.setFocusableInTouchMode(true);
                vh.editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(vh.editText, 0);
                int pos = vh.editText.getText().length();
                vh.editText.setSelection(pos);
                vh.editText.setSelected(true);
            }

            @Override
            public void onClick(View v) {
                try {
                    // Stored on the adapter so that onBindViewHolder keeps the same cell in edit
                    // mode when rows are rebound.
                    selectedIndex = getBindingAdapterPosition();
                    // Child indices are used as adapter positions; positions without a laid-out
                    // holder come back null and are skipped.
                    for( int i = 0;i<emojiList.getChildCount();i++) {
                        EmojiViewHolder vh = (EmojiViewHolder)emojiList.findViewHolderForAdapterPosition(i);
                        if( vh != null ) {
                            if(selectedIndex == i) {
                                vh.textView.setVisibility(View.GONE);
                                vh.editText.setVisibility(View.VISIBLE);
                                // Posted so that focus and the keyboard are requested on a later
                                // pass of the UI thread's queue, after the visibility change
                                // above.
                                vh.editText.post(() -> {
                                    focusEditText(vh);
                                });
                            } else {
                                vh.editText.setVisibility(View.GONE);
                                vh.textView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }
}
