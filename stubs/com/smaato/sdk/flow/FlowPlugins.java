/*
 * Stand-in for the Smaato SDK's reactive "flow" library (com.smaato.sdk.flow), which no registry
 * serves: only the members the project calls.
 */
package com.smaato.sdk.flow;

/**
 * Where errors go that arrive after a flow has ended: nobody can receive them any more.
 */
public final class FlowPlugins {
    private FlowPlugins() {
    }

    public static void onError(Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        } else {
            error.printStackTrace();
        }
    }
}
