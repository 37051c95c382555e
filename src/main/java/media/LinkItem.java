/*
 * Holds one album's fixed identity and cover, plus two mutable values: a count and a checked flag.
 * Only AlbumLoader, in the same package, raises the count, one photo at a time. Any caller may
 * flip the checked flag.
 */
package media;

import android.net.Uri;

/** One photo album (MediaStore bucket): its id, name, a cover photo, its photo count and whether it is chosen. */
public class LinkItem {
    private final String bucketId;
    private final String bucketName;
    private final Uri bucketThumbnail;
    /**
     * Starts at zero. After a finished load every listed album has at least one, since the item is
     * created and counted for the same row.
     */
    private int imageCount;
    private boolean checked;

    public LinkItem(String bucketId, String bucketName, Uri bucketThumbnail) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketThumbnail = bucketThumbnail;
    }

    public String getBucketId() { return bucketId; }

    public String getBucketName() { return bucketName; }

    public Uri getBucketThumbnail() { return bucketThumbnail; }

    public int getImageCount() { return imageCount; }

    void addImage() { imageCount++; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }
}
