/*
 * Callback for push messages.
 */
package com.lantatix.push;

/** Gets the "param" JSON of a push message. */
public interface OnMessageListener {
    void onMessageReceived(String data);
}
