/*
 * Callers hold a FragmentWrapper and call getActivity, getContext or startActivityForResult
 * without knowing which kind of Fragment lies beneath. The two from factories build anonymous
 * subclasses that forward each call to the captured fragment. The wrapped fragment also stays
 * reachable through the public field, typed by T.
 */
package jp.lorlevik.fluctsdk.shared.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One face for a platform Fragment and an AndroidX Fragment.
 */
public abstract class FragmentWrapper<T> {
    public final T fragment;

    protected FragmentWrapper(T fragment) {
        this.fragment = fragment;
    }

    public abstract Activity getActivity();

    public abstract Context getContext();

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * The compiler chooses this overload or the AndroidX one from the argument's declared type, so
     * a bare null argument would not compile as ambiguous.
     */
    public static FragmentWrapper<android.app.Fragment> from(final android.app.Fragment fragment) {
        return new FragmentWrapper<android.app.Fragment>(fragment) {
            @Override public Activity getActivity() { return fragment.getActivity(); }

            // The platform branch hands back the activity as the context, so it is null whenever
            // the fragment has no activity.
            @Override public Context getContext() { return fragment.getActivity(); }

            @Override public void startActivityForResult(Intent intent, int requestCode) { fragment.startActivityForResult(intent, requestCode); }
        };
    }

    public static FragmentWrapper<androidx.fragment.app.Fragment> from(final androidx.fragment.app.Fragment fragment) {
        return new FragmentWrapper<androidx.fragment.app.Fragment>(fragment) {
            @Override public Activity getActivity() { return fragment.getActivity(); }

            // The AndroidX branch asks the fragment for its own context instead of going through
            // the activity.
            @Override public Context getContext() { return fragment.getContext(); }

            @Override public void startActivityForResult(Intent intent, int requestCode) { fragment.startActivityForResult(intent, requestCode); }
        };
    }
}
