/*
 * Integer codes for ad formats: UNKNOWN is -1, and no constant uses the value 3.
 */
package com.lantatix.finead.data;

public class FineADFormat {

    public static final int UNKNOWN = -1;
    public static final int BANNER = 0;
    public static final int CLOSE = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARD = 4;
    public static final int ICON = 5;
    public static final int APPOPEN = 6;
    public static final int CPIAD = 7;

}
