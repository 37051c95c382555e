package app.listener;

/** A todo list row's tap and its delete button. */
public interface TodoEventListener {
    void onItemClick(int position);

    void onItemDelete(int position);
}
