/*
 * Serializable per-word counter pair; new instances start with memorized 2 and count 0.
 */
package com.ralvarel.english.data;

import java.io.Serializable;

public class MemorizedWordData implements Serializable {

    public MemorizedWordData() {
        memorized = 2;
        count = 0;
    }

    public int count;
    public int memorized;
}
