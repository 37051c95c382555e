/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core;

import com.smaato.sdk.core.analytics.Analytics;
import com.smaato.sdk.core.util.diinjection.Inject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class AndroidsInjector {
    private static final Analytics ANALYTICS = new Analytics();

    private AndroidsInjector() {
    }

    /** Fills the static @Inject fields of type it has (Analytics). */
    public static void injectStatic(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Inject.class) && Modifier.isStatic(field.getModifiers())
                    && field.getType() == Analytics.class) {
                try {
                    field.setAccessible(true);
                    field.set(null, ANALYTICS);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
