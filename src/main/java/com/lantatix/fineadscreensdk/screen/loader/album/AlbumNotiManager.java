/*
 * Picks one random image from the device's MediaStore and fills an AlbumContentsData with its id,
 * content URI, date, coordinates, place text and orientation. The buckets searched come from the
 * saved album selection, read as a JSON array of bucket IDs. When that selection is missing, empty
 * or unparsable, two fixed bucket names are matched instead. A single shared instance keeps the
 * context it was first created with.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import media.ImageConstants;

public class AlbumNotiManager {
    public static AlbumNotiManager instance;
    public final Context context;

    public AlbumNotiManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on first use; later calls ignore their context argument.
     */
    public static AlbumNotiManager getInstance(Context context) {
        if (instance == null)
            instance = new AlbumNotiManager(context);
        return instance;
    }

    public AlbumContentsData getAlbumNotiData() {
        // The column order fixes the cursor indices below: 0 id, 1 date taken, 2 latitude, 3
        // longitude, 4 orientation, 5 date modified, 6 date added.
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED};
        ContentResolver contentResolver = context.getContentResolver();
        String[] bucketIds = null;
        String selectedConfig = ConfigManager.getInstance(context).getContentsConfig("albumSelectedIdKey");
        // A parse failure is logged and leaves bucketIds null, which falls back to the fixed
        // bucket-name query.
        if(!TextUtils.isEmpty(selectedConfig)){
            try{
                JsonArray jsonArray = new JsonParser().parse(selectedConfig).getAsJsonArray();
                bucketIds = new String[jsonArray.size()];
                for(int i=0; i<bucketIds.length; i++){
                    bucketIds[i] = jsonArray.get(i).getAsString();
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
        StringBuilder selection = new StringBuilder();
        AlbumContentsData albumNotiData = new AlbumContentsData();
        Cursor cursor = null;
        try {
            // With no saved IDs, either fixed bucket name is matched without regard to case; both
            // branches skip zero-size files and put RANDOM() with LIMIT 1 in the sort clause to
            // get one random row.
            if(bucketIds == null || bucketIds.length <= 0){
                cursor = contentResolver.query(ImageConstants.IMAGE_CONTENT_URI, proj, "(bucket_display_name='camera' COLLATE NOCASE OR bucket_display_name='kakaotalk' COLLATE NOCASE) AND " + MediaStore.Images.Media.SIZE + " > 0 ", null, "RANDOM()" + " LIMIT 1");
            }else{
                // One placeholder per ID: three IDs give bucket_id=? OR bucket_id=? OR
                // bucket_id=?, bound to bucketIds as the selection arguments.
                for(int i=0; i<bucketIds.length; i++){
                    selection.append(MediaStore.Images.Media.BUCKET_ID + "=?");
                    if( i != bucketIds.length -1)
                        selection.append(" OR ");
                }
                cursor = contentResolver.query(ImageConstants.IMAGE_CONTENT_URI, proj, "("+selection.toString()+") AND " + MediaStore.Images.Media.SIZE + " > 0 ", bucketIds, "RANDOM()" + " LIMIT 1");
            }
            // With no matching row, the returned object keeps its default fields.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                albumNotiData.setId(String.valueOf(id));
                albumNotiData.setImageUri(ContentUris.withAppendedId(ImageConstants.IMAGE_CONTENT_URI, id));
                // Date taken is in milliseconds, while the modified and added columns are in
                // seconds, hence the multiply by 1000 in the fallbacks; if all three are 0, no
                // date is set.
                long photoDateTime = cursor.getLong(1);
                if(photoDateTime <= 0L){
                    // TAKEN 시간정보가 없는경우, MODIFY 시간사용
                    photoDateTime = cursor.getLong(5) * 1000L;
                }
                if(photoDateTime <= 0L) {
                    // MODIFY 시간 정보가 없는경우, ADD 시간 사용
                    photoDateTime = cursor.getLong(6) * 1000L;
                }
                if (photoDateTime > 0) {
                    String sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(photoDateTime);
                    albumNotiData.setDate(sdf);
                }
                albumNotiData.setLatitude(cursor.getDouble(2));
                albumNotiData.setLongitude(cursor.getDouble(3));
                // The coordinates must be set before this call, since setAddress reads them.
                setAddress(context, albumNotiData);
                albumNotiData.setOrientation(cursor.getFloat(4));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Closed after the try, including after a caught error.
        if (cursor != null)
            cursor.close();
        return albumNotiData;
    }

    /** Fills in the place a photo was taken, from its latitude and longitude, as the album shows it. */
    public static void setAddress(Context context, AlbumContentsData albumNotiData) {
        // Both coordinates at 0 count as no location and are skipped. The first result's first
        // address line is split on spaces: more than two words give words 1 and 2 joined by a
        // comma, exactly two give word 1, and one gives word 0, each followed by a fixed suffix.
        // Example: the words A B C D give B,C plus the suffix.
        if (albumNotiData.getLatitude() != 0 || albumNotiData.getLongitude() != 0) {
            Geocoder geocoder = new Geocoder(context, Locale.KOREA);
            try {
                List<Address> list = geocoder.getFromLocation(albumNotiData.getLatitude(), albumNotiData.getLongitude(), 1);
                if (list != null && list.size() > 0) {
                    String[] splitAddress = list.get(0).getAddressLine(0).split(" ");
                    String addressText = "";
                    if(splitAddress.length > 2){
                        addressText = splitAddress[1] + ',' + splitAddress[2];
                        addressText += "에서";
                    }else if(splitAddress.length == 2){
                        addressText = splitAddress[1];
                        addressText += "에서";
                    }else{
                        addressText = splitAddress[0];
                        addressText += "에서";
                    }
                    albumNotiData.setAddress(addressText);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
}
