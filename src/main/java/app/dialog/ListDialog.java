/*
 * Contract for a popup list of DialogItem entries shown against an anchor view.
 */
package app.dialog;

import android.view.View;

public interface ListDialog {
    public void addItem(DialogItem item);
    public void removeItem(int index);
    public void dismiss();
    public int getItemCount();
    public void show(View anchor);
}
