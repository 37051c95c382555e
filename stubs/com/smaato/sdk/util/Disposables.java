/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.util;

import java.util.ArrayList;
import java.util.Collection;

/** A collection of disposables that disposes them all at once. */
public class Disposables extends ArrayList<Disposable> {
    public Disposables() {
    }

    public Disposables(Collection<Disposable> items) {
        super(items);
    }

    public synchronized void dispose() {
        for (Disposable disposable : new ArrayList<Disposable>(this)) {
            disposable.dispose();
        }
        clear();
    }
}
