/*
 * Stand-in for the AdPopcorn SSP (igaworks) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.igaworks.ssp;

import android.content.Context;

public final class IgawSSP {
    private static boolean initialized;

    private IgawSSP() {
    }

    public static void init(Context context) { initialized = true; }

    public static void destroy() { initialized = false; }
}
