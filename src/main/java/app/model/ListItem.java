package app.model;

public class ListItem {

    public String title;
    /**
     * No view type values are defined here; the number is stored exactly as given.
     */
    public int viewType;
    /**
     * Both flags start false and change only through their setters or direct field access.
     */
    public boolean deleteChecked;
    public boolean removeTodayTodo;

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isDeleteChecked() {
        return deleteChecked;
    }

    public boolean isRemoveTodayTodo() {
        return removeTodayTodo;
    }

    public void setDeleteChecked(boolean deleteChecked) {
        this.deleteChecked = deleteChecked;
    }

    public void setRemoveTodayTodo(boolean removeTodayTodo) {
        this.removeTodayTodo = removeTodayTodo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
