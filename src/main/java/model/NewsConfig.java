/*
 * Immutable record of one news platform entry, set once through the constructor and only read
 * afterwards.
 */
package model;

/**
 * One news platform of the contents-hub config: its id, request URL, share and refresh term (seconds).
 */
public class NewsConfig {
    private String platformId;
    private String platformUrl;
    private int ratio;
    /**
     * Held as a long with no unit conversion here, so getRefreshTerm returns seconds.
     */
    private long refreshTerm;

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public int getRatio() {
        return ratio;
    }

    public long getRefreshTerm() {
        return refreshTerm;
    }

    /**
     * Values are stored as given, with no range or null checks.
     */
    public NewsConfig(String platformId, String platformUrl, int ratio, long refreshTerm) {
        this.platformId = platformId;
        this.platformUrl = platformUrl;
        this.ratio = ratio;
        this.refreshTerm = refreshTerm;
    }
}
