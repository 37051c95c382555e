/*
 * Pairs the sender and the receiver player of an achievement push.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class PushAchievementData implements Serializable {

    public PlayerData fromPlayer;
    public PlayerData toPlayer;
}
