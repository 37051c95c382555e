/*
 * Callback interface with one method delivering a single string.
 */
package com.lantatix.finead;

public interface FineADRewardInfoListener {
    void onLoaded(String str);
}
