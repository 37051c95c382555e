/*
 * Sink of T values, built over a FormattingSink and a Parser of T.
 */
package debug.logging;

import androidx.annotation.NonNull;

public class ParsedSink<T> implements Sink<T> {

    public ParsedSink(@NonNull FormattingSink wrappedSink, @NonNull Parser<T> parser) {
    }

}
