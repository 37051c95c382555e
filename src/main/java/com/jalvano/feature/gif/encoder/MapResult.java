/*
 * Pairs byte-indexed pixel data with flags marking which entries are used.
 */
package com.jalvano.feature.gif.encoder;

public class MapResult {
    public byte[] indexedPixels;
    public boolean[] usedEntry;
}
