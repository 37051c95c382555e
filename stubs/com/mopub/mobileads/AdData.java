/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/** What the ad server sent for one ad: the adapter's extras. */
public class AdData {
    private final Map<String, String> extras = new HashMap<String, String>();

    public Map<String, String> getExtras() {
        return extras;
    }
}
