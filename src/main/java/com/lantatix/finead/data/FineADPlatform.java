/*
 * String codes that identify ad networks and their format variants, kept as public constants so
 * every caller spells a platform the same way. Values are plain strings, so any comparison against
 * them is exact and case-sensitive.
 */
package com.lantatix.finead.data;

/**
 * ad platform list
 *
 */
public class FineADPlatform {
    public static final String VERIZON = "verizon";
    public static final String CAULY = "cauly";
    /**
     * Mixed case, unlike most codes here, so it only matches "caulyCpc" written exactly that way.
     */
    public static final String CAULYCPC = "caulyCpc";
    public static final String ADPIE = "adpie";
    public static final String ADMOB = "admob";
    public static final String MEZZO = "mezzo";
    public static final String FACEBOOK = "facebook";
    public static final String ADFIT = "adfit";
    public static final String FENNERA = "fennera";
    public static final String TPMN = "tpmn";
    public static final String FINEADS = "fineads";
    public static final String INMOBI = "inmobi";
    public static final String CRITEO = "criteo";
    public static final String AMAZON = "amazon";
    public static final String TABOOLA = "taboola";
    public static final String LORLEVIK = "lorlevik";
    public static final String ADLIB = "adlib";
    public static final String ADFURIKUN = "adfurikun";
    public static final String APPLOVIN = "applovin";
    public static final String UNITY_ADS = "unity_ads";
    public static final String VUNGLE = "vungle";
    public static final String ADCOLONY = "adcolony";
    /**
     * A separate code from MEZZO that differs by one letter; the two strings are not equal.
     */
    public static final String MEZO = "mezo";
    public static final String MOPUB = "mopub";
    public static final String ADFIT_SCRIPT = "adfitscript" ;
    public static final String DABLE = "dable" ;
    public static final String FINEWORDS = "finewords" ;
    public static final String SMAATO = "smaato";
    public static final String PANGLE = "pangle";
    /**
     * Each "_native" code in this list has a matching plain code here, such as inmobi and
     * inmobi_native, so a native variant is a separate code rather than a flag on the base code.
     */
    public static final String INMOBI_NATIVE = "inmobi_native";
    public static final String PANGLE_NATIVE = "pangle_native";
    public static final String CAULY_NATIVE = "cauly_native";
    public static final String FACEBOOK_NATIVE = "facebook_native";
    public static final String VERIZON_NATIVE = "verizon_native";
    public static final String ADMOB_NATIVE = "admob_native";
    public static final String MOPUB_NATIVE = "mopub_native";
    public static final String YANDEX = "yandex";
    public static final String YANDEX_NATIVE = "yandex_native";
    public static final String ADPOPCORN = "adpopcorn";
    public static final String BUZZVIL = "buzzvil";
    public static final String BUZZVIL_NATIVE = "buzzvil_native";
    public static final String SMAATO_NATIVE = "smaato_native";
    /**
     * A third code sharing the buzzvil prefix, beside buzzvil and buzzvil_native.
     */
    public static final String BUZZVIL_BOTTOMSHEET = "buzzvil_bottomsheet";
    public static final String FINECPI = "finecpi";
    public static final String ADMIXER = "admixer";
    public static final String ADPIE_NATIVE = "adpie_native";
}
