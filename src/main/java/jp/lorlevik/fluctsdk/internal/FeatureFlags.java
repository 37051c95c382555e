/*
 * Holds one global on/off switch for individual features, which starts disabled.
 */
package jp.lorlevik.fluctsdk.internal;

/**
 * 個別機能のON/OFFを管理する。
 */
public final class FeatureFlags {
    public static boolean enabled = false;
}
