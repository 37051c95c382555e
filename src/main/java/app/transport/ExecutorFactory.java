package app.transport;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Creates the default {@link Executor} for background work.
 */
public abstract class ExecutorFactory {
    /**
     * Returns a single threaded {@link Executor} that catches and logs any
     * {@link Exception}s thrown by its tasks.
     */
    public static Executor create() {
        // One thread, so tasks run one at a time in submission order. A throwing task is logged,
        // not propagated.
        return new SafeExecutor(Executors.newSingleThreadExecutor());
    }
}
