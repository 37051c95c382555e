/*
 * Holds one cached key and value with a ttl number; only the value has a getter, and nothing here
 * checks for expiry.
 */
package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

public class FineADCache extends GSONData {

    public String cacheKey;
    public String cacheValue;
    public long cacheTtl;

    public FineADCache(String key, String value, long ttl) {
        cacheKey = key;
        cacheValue = value;
        cacheTtl = ttl;
    }

    public String getValue() {
        return cacheValue;
    }
}
