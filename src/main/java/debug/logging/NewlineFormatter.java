/*
 * Formatter whose default newline is the two-character string backslash followed by n, not a line
 * break.
 */
package debug.logging;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class NewlineFormatter implements Formatter {

    public NewlineFormatter() {
        this("\\n");
    }

    @VisibleForTesting
    public NewlineFormatter(@NonNull String newline) {
    }

}
