/*
 * Presents a list as an endless carousel by reporting 100 copies of its items. Subclasses give the
 * real item count through getLiseSize, and getCurrentPosition turns any adapter position into an
 * item index by modulo. getRealPositon pulls a position near either end back into the span from
 * getStartPosition to getEndPosition, so scrolling can go on in both directions. Each attached
 * item view is stretched to fill its parent.
 */
package app.ui;

import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoopRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public static final int START_MULTIPLIER = 10;

    public static final int MULTIPLIER = 100;

    public abstract int getLiseSize();

    // Maps a position outside the middle range back into it, keeping the same list item.
    public int getRealPositon(int position) {
        int listSize = getLiseSize();
        // With an empty list every helper returns 0 and getItemCount reports no items.
        if (listSize == 0) {
            return 0;
        }
        int startPosition = getStartPosition();
        int endPosition = getEndPosition();
        // With 5 items there are 500 positions, start 5 and end 494: position 3 maps to 53 and
        // position 497 to 7, both keeping the same modulo index.
        if (position < startPosition) {
            return START_MULTIPLIER * startPosition + (position % listSize);
        } else if (position > endPosition) {
            return startPosition + (position % listSize);
        } else {
            return position;
        }
    }

    public int getCurrentPosition(int position) {
        return getLiseSize() > 0 ? position % getLiseSize() : 0;
    }

    public int getStartPosition() {
        return getItemCount() / MULTIPLIER;
    }


    public int getEndPosition() {
        return getItemCount() / MULTIPLIER * (MULTIPLIER - 1) - 1;
    }

    @Override
    public int getItemCount() {
        return getLiseSize() > 0 ? (getLiseSize() * MULTIPLIER) : 0;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // If the view has no layout params yet, the exception is logged and the view keeps its
            // size.
            holder.itemView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
