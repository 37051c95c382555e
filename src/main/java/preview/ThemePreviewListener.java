/*
 * A single callback with no arguments, so a preview learns only that its page is ready, not what
 * it shows.
 */
package preview;

/** Told when a loader has drawn its page into a theme preview. */
public interface ThemePreviewListener {
    void onPreviewReady();
}
