/*
 * Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.fluctjp), which no
 * registry serves: only the members the project calls. It measures nothing; sessions and events
 * keep their state so callers see a consistent session.
 */
package com.iab.omid.library.fluctjp;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void activate(Context context) {
        active = context != null;
    }
}
