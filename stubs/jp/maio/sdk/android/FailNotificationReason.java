/*
 * Stand-in for the maio ad SDK (jp.maio.sdk.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: no zone ever has an ad to show.
 */
package jp.maio.sdk.android;

public enum FailNotificationReason {
    RESPONSE, NETWORK_NOT_READY, NETWORK, UNKNOWN, AD_STOCK_OUT, VIDEO
}
