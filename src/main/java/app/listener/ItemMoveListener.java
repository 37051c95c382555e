package app.listener;

/** A dragged list row moved from one position to another; true when the list took the move. */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
