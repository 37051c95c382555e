/*
 * Immutable list-dialog entry with a label, a drawable resource and an optional click listener.
 * Equality and hashing use only the text and the icon.
 */
package app.dialog;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogItem {
    public final String text;

    @DrawableRes
    public final int icon;

    public final View.OnClickListener clickListener;

    public DialogItem(@NonNull String text, @DrawableRes int icon, @Nullable View.OnClickListener clickListener) {
        this.text = text;
        this.icon = icon;
        this.clickListener = clickListener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || DialogItem.class != obj.getClass())
            return false;

        DialogItem item = (DialogItem) obj;
        // The click listener is ignored here, so two items with the same text and icon are equal
        // even with different listeners.
        return icon == item.icon && text.equals(item.text);
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    @NonNull
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // This matches equals by hashing only text and icon: a text hash of 1 and icon 2 give 1 *
        // 31 + 2 = 33.
        int hashcode = text.hashCode() * 31;
        return hashcode + icon;
    }
}
