/*
 * Spaces the items of a RecyclerView grid evenly. Each item gets offsets from its column, which is
 * derived from its adapter position and spanCount. Horizontal gaps are split between neighbouring
 * items so that every inner gap equals horizontalSpacing. When includeEdge is set, full spacing is
 * also added at the outer left, right, top and bottom edges.
 */
package com.lantatix.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * grid item decoration
 *
 */
public class GirdItemDecoration extends RecyclerView.ItemDecoration{

    public int spanCount;
    public int horizontalSpacing;		// 좌우 간격 (horizontal spacing to drawing)
    public int verticalSpacing;		// 상하 간격 (vertical spacing to drawing)
    public boolean includeEdge;		// 맨 앞/뒤 간격포함 여부 (Whether items leave at the front/back of the margin.)

    /**
     * Constuctor (Same spacing horizontol/vertical)
     * @param spanCount `spanCount`
     * @param spacing space
     * @param includeEdge `includeEdge`
     */
    public GirdItemDecoration(int spanCount, int spacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Constructor (Different spacing horizontol/vertical)
     * @param spanCount `spanCount`
     * @param horizontalSpacing horizontal spacing
     * @param verticalSpacing vertical spacing
     * @param includeEdge `includeEdge`
     */
    public GirdItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,	RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column is computed on the assumption that every item spans one column and the grid
        // fills row by row.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
            // right 10, 20, 30. Inner gaps are then 10+20=30 and the edges are 30. Integer
            // division truncates when the spacing isn't divisible by spanCount.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // horizontalSpacing - column * ((1f / spanCount) * horizontalSpacing)
            outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * horizontalSpacing)

            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Same example without edges: left 0, 10, 20 and right 20, 10, 0. The outer edges get
            // nothing and the inner gaps stay 30.
            outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * horizontalSpacing)
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // horizontalSpacing - (column + 1) * ((1f /    spanCount) * horizontalSpacing)
            // Only rows after the first get top spacing and no bottom spacing is set, so rows are
            // separated by exactly one verticalSpacing.
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
