/*
 * Formatter configured by a Splitter and a messageSizeLimit; the no-argument constructor passes a
 * new Splitter and 3800.
 */
package debug.logging;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class SplittingFormatter implements Formatter {

    public SplittingFormatter() {
        this(new Splitter(), 3800);
    }

    @VisibleForTesting
    public SplittingFormatter(@NonNull Splitter splitter, int messageSizeLimit) {
    }
}
