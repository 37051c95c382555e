package com.lantatix.finead.data;

import com.lantatix.common.data.GSONData;

/**
 * 광고Network 에서 타켓팅에 사용할 사용자 정보
 *
 */
public class FineADUserInfo extends GSONData {

    /**
     * 성별 - 남
     */
    public static final int GENDER_MALE = 0;

    /**
     * 성별 - 여
     */
    public static final int GENDER_FEMALE = 1;

    /**
     * 성별 - 알수 없음
     */
    public static final int GENDER_UNKNOWN = -1;

    /**
     * Null when no user ID was provided.
     */
    private String mUserID; //타켓팅에 사용할 사용자 아이디(optional)
    /**
     * 0 means no birth year was given.
     */
    private int mBirthYear = 0; //타켓팅에 사용할 출생년도(optional)
    /**
     * Defaults to GENDER_UNKNOWN (-1), so an unset gender differs from male (0).
     */
    private int mGender = GENDER_UNKNOWN; //타켓팅에 사용할 성별(optional)

    public String getUserID() {
        return mUserID;
    }

    public int getBirthYear() {
        return mBirthYear;
    }

    public int getGender() {
        return mGender;
    }


    /**
     * Setters write directly into one instance, and build() returns that instance without checks.
     */
    public static class Builder {
        public final FineADUserInfo userInfo ;

        public Builder() {
            this.userInfo = new FineADUserInfo();
        }

        public Builder setUserID(String userID) {
            userInfo.mUserID = userID ;
            return this ;
        }

        public Builder setBirthYear(int birthYear) {
            userInfo.mBirthYear = birthYear ;
            return this ;
        }

        /**
         * 성별 설정
         * @param gender (GENDER_MALE, GENDER_FEMALE, GENDER_UNKNOWN)
         */
        public Builder setGender(int gender) {
            // Any int is stored as given; values outside the three constants are not rejected.
            userInfo.mGender = gender ;
            return this ;
        }

        public FineADUserInfo build() {
            return userInfo ;
        }
    }

}
