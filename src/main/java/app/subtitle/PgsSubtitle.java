/*
 * Presents the decoded cues as a single event at time 0 whose cues apply at every time.
 */
package app.subtitle;

import h6.b_2;
import h6.e_2;

import java.util.List;

public final class PgsSubtitle implements e_2 {

  public final List<b_2> cues;

  public PgsSubtitle(List<b_2> cues) {
    this.cues = cues;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // -1 means no event lies after any given time.
    return -1;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    return 0;
  }

  @Override
  public List<b_2> getCues(long timeUs) {
    return cues;
  }

}
