/*
 * Gives any object its own lifecycle: the registry enters STARTED when constructed and moves to
 * DESTROYED only when destroy is called.
 */
package com.lantatix.finead.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BaseLifeCycleOwner implements LifecycleOwner {
    public LifecycleRegistry lifecycleRegistry;

    public BaseLifeCycleOwner(){
        lifecycleRegistry = new LifecycleRegistry(this);
        // Observers added later are caught up to STARTED immediately.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void destroy(){
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

}
