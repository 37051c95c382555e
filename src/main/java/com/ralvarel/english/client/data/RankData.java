/*
 * One ranking row: the player, the rank and the detailed score.
 */
package com.ralvarel.english.client.data;

import java.io.Serializable;

public class RankData implements Serializable {

    public PlayerData player = null;                    //사용자 정보
    public long rank = 0;                               //랭킹
    public long score = 0;                              //상세 점수

}
