/*
 * Points every photo query at the media store's external images.
 */
package media;

import android.net.Uri;
import android.provider.MediaStore;

/** Where the device's photos are read from. */
public class ImageConstants {
    public static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
