/*
 * Declares a single no-argument callback, decrement, for implementers to supply.
 */
package ads;

public interface CountDownListener {
    void decrement();
}
