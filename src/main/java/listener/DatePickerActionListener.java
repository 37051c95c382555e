/*
 * Two callbacks: onCancel passes nothing, and onConfirm passes year, month and day as ints.
 */
package listener;

/** A todo date dialog's answer: the picked date (month from 0, as Calendar counts), or cancel. */
public interface DatePickerActionListener {
    void onCancel();

    void onConfirm(int year, int month, int day);
}
