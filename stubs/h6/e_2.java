/*
 * Stand-in for a media player library's subtitle (the cues over time) under the shortened name
 * the subtitle decoder imports.
 */
package h6;

import java.util.List;

public interface e_2 {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<b_2> getCues(long timeUs);
}
