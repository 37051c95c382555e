/*
 * One callback; the item arrives as an Object, so the receiver casts it according to the type.
 */
package listener;

/** A todo day page's event (its type, the page, and the item it concerns) told to the lock screen's todo loader. */
public interface FragmentEventListener {
    void onFragmentEvent(String type, int page, Object obj);
}
