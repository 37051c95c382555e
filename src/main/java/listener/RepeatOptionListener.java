package listener;

/** The repeat chosen for a todo: its cycle (0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly) and the cycle's days, if any. */
public interface RepeatOptionListener {
    void onResult(int repeatCycle, String repeatOption);
}
