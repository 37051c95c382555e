/*
 * An immutable holder whose two public final fields are set once by the constructor and read
 * directly.
 */
package jp.lorlevik.fluctsdk.shared;

/**
 * The device's advertising id and whether the user limits ad tracking.
 */
public final class AdvertisingInfo {
    public final String id;
    public final boolean limitAdTracking;

    public AdvertisingInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }
}
