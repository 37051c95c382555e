/*
 * Callback for topic changes.
 */
package com.lantatix.push;

/** Gets the end of a topic (un)subscription: FineAppPushManager.TYPE_TOPIC_SUBSCRIBE or _UNSUBSCRIBE. */
public interface OnTopicCompleteListener {
    void onComplete(int type, boolean success);
}
