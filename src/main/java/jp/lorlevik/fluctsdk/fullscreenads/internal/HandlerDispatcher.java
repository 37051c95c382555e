/*
 * Implements the dispatcher interface by posting each runnable to the given Handler, which runs it
 * 100 milliseconds later on that Handler's thread.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.os.Handler;

/**
 * {@link android.os.Handler}を使ってRunnableを一定時間後に実行するDispatcher.
 */
public class HandlerDispatcher implements VastProgressTracker.Dispatcher {

    private static final int INTERVAL_MS = 100;

    private final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatch(Runnable runnable) {
        handler.postDelayed(runnable, INTERVAL_MS);
    }
}
