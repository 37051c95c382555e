/*
 * Callback that relays a RecyclerView scroll with its horizontal and vertical deltas.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface HubScrollListener {

    public void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
