/*
 * Base row shared by the hub's item classes. Subclasses inherit the type, sub type and platform
 * id, so one list can hold them all and code can branch on getType.
 */
package model;

/**
 * A row of the contents-hub lists: its type (news, ad list, content ad, ...) and sub type, and the
 * ad platform it came from when it is an ad.
 */
public class ContentItem {
    /**
     * type and subType default to 0 and platformId to null until set.
     */
    private int type;
    private int subType;
    private String platformId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
