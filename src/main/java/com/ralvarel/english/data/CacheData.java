/*
 * Serializable plain record holding a type, key, value and ttl.
 */
package com.ralvarel.english.data;

import java.io.Serializable;

public class CacheData implements Serializable {
    public int type;
    public String key;
    public String value;
    public long ttl;
}
