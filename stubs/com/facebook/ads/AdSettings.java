/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members the project calls. Ad networks are not rebuilt: nothing loads; a load with a
 * listener reports "no fill" to it after the call returns.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final List<String> TEST_DEVICES = new ArrayList<String>();

    private AdSettings() {
    }

    /**
     * This is empty here, and the test devices added below have no effect.
     */
    public static void turnOnSDKDebugger(Context context) { }

    public static void addTestDevice(String deviceId) { TEST_DEVICES.add(deviceId); }
}
