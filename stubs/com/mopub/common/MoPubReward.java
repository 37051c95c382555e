/*
 * Stand-in for the MoPub SDK, which no registry serves: only the members the project calls.
 * Ad networks are not rebuilt: nothing here loads or shows an ad.
 */
package com.mopub.common;

public final class MoPubReward {
    /**
     * Exposed as public fields here; MoPub's class keeps them private behind isSuccessful,
     * getLabel and getAmount.
     */
    public final boolean successful;
    public final String label;
    public final int amount;

    private MoPubReward(boolean successful, String label, int amount) {
        this.successful = successful;
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(true, label, amount);
    }

    public static MoPubReward failure() {
        return new MoPubReward(false, "", 0);
    }
}
