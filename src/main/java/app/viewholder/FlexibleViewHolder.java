package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import k2.RecyclerAdapter;

/**
 * {@code ViewHolder} that can optionally wrap its content view in a {@link FrameLayout} container
 * and keeps a backup position for when the adapter position is not available.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The real content view when it is wrapped in a {@link FrameLayout} container, otherwise null.
     */
    public View contentView;

    /**
     * When filtersColored is true the adapter must already be attached to a RecyclerView with a
     * LayoutManager, because its layout params are needed here.
     */
    public FlexibleViewHolder(View view, RecyclerAdapter adapter, boolean filtersColored) {
        // Wrap the view in a new FrameLayout container when requested
        super(filtersColored ? new FrameLayout(view.getContext()) : view);

        if (filtersColored) {
            // Layout params matching the LayoutManager
            RecyclerView.LayoutParams params = adapter.getRecyclerView().getLayoutManager()
                    .generateLayoutParams(view.getLayoutParams());

            // Apply them to the container and add the view to it
            itemView.setLayoutParams(params);
            ((FrameLayout) itemView).addView(view);

            // Elevation and background are not moved to the FrameLayout container, so copy them
            float elevation = ViewCompat.getElevation(view);
            // Background and elevation are copied only when the view has positive elevation;
            // otherwise the container stays without a background.
            if (elevation > 0) {
                ViewCompat.setBackground(itemView, view.getBackground());
                ViewCompat.setElevation(itemView, elevation);
            }

            // Keep a reference to the wrapped content view
            contentView = view;
        }
    }

    /**
     * Returns the wrapped content view, or the item view when it is not wrapped.
     */
    public final View getContentView() {
        // When unwrapped, contentView stays null, so callers always get the view that holds the
        // real content.
        return contentView == null ? itemView : contentView;
    }

    public int backupPosition = -1;

    /**
     * Current adapter position, or the backup position when the adapter position is not available.
     */
    public final int getFlexibleAdapterPosition() {
        int position = getAdapterPosition();
        // NO_POSITION is returned while the holder is unbound or its adapter change is pending;
        // the backup (initially -1) covers that gap.
        return position == RecyclerView.NO_POSITION ? backupPosition : position;
    }

    public final void setBackupPosition(int position) {
        this.backupPosition = position;
    }

}
