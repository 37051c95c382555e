/*
 * Callback for push registration.
 */
package com.lantatix.push;

/** Gets the push instance id and token. */
public interface OnTokenCompleteListener {
    void onComplete(String id, String token);
}
