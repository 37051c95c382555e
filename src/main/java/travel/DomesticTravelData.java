/*
 * A plain card value: the store fills a place through the package-only constructor, and everything
 * else reads it through getters.
 */
package travel;

/** One card of the travel pager: a place or festival (type 0), or an ad slot (type 1). */
public class DomesticTravelData {
    private int type;
    private int contentId;
    private String title;
    private String address;
    private String imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Leaves type at its default 0, so cards built here are always place cards.
     */
    DomesticTravelData(int contentId, String title, String address, String imageUrl) {
        this.contentId = contentId;
        this.title = title;
        this.address = address;
        this.imageUrl = imageUrl;
    }

    /**
     * Gives a card with every field unset; setType is the only setter.
     */
    public DomesticTravelData() {
    }
}
