/*
 * Receives a Dable banner result: a success flag and the ad as JSON, empty on failure.
 */
package com.ralvarel.english.ad;

public interface DableAdLoaderListener {

    public void onLoad(boolean isSuccess, String json);

}
