/*
 * Makes RecyclerView give a change animation a separate holder whenever an IndicatorViewHolder
 * still shows its indicator; other holders follow DefaultItemAnimator's rule.
 */
package app.overlay;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import ui.font.JsonHelper.IndicatorViewHolder;

public class IndicatorItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof IndicatorViewHolder) {
            // Reuse is allowed only once the indicator is hidden.
            return !((IndicatorViewHolder) viewHolder).isIndicatorVisible();
        }
        return super.canReuseUpdatedViewHolder(viewHolder);
    }
}
