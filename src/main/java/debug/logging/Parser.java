/*
 * Empty interface with a type parameter T; JsonParser2 implements it and ParsedSink accepts it.
 */
package debug.logging;

public interface Parser<T> {
}
