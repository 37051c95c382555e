/*
 * Stand-in for the nend ad SDK (net.nend.android), which no registry serves: only the members
 * the project calls. Ad networks are not rebuilt: a video never loads; loadAd reports the
 * failure to the listener.
 */
package net.nend.android;

public class NendAdRewardItem {
    private final String currencyName;
    private final int currencyAmount;

    public NendAdRewardItem(String currencyName, int currencyAmount) {
        this.currencyName = currencyName;
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyName() { return currencyName; }

    public int getCurrencyAmount() { return currencyAmount; }
}
