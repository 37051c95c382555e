/*
 * String sink built from a wrapped string sink and a Formatter; it exposes the wrapped sink as a
 * public field.
 */
package debug.logging;

import androidx.annotation.NonNull;

public class FormattingSink implements Sink<String> {
    @NonNull
    public final Sink<String> wrappedSink;

    public FormattingSink(@NonNull Sink<String> wrappedSink, @NonNull Formatter formatter) {
        this.wrappedSink = wrappedSink;

    }
}
