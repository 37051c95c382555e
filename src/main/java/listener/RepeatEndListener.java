/*
 * All four values arrive together; the receiver reads whichever of them are set.
 */
package listener;

/** When a repeating todo ends: after a count of times, or on a date (month from 0); all 0 for never. */
public interface RepeatEndListener {
    void onResult(int count, int year, int month, int day);
}
