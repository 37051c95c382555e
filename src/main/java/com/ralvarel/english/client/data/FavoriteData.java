/*
 * Pairs the player a favorite came from with its registration time.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class FavoriteData implements Serializable {

    public PlayerData from_player;
    public long register_date;
}
