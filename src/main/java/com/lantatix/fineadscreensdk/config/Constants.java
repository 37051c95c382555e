/*
 * Shared constants for the SDK with no behavior of their own: tab indices, intent extra keys and
 * action strings, activity request codes, enter-action codes, content category identifiers and
 * groups, and lock method codes. Other classes compare against these values, so changing one
 * changes what every sender and receiver of that value sees.
 */
package com.lantatix.fineadscreensdk.config;

public class Constants {

    /**
     * Tab indices are not contiguous: 0 to 4, then 9 to 14, with APP_MAIN at 15, so code must not
     * assume a dense range or use them as array positions.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_DIC = 1;
    public static final int TAB_TRANS = 2;
    public static final int TAB_STORY = 3;
    public static final int TAB_SEARCH = 4;
    public static final int TAB_NEWS = 9;
    public static final int TAB_DIC_POPUP = 10;
    public static final int TAB_TRANS_POPUP = 11;
    public static final int TAB_SEARCH_POPUP = 12;

    public static final int TAB_FLASH =13;
    public static final int TAB_RECOMMEND_APP =14;
    public static final int APP_MAIN =15;

    /**
     * Keys for extras; a sender and a receiver must use the same string for the value to be found.
     */
    public static final String EXTRA_STORYID = "storyId";
    public static final String EXTRA_ENTER_ACTION = "enterAction";
    public static final String TAB_IDX = "TAB_IDX";

    public static final String ACTION_SAVE_SCORE_AND_CLOSE = "ACTION_SAVE_SCORE_AND_CLOSE";

    public static final String ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH = "ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH";

    /**
     * Five consecutive request codes, 13423 to 13427; each must stay distinct so that results for
     * different requests can be told apart.
     */
    public static final int REQ_SET_PERMISSION_NEW = 13423;
    public static final int REQ_SET_PERMISSION_UPDATE = 13424;
    public static final int REQ_SET_PASSWORD = 13425;
    public static final int REQ_CHECK_PERM = 13426;
    public static final int REQ_SCREEN_INIT = 13427;

    /**
     * Enter-action codes, starting at 0 for none.
     */
    public static final int ENTER_ACTION_NONE = 0;
    public static final int ENTER_ACTION_WRITE_REPLY= 1;
    public static final int ENTER_ACTION_SHOW_REPLY= 2;

    /**
     * Content category identifiers as plain lowercase or camelCase strings; a match against them
     * is exact and case-sensitive under String.equals.
     */
    public static final String CONTENTS_CATEGORY_NEWS = "news";
    public static final String CONTENTS_CATEGORY_HUMOR = "humor";
    public static final String CONTENTS_CATEGORY_IDIOM = "idiom";
    public static final String CONTENTS_CATEGORY_BRAVOLOR = "bravolor";
    public static final String CONTENTS_CATEGORY_BRANETO = "braneto";
    public static final String CONTENTS_CATEGORY_APP = "app";
    public static final String CONTENTS_CATEGORY_TODO = "todo"; // 기념일
    public static final String CONTENTS_CATEGORY_DOMESTIC_TRIP = "domesticTrip"; // 국내여행지
    public static final String CONTENTS_CATEGORY_ENG = "english";
    public static final String CONTENTS_CATEGORY_JPN = "japanese";
    public static final String CONTENTS_CATEGORY_CHN = "chinese";
    public static final String CONTENTS_CATEGORY_WEATHER = "weather";
    public static final String CONTENTS_CATEGORY_HEALTH = "health";
    public static final String CONTENTS_CATEGORY_ALBUM = "album";
    public static final String CONTENTS_CATEGORY_SETTING = "setting";
    public static final String CONTENTS_CATEGORY_OPTIMIZATION = "optimization";

    /**
     * Category groups 0 to 2, separate from the string identifiers above.
     */
    public static final int CONTENTS_CATEGORY_GROUP_DEFAULT = 0;
    public static final int CONTENTS_CATEGORY_GROUP_EDU = 1;
    public static final int CONTENTS_CATEGORY_GROUP_INFO = 2;

    public static String ACTION_SET_LOCK_MODE_FINISH = "ACTION_SET_LOCK_MODE_FINISH";
    public static String ACTION_SET_UNLOCK_MODE = "ACTION_SET_UNLOCK_MODE";
    public static String ACTION_UPDATE_LOCK_PASSWORD = "ACTION_UPDATE_LOCK_PASSWORD";

    /**
     * Lock method codes; -1 marks no lock, and 0 to 2 pick password, pattern or button.
     */
    public static final int LOCK_METHOD_NONE    = -1;
    public static final int LOCK_METHOD_PASSWORD = 0;
    public static final int LOCK_METHOD_PATTERN = 1;
    public static final int LOCK_METHOD_BUTTON  = 2;
}
