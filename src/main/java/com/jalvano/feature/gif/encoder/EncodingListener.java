/*
 * Callback base for GIF encoding: subclasses must handle success and MeiSDKException errors, while
 * progress, frame and stop hooks do nothing by default.
 */
package com.jalvano.feature.gif.encoder;

import com.jalvano.feature.gif.encoder.error.MeiSDKException;

public abstract class EncodingListener {

    public void onProgress(double progressPercentage) {
    }

    public abstract void onSuccess();

    public abstract void onError(MeiSDKException meiSDKException);

    public void onStop(int stopNum) {
    }

    public void onFrameProgress(int cur, int target) {
    }

}
