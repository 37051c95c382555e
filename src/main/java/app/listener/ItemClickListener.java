/*
 * Callback that reports a click as a group plus a position.
 */
package app.listener;

public interface ItemClickListener {

    public void onItemClick(int group, int position);
}
