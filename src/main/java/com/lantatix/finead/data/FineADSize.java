/*
 * The int constants are adSize values for FineADRequest, whose default 0 equals BANNER; the
 * strings name banner variants and are not int sizes.
 */
package com.lantatix.finead.data;

/**
 * AD Size define data.
 *
 */
public class FineADSize {
    public static final int BANNER = 0;
    public static final int WIDE = 1;
    public static final int FULLSCREEN = 2;
    public static final String BANNER_SMART = "smart_banner";
    public static final String BANNER_ADAPTIVE = "adaptive_banner";
    public static final String BANNER_LARGE = "large_banner";
    public static final String BANNER_LARGE_70 = "large_banner_70";
}
