/*
 * List model for a schedule entry. It adds an int id, tag text and a start time held as a string
 * to the ListItem fields.
 */
package app.model;

public class ScheduleItem extends ListItem {

    public int id;
    public String tagText;
    public String startTime;

    public int getId() {
        return id;
    }
    public String getStartTime() {
        return startTime;
    }
    public String getTagText() {
        return tagText;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
