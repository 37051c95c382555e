/*
 * Immutable: the constructor sets all three fields and nothing changes them afterwards; readers
 * use the fields directly.
 */
package lifestyle;

/**
 * A life index the user keeps on the weather page: bookmarked or not, its place in the order, and
 * its id (weatherlib_life_...).
 */
public class LifestyleIndex {
    public final boolean bookmark;
    public final int sortNo;
    public final String indexId;

    public LifestyleIndex(boolean bookmark, int sortNo, String indexId) {
        this.bookmark = bookmark;
        this.sortNo = sortNo;
        this.indexId = indexId;
    }
}
