/*
 * Holds past weekly rankings and the current one; both start null until filled.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WeeklyRankInfoList implements Serializable {

    public ArrayList<WeeklyRankInfo> mLastWeeklyRankInfoList = null; //지난리스트
    public WeeklyRankInfo mCurrentWeeklyRankInfo = null; //현재랭킹
}
