/*
 * One comment left by another player, with its sender, text and registration time.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class CommentData implements Serializable {

    public PlayerData from_player = null;
    public String comment = null;
    public long register_date = 0;

}
