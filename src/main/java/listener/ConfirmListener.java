/*
 * A single callback with no arguments; it passes no dialog or result data.
 */
package listener;

/** A todo dialog's OK. */
public interface ConfirmListener {
    void onConfirm();
}
