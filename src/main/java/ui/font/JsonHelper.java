/*
 * Only a holder base class lives here; the outer class cannot be instantiated.
 */
package ui.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder types of the overlay lists.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** A row that may show a page indicator; IndicatorItemAnimator leaves such rows unanimated while it shows. */
    public abstract static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public IndicatorViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Subclasses return whether the row is showing its indicator right now.
         */
        public abstract boolean isIndicatorVisible();
    }
}
