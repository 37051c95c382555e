/*
 * Passes only the row's position; the receiver looks up the item itself.
 */
package listener;


/** A list row was tapped. */
public interface OnListItemClickListener {
    void onClick(int position);
}
