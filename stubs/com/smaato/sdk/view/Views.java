/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.view;

import android.view.View;

import com.smaato.sdk.flow.Consumer;
import com.smaato.sdk.util.Disposable;

import java.util.Collection;

public final class Views {
    private Views() {
    }

    /** Calls action once view is attached to a window (at once when it is). */
    public static void doOnAttach(final View view, final Consumer<Disposable> action) {
        final View.OnAttachStateChangeListener[] holder = new View.OnAttachStateChangeListener[1];
        final Disposable disposable = new Disposable() {
            @Override public void dispose() { view.removeOnAttachStateChangeListener(holder[0]); }

            @Override public void addTo(Collection<Disposable> collection) { collection.add(this); }
        };
        holder[0] = new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { run(action, disposable); }

            @Override public void onViewDetachedFromWindow(View v) { }
        };
        if (view.isAttachedToWindow()) run(action, disposable);
        else view.addOnAttachStateChangeListener(holder[0]);
    }

    private static void run(Consumer<Disposable> action, Disposable disposable) {
        try {
            action.accept(disposable);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
