package com.ralvarel.english.client.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeeklyRankInfo implements Serializable {

    public long idx = 0L;
    public int no = 0;
    public long start_date = 0L;
    public long end_date = 0L;
    public ArrayList<RankData> rank = new ArrayList<RankData>();
    public EventData event = null;
    public GiftData gift = null;

    /**
     * end_date is epoch milliseconds formatted in the device time zone, with an English AM/PM
     * marker and a 12-hour clock, e.g. "PM 03:30".
     */
    public String getEndDateTime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("a hh:mm", Locale.ENGLISH);
        return dateFormat.format(new Date(this.end_date));
    }

}
