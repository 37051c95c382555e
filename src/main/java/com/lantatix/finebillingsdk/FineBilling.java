/*
 * Holds the global switch LogUtil checks; logging stays off until set true.
 */
package com.lantatix.finebillingsdk;

public class FineBilling {

    public static boolean ENABLE_LOG = false;

}
