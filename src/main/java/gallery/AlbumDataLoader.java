/*
 * Queries the photos of the chosen albums on a loader thread and maps each row to an
 * AlbumContentsData. onStartLoading forces a load every time, and loadInBackground reads the saved
 * bucket ids, builds the selection, runs the query and fills each item's id, URI, date,
 * coordinates, address and orientation. Errors are logged, and the rows read so far are still
 * returned.
 */
package gallery;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsData;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumNotiManager;
import com.lantatix.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.ImageConstants;

/**
 * Loads the photos of the chosen albums (contents config "albumSelectedIdKey", a JSON array of
 * bucket ids; the camera and kakaotalk albums when none is chosen), newest first.
 */
public class AlbumDataLoader extends AsyncTaskLoader<List<AlbumContentsData>> {

    public AlbumDataLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start of the loader runs a new query.
        forceLoad();
    }

    @Override
    public List<AlbumContentsData> loadInBackground() {
        // The reads below use these column positions, from 0 for _ID to 6 for DATE_ADDED, so the
        // order must not change.
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED};
        String[] bucketIds = null;
        String selected = ConfigManager.getInstance(getContext()).getContentsConfig("albumSelectedIdKey");
        if (!TextUtils.isEmpty(selected)) {
            try {
                JsonArray array = new JsonParser().parse(selected).getAsJsonArray();
                bucketIds = new String[array.size()];
                for (int i = 0; i < bucketIds.length; i++) bucketIds[i] = array.get(i).getAsString();
            } catch (Exception e) {
                // A config value that does not parse is logged and does not stop the load.
                LogUtil.printStackTrace(e);
            }
        }
        String selection;
        // An empty array is treated like no choice. The default selection names its albums
        // directly and needs no arguments, so bucketIds is set to null.
        if (bucketIds == null || bucketIds.length == 0) {
            bucketIds = null;
            selection = "(bucket_display_name='camera' COLLATE NOCASE OR bucket_display_name='kakaotalk' COLLATE NOCASE)";
        } else {
            StringBuilder builder = new StringBuilder();
            // Builds one "bucket_id=?" per id, joined by OR, with the ids bound as arguments; two
            // ids give "(bucket_id=? OR bucket_id=?)".
            for (int i = 0; i < bucketIds.length; i++) {
                if (i > 0) builder.append(" OR ");
                builder.append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            }
            selection = "(" + builder + ")";
        }
        ArrayList<AlbumContentsData> list = new ArrayList<AlbumContentsData>();
        // The formatter is created per load and used on this thread only.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // The OR group is in parentheses, so "size > 0" applies to every album and zero-size files
        // are skipped; rows come newest first by date added.
        try (Cursor cursor = getContext().getContentResolver().query(ImageConstants.IMAGE_CONTENT_URI, proj,
                selection + " AND " + MediaStore.Images.Media.SIZE + " > 0", bucketIds, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                AlbumContentsData data = new AlbumContentsData();
                long id = cursor.getLong(0);
                data.setId(String.valueOf(id));
                data.setImageUri(ContentUris.withAppendedId(ImageConstants.IMAGE_CONTENT_URI, id));
                long time = cursor.getLong(1);
                // DATE_TAKEN is already in milliseconds, while the two fallbacks are in seconds
                // and are scaled; for example, a modified time of 100 s becomes 100000 ms.
                if (time <= 0L) time = cursor.getLong(5) * 1000L;
                if (time <= 0L) time = cursor.getLong(6) * 1000L;
                // When no column gives a positive time, the item's date stays unset.
                if (time > 0L) data.setDate(format.format(time));
                data.setLatitude(cursor.getDouble(2));
                data.setLongitude(cursor.getDouble(3));
                // The address is looked up once per photo on this background thread, after the
                // coordinates have been put on data.
                AlbumNotiManager.setAddress(getContext(), data);
                data.setOrientation(cursor.getFloat(4));
                list.add(data);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return list;
    }
}
