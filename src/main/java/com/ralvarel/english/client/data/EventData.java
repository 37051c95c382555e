/*
 * Describes an event with title, detail and gift; its number, start and end times and ttl are
 * private and read only through getters, so outside code cannot change them.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class EventData implements Serializable {

    public String title = null;
    public String detail = null;
    private int no = 0;
    private long start_date = 0;
    private long end_date = 0;
    private long ttl = 0;
    public GiftData gift = null;

    public int getNo() {
        return no;
    }

    public long getStartDate() {
        return start_date;
    }

    public long getEndDate() {
        return end_date;
    }

    public long getTTL() {
        return ttl;
    }
}
