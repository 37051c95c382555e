/*
 * Mutable pair of a category's id and name with an on/off flag. A new instance starts disabled
 * because enable defaults to false, and nothing checks the id or name.
 */
package model;

/**
 * A news category and whether the user shows it.
 */
public class CategoryInfo {
    private String categoryId;
    private String categoryName;
    private boolean enable;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Changes only this object; nothing here saves the choice.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
