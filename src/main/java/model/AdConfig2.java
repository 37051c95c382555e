/*
 * Immutable holder for one ad platform entry: all six values are fixed at construction and only
 * read afterwards.
 */
package model;

/**
 * One ad platform of a contents-hub ad type: its id, request URL, key and draw ratio.
 */
public class AdConfig2 {
    private String platformId;
    private String url;
    private String platformKey;
    /**
     * There is no range check, so zero or negative weights pass through as given.
     */
    private int ratio;
    private String serviceId;
    private String publicKey;

    public String getPlatformId() {
        return platformId;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public int getRatio() {
        return ratio;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Arguments are stored without null checks. Four of them are Strings, so a swapped argument
     * order compiles and goes unnoticed.
     */
    public AdConfig2(String platformId, String url, String platformKey, int ratio, String serviceId, String publicKey) {
        this.platformId = platformId;
        this.url = url;
        this.platformKey = platformKey;
        this.ratio = ratio;
        this.serviceId = serviceId;
        this.publicKey = publicKey;
    }
}
