/*
 * A loader with no context, settings or code: NR stays null, the settings are empty, and the type
 * is static.
 */
package com.lantatix.finead.loader;

/**
 * Stands in the chain when its last try has no loader: it has no platform code and loads nothing
 * (the chain then reports ERROR_SDK_UNAVAILABLE).
 */
public class FineADDummyLoader extends FineADLoader {
    public FineADDummyLoader() {
        super(null, null, "");
    }
}
