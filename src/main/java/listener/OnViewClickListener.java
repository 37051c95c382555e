/*
 * Passes the tapped View, so one listener can serve several views.
 */
package listener;

import android.view.View;

/** A view of the weather page was tapped. */
public interface OnViewClickListener {
    void onClick(View view);
}
