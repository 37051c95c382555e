package debug.logging;

/**
 * Marker type for what turns a log value into the text a sink writes.
 */
public interface Formatter {
}
