/*
 * Builds the album list off the main thread by walking every non-empty image, newest first, and
 * grouping the rows by bucket id into LinkItem objects. Because of the descending DATE_ADDED
 * order, the first row seen for a bucket supplies its cover. Every row, including that first one,
 * adds one to the count. A failed query is logged, and whatever buckets were gathered before the
 * failure are still returned.
 */
package media;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lantatix.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Lists the device's photo albums, each with its newest photo as cover and its photo count. */
public class AlbumLoader extends AsyncTaskLoader<ArrayList<LinkItem>> {

    public AlbumLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No result is kept between loads, so every start runs a full query again.
        forceLoad();
    }

    @Override
    public ArrayList<LinkItem> loadInBackground() {
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A LinkedHashMap keeps buckets in first-seen order, so albums come out ordered by their
        // newest photo.
        LinkedHashMap<String, LinkItem> buckets = new LinkedHashMap<String, LinkItem>();
        try (Cursor cursor = getContext().getContentResolver().query(ImageConstants.IMAGE_CONTENT_URI, proj,
                MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(1);
                // Rows with no bucket id belong to no album and are not counted.
                if (bucketId == null) continue;
                LinkItem item = buckets.get(bucketId);
                if (item == null) {
                    // Column indexes 0, 1 and 2 follow the order of proj, so that array and these
                    // reads must change together.
                    item = new LinkItem(bucketId, cursor.getString(2), ContentUris.withAppendedId(ImageConstants.IMAGE_CONTENT_URI, cursor.getLong(0)));
                    buckets.put(bucketId, item);
                }
                item.addImage();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return new ArrayList<LinkItem>(buckets.values());
    }
}
