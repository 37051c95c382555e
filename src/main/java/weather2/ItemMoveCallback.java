/*
 * Lets the user reorder place rows by long-press dragging up or down, forwarding each step to the
 * place adapter. The row is dimmed while it is dragged and restored when released.
 */
package weather2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.mapdust.PlaceListAdapter;

/**
 * 장소 목록의 드래그 이동을 처리하는 콜백
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public final PlaceListAdapter adapter;

    public ItemMoveCallback(PlaceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true; // 꾹 눌러서 드래그 가능 -> need touch helper
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the half transparency set in getMovementFlags once the drag ends, so the released
        // row does not stay dimmed.
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) { // 드래그 방향 설정 및 터치 효과 설정
        try {
            // Only place rows can be dragged; any other holder gets zero flags and stays fixed.
            if (viewHolder instanceof PlaceListAdapter.PlaceHolder) {
                viewHolder.itemView.setAlpha(0.5f);
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0); // 상,하 드래그 허용 (좌,우는 제외)
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Passes the binding positions of the dragged and target rows, for example 2 and 3 when the
     * third row moves down one slot. Returning true tells ItemTouchHelper the move took place.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView source, RecyclerView.ViewHolder sVH, RecyclerView.ViewHolder targetVH) {
        // 이동 시
        adapter.onItemMove(sVH.getBindingAdapterPosition(), targetVH.getBindingAdapterPosition());
        return true;
    }

}
