/*
 * Stand-in for the PIN-pad library the code names under these packages (no registry serves it):
 * only the members the project calls, written from its callers.
 */
package pinlock;

/** Told as digits are typed on a PassLockView. */
public interface PassLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
