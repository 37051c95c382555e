package com.lantatix.finead.data;

/**
 * AD Type define data
 *
 */
public class FineADType {
    /**
     * 0 is static and 1 is native.
     */
    public static final int STATIC = 0 ; //static ad
    public static final int NATIVE = 1 ; //native ad
}
