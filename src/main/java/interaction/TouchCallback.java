/*
 * A single callback with no arguments; it carries no coordinates or event.
 */
package interaction;

/**
 * Told when the user touches a content page's control (such as its bookmark box).
 */
public interface TouchCallback {
    void onTouch();
}
