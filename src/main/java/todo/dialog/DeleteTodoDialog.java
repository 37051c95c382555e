/*
 * Walks a caller's list of to-do items one at a time and edits that same list in place. It offers
 * a today/all radio choice for each item of view type 3 and skips every other type. One click
 * handler removes the current item; the handler paired with the delete label marks it through
 * setRemoveTodayTodo when the today option is chosen, then moves on. After the last item,
 * confirmListener fires and the dialog dismisses; getDeleteData returns the edited list.
 */
package todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import listener.ConfirmListener;

import app.model.ListItem;

import java.util.ArrayList;

public class DeleteTodoDialog extends TodoBaseDialog {
    /**
     * 0 while todayRadio is checked, 1 while allRadio is; only onOptionChecked sets it.
     */
    public int deleteOption;
    /**
     * Position of the item being shown; it advances only when an item is kept in the list.
     */
    public int index = 0;
    public final ArrayList<ListItem> todoList;
    public AppCompatRadioButton todayRadio;
    public AppCompatRadioButton allRadio;
    public TextView titleText;
    public ConfirmListener confirmListener;

    public DeleteTodoDialog(Context context, ArrayList<ListItem> listItems) {
        super(context);
        todoList = listItems;
        View view = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_delete");
        if (view != null) {
            titleText = resourceLoader.findViewById(view, "tv_todo_delete_dialog_title");
            todayRadio = resourceLoader.findViewById(view, "radio_todo_delete_today");
            allRadio = resourceLoader.findViewById(view, "radio_todo_delete_all");
            setContentView(view);
            setDialogView(true, v -> removeCurrent(v), resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), v -> markAndAdvance(v), false);
            if( listItems != null && !listItems.isEmpty()) {
                processNext();
            } else {
                // A null or empty list closes the dialog at once.
                cancel();
            }
        } else {
            cancel();
        }
    }

    private void onOptionChecked(CompoundButton v, boolean isChecked) {
        if( isChecked ) {
            if( v.getId() == todayRadio.getId() ) {
                deleteOption = 0;
            } else if (v.getId() == allRadio.getId() ) {
                deleteOption = 1;
            }
        }
    }

    private void removeCurrent(View v) {
        // index is not advanced, because removing shifts the next item into the same slot.
        todoList.remove(index);
        processNext();
    }

    private void markAndAdvance(View v) {
        // With option 1 the item stays in the list unmarked.
        if( deleteOption == 0 ) {
            todoList.get(index).setRemoveTodayTodo(true);
        }
        index++;
        processNext();
    }

    public ArrayList<ListItem> getDeleteData() {
        return todoList;
    }

    public final void bindTitle(String title) {
        titleText.setText(String.format(resourceLoader.getString("fassdk_todo_delete_dialog_title_text"), title));
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> onOptionChecked(buttonView, isChecked);
        todayRadio.setOnCheckedChangeListener(listener);
        allRadio.setOnCheckedChangeListener(listener);
        // Resets the choice to today for each new item; the listener fires only if the check state
        // actually changes.
        todayRadio.setChecked(true);
    }

    public final void processNext() {
        if( index < todoList.size() ) {
            ListItem item = todoList.get(index);
            // Each skipped item costs one recursive call.
            if( item.getViewType() == 3 ) {
                bindTitle(todoList.get(index).getTitle());
            } else {
                index++;
                processNext();
            }
        } else {

            // When reached from the constructor this listener is not set yet, so a list with no
            // type-3 items closes without notifying anyone.
            if( confirmListener != null )
                confirmListener.onConfirm();

            dismiss();
        }

    }

    public void setOnDialogConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
}
