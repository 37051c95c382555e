/*
 * Groups a player's rankings, trophies, received comments and favorites into one serializable
 * result.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AchievementList implements Serializable {

    public PlayerData player = null;
    public ArrayList<AchievementData> achievement_ranking = new ArrayList<AchievementData>();
    public ArrayList<AchievementData> achievement_trophy = new ArrayList<AchievementData>();
    public ArrayList<CommentData> comment = new ArrayList<CommentData>();
    public ArrayList<FavoriteData> favorite = new ArrayList<FavoriteData>();

    /**
     * Returns the stored list itself, not a copy, for TYPE_RANKING or TYPE_TROPHY; any other type,
     * TYPE_NONE included, returns null, so callers must check.
     */
    public ArrayList<AchievementData> getAchievementData(int type) {

        ArrayList<AchievementData> result = null;
        if (type == AchievementData.TYPE_RANKING) result = achievement_ranking;
        else if (type == AchievementData.TYPE_TROPHY) result = achievement_trophy;

        return result;
    }
}
