/*
 * Shows a header row followed by one checkbox row per account name, and tracks which names are
 * checked in checkedAccounts. setListData supplies the names and seeds the checked set from the
 * comma-separated "googleAccountName" setting. Binding restores each row's state from that set,
 * and the checkbox listener adds or removes names as the user toggles rows. getCheckAccountList
 * joins the set back into the same comma-separated form. Until setListData is called, items is
 * null and the list shows no rows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import manager.TodoManager;

import java.util.ArrayList;
import java.util.Collections;

public class AccountListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<String> items;
    public boolean checkboxEnabled = true;
    /**
     * Names currently checked. It stays null until setListData finds a saved value or the user
     * checks a row, and onBindViewHolder, updateCheckedAccount and getCheckAccountList all read
     * and change this same list.
     */
    public ArrayList<String> checkedAccounts;

    public AccountListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is the header and every other type is a checkbox row, matching getItemViewType.
        if (viewType != 0) {
            View view = LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_todo_dialog_select_list_row"), parent, false);
            return new CheckViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_todo_dialog_select_list_row_header"), parent, false);
            return new HeaderViewHolder(view);
        }
    }

    public void setCheckboxEnabled(boolean enabled) {
        checkboxEnabled = enabled;
    }

    // One extra row for the header at position 0
    @Override
    public int getItemCount() {
        // A null or empty list shows no header either; three names give four rows.
        return (items == null || items.isEmpty()) ? 0 : (items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            CheckViewHolder viewHolder = (CheckViewHolder) holder;
            // position - 1 skips the header, so position 1 maps to items.get(0). The trimmed text
            // becomes the checkbox label, which is the key updateCheckedAccount stores.
            String txt = items.get(position - 1).trim();
            viewHolder.checkBox.setText(txt);

            // The listener is detached before resetting a recycled checkbox. The label already
            // holds the new name, so without this setChecked(false) would remove that name from
            // checkedAccounts.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(false);
            // The listener is reattached before restoring state, so the restoring setChecked(true)
            // also passes through updateCheckedAccount, which ignores names already present.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateCheckedAccount(buttonView, isChecked));

            if (checkedAccounts != null && !checkedAccounts.isEmpty()) {
                for (String accountName : checkedAccounts) {
                    // Both sides are trimmed, so a saved " a@x" still matches the label "a@x".
                    if (txt.equals(accountName.trim())) {
                        viewHolder.checkBox.setChecked(true);
                    }
                }
            }
        }
    }

    public void setListData(ArrayList<String> listData) {
        items = listData;
        // Previously selected accounts are stored as a comma-separated setting
        Object targetCheckListObj = TodoManager.getInstance(context).getSettingValue("googleAccountName");
        // If the setting is missing or empty, checkedAccounts keeps whatever it held before,
        // possibly null. For "a@x, b@y" it becomes ["a@x", "b@y"], replacing any earlier list.
        if (targetCheckListObj != null) {
            String targetCheckListStr = targetCheckListObj.toString();
            if (!TextUtils.isEmpty(targetCheckListStr)) {
                String[] strings = targetCheckListStr.split(",");
                // This guard matters for inputs such as ",", which String.split turns into an
                // empty array because trailing empty strings are dropped.
                if (strings.length > 0) {
                    checkedAccounts = new ArrayList<>();
                    for (String s : strings) {
                        checkedAccounts.add(s.trim());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            GraphicsUtil.setTypepace(view);
        }
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatCheckBox checkBox;

        public CheckViewHolder(View view) {
            super(view);
            GraphicsUtil.setTypepace(view);
            // The whole row takes the tap. The checkbox is made non-clickable so every toggle goes
            // through onClick, where checkboxEnabled gates it.
            view.setOnClickListener(this);
            checkBox = view.findViewById(RManager.getID(context, "checkbox_todo_select_dialog_list"));
            checkBox.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            // When disabled, taps change nothing, but setChecked calls from binding still apply.
            if (checkboxEnabled) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }

    /**
     * Keys on the checkbox label. Checking adds the label if it is absent, unchecking removes its
     * first equal entry, and an empty label is ignored.
     */
    private void updateCheckedAccount(CompoundButton buttonView, boolean isChecked) {
        String targetString = buttonView.getText().toString();
        if (!TextUtils.isEmpty(targetString)) {
            if (isChecked) {
                if (checkedAccounts == null) {
                    checkedAccounts = new ArrayList<>();
                }
                boolean isExist = false;
                for (String accountName : checkedAccounts) {
                    if (targetString.equals(accountName)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    checkedAccounts.add(targetString);
                }
            } else {
                if (checkedAccounts != null && !checkedAccounts.isEmpty()) {
                    checkedAccounts.remove(targetString);
                }
            }
        }
    }

    /**
     * Joins entries with commas and no spaces, the form setListData parses; ["a", "b"] gives
     * "a,b". Returns null when nothing is checked.
     */
    public String getCheckAccountList() {
        if (checkedAccounts != null && !checkedAccounts.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = checkedAccounts.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(checkedAccounts.get(i).trim());
                if (i < size - 1) {
                    stringBuilder.append(",");
                }
            }

            // The builder can still be empty, for example when the only entry was parsed from a
            // setting of a single space and trimmed to "". In that case null is returned.
            if (stringBuilder.length() > 0) {
                return stringBuilder.toString();
            }
        }

        return null;
    }
}
