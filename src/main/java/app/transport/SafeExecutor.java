package app.transport;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.logging.Logging;

/** Executor that logs exceptions thrown by its tasks instead of propagating them. */
public class SafeExecutor implements Executor {

    public final Executor delegate;

    /**
     * @param delegate The core executor that should be used to execute runnables
     */
    public SafeExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        // Every command is wrapped before it reaches the delegate, so no task bypasses the
        // logging.
        delegate.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable task;

        public SafeRunnable(Runnable command) {
            this.task = command;
        }

        @Override
        public void run() {
            // Only Exception is caught; an Error still propagates. A task that throws an Exception
            // is logged and does not stop later tasks.
            try {
                this.task.run();
            } catch (Exception e) {
                Logging.e("Executor", "Background execution failure.", e);
            }
        }
    }
}
