/*
 * Adds the same fixed bottom gap, in pixels as given to the constructor, below every item of a
 * RecyclerView.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration{
    public int bottomSpace = 0;
    public BottomSpacingDecoration(int hegiht){
        this.bottomSpace = hegiht;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }
}
