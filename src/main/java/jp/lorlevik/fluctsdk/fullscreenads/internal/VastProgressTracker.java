/*
 * Declares only the Dispatcher interface; the private constructor keeps the class from being
 * instantiated.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

/**
 * Follows a video's progress; its Dispatcher runs the checks later.
 */
public final class VastProgressTracker {
    private VastProgressTracker() {
    }

    public interface Dispatcher {
        void dispatch(Runnable runnable);
    }
}
