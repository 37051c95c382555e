package debug.logging;

/**
 * Empty interface with the element type T; every sink class in this package implements it.
 */
public interface Sink<T> {
}
