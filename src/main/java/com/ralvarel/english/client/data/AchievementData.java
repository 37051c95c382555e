/*
 * Holds one achievement of a player, either a ranking entry or a trophy entry, as a serializable
 * data object.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class AchievementData implements Serializable {

    /**
     * Values for achievement_type; AchievementList.getAchievementData uses RANKING and TROPHY to
     * pick its list.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_RANKING = 1;
    public static final int TYPE_TROPHY = 2;

    /**
     * Values for trophy_type, naming the kind of trophy.
     */
    public static final int TROPHY_NONE = 0;
    public static final int TROPHY_ATTENDANCE = 1; //매일꾸준히
    public static final int TROPHY_INVITATION = 2; //발넓은너씨
    public static final int TROPHY_POPULARITY = 3; //인기짱
    public static final int TROPHY_COMMENT = 4; //부지런쟁이
    public static final int TROPHY_EVENT = 5; //이벤트달인
    public static final int TROPHY_MEMORIZED = 6;  //암기왕
    public static final int TROPHY_STORY = 7;      //스토리왕

    public String achievementID = null;
    public String name = null;
    public String description = null;
    public String score = null;
    public int count = 0;
    public int achievement_type = TYPE_NONE;
    public int trophy_type = TROPHY_NONE;
    public long rank = 0;

    public int state = 2;
    public int grade = -1;
}
