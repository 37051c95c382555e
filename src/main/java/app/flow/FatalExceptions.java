/*
 * Separates errors that must propagate from ones an operator may pass to subscribers:
 * virtual-machine, thread-death, linkage and assertion errors are rethrown, and the method returns
 * normally for anything else.
 */
package app.flow;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class FatalExceptions {

    // Rethrows errors that must never be delivered to subscribers.
    public static void rethrowIfFatal(@NonNull Throwable t) {
        Objects.requireNonNull(t, "'t' specified as non-null is null");
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        } else if (t instanceof AssertionError) {
            throw (AssertionError) t;
        }
    }
}
