/*
 * Forwards each payload string that the base class hands over to the listener given at
 * construction; with a null listener the payload is dropped.
 */
package com.lantatix.push;

public class FineAppPushReceiver extends FineAppPushBroadcast {
    private OnMessageListener mListener;

    public FineAppPushReceiver(OnMessageListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onMessageReceived(String data) {
        if (mListener != null) {
            mListener.onMessageReceived(data);
        }
    }
}
