/*
 * List model for a to-do entry. It adds a memo, a d-day date, repeat settings, completion and
 * registration times, a primary key, sort and color values and a counter to the ListItem fields.
 * Every field is a public value with a matching getter and setter, and none is validated.
 */
package app.model;

public class TodoItem extends ListItem {

    public String memo;
    /**
     * ddayDate is a string, while completeDate, repeatEndDate and regTime are longs. Callers
     * convert between the two forms themselves.
     */
    public String ddayDate;
    public String repeatOption;
    public long completeDate;
    public long repeatEndDate;
    public long regTime;
    /**
     * primaryKey is a long, while ScheduleItem's id is an int, so the two item kinds share no id
     * field.
     */
    public long primaryKey;
    public int userSort;
    /**
     * Numeric fields that are never set stay 0, and strings stay null.
     */
    public int textColor;
    public int count;
    public int orderByIndex;
    public int repeatCycle;

    public long getCompleteDate() {
        return completeDate;
    }

    public int getCount() {
        return count;
    }
    public String getDdayDate() {
        return ddayDate;
    }
    public String getMemo() {
        return memo;
    }

    public int getOrderByIndex() {
        return orderByIndex;
    }
    public long getPrimaryKey() {
        return primaryKey;
    }
    public long getRegTime() {
        return regTime;
    }
    public int getRepeatCycle() {
        return repeatCycle;
    }

    public long getRepeatEndDate() {
        return repeatEndDate;
    }
    public String getRepeatOption() {
        return repeatOption;
    }
    public int getTextColor() {
        return textColor;
    }
    public int getUserSort() {
        return userSort;
    }
    public void setCompleteDate(long completeDate) {
        this.completeDate = completeDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDdayDate(String ddayDate) {
        this.ddayDate = ddayDate;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public void setOrderByIndex(int orderByIndex) {
        this.orderByIndex = orderByIndex;
    }
    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }
    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }
    public void setRepeatCycle(int repeatCycle) {
        this.repeatCycle = repeatCycle;
    }
    public void setRepeatEndDate(long repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }
    public void setRepeatOption(String repeatOption) {
        this.repeatOption = repeatOption;
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    public void setUserSort(int userSort) {
        this.userSort = userSort;
    }
}
