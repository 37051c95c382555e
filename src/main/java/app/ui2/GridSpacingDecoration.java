package app.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads a fixed gap evenly across columns, so every cell keeps the same width.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int columnCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(int columnCount, int spacing, boolean includeEdge) {
        this.columnCount = columnCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 아이템의 위치(포지션)와 컬럼 수를 활용해서 그리드 간격을 계산한다.
     *
     * @param outRect 거리를 조정할 뷰의 사격형 (이 렉트의 사이즈를 변경하면 t,l,r,b 각 방향으로 간격이 조정됨)
     * @param view 아이템으로 보여지게되는 뷰
     * @param parent 리사이클러 뷰
     * @param state 현재 상태값을 가지고 있는 객체
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);                // 아이템뷰의 포지션을 얻어옴.
        // For example, with 3 columns, position 7 falls in column 1.
        int column = position % columnCount;                                // 컬럼의 수로 나눠서 아이템이 몇번째 컬럼인지를 계산함

        // 가장자리에도 간격을 주는 경우
        if (includeEdge) {
            // left (column이 0일 때는 전체 간격 주기)
            outRect.left = spacing - column * spacing / columnCount;
            // right ((column+1) * spacing) / spanCount 만큼 간격 주기
            outRect.right = (column + 1) * spacing / columnCount;
            // 첫 줄 아이템은 위쪽 간격 주기
            if (position < columnCount) {
                outRect.top = spacing;
            }
            // 아래쪽은 항상 간격 주기
            outRect.bottom = spacing;
        }
        // 가장자리에는 간격을 주지 않는 경우
        else {
            // left
            outRect.left = column * spacing / columnCount;
            // right
            outRect.right = spacing - (column + 1) * spacing / columnCount;
            // 첫 줄이 아닌 아이템만 위쪽 간격 주기
            if (position >= columnCount) {
                outRect.top = spacing;
            }
        }
    }
}
