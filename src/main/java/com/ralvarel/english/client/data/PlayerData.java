/*
 * Holds a player's identity, score and visit count; the name is kept private so reads are cleaned
 * up and writes ignore empty input.
 */
package com.ralvarel.english.client.data;

import android.text.TextUtils;

import com.lantatix.util.LogUtil;

import java.io.Serializable;

public class PlayerData implements Serializable {

    public String player_id = null;
    public String uuid = null;
    private String player_name = null;
    public long score = 0L;
    public long visit_count = 0L;

    public String getPlayerName() {
        try {
            // The separator is used as a regular expression; a name with spaces around it and a
            // line break inside reads back with both the spaces and the break removed.
            if (!TextUtils.isEmpty(player_name)) return player_name.trim().replaceAll(System.getProperty("line.separator"), "");

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return player_name;
    }

    /**
     * Null or empty input leaves any existing name unchanged, so this setter cannot clear a name.
     */
    public void setPlayerName(String playerName) {

        if(TextUtils.isEmpty(playerName)) return;

        player_name = playerName;
    }
}
