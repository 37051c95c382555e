/*
 * Posted by MediationCallback for the mbadapter and mbmixadapter adapters, it loads the web ad by
 * passing the adapter's name and unit id to the dialog's showWebAd.
 */
package com.fennera.sdk;

import com.fennera.manager.AdapterObject;

public class AdapterLaunchRunnable implements Runnable {
    public final MediationCallback callback;
    public final AdapterObject adapter;
    public final String unitId;

    public AdapterLaunchRunnable(MediationCallback callback, AdapterObject adapter, String unitId) {
        this.callback = callback;
        this.adapter = adapter;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        callback.runnable.dataCallback.dialog.showWebAd(adapter.getName(), unitId);
    }
}
