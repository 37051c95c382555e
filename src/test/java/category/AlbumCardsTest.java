/*
 * Runs the album card against an in-memory photo store registered under the MediaStore authority.
 * Photos answers content queries from an SQLite table and deletes rows by the id at the end of the
 * uri. photoStore fills the store with four rows. albumCard builds the album loader through
 * CategoryManager, gives it NoAdLockScreen and waits until its pager holds the expected number of
 * pages. One test checks the pages, their dates, the geocoded address and the delete. The other
 * picks albums in AlbumSelectedActivity and checks that the saved choice narrows the card.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.finead.FineADListener;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumSelectedActivity;
import com.pelrivik.bravolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import request.AdActionHandler;
import testsupport.MainLooper;

/** The album card pages the photos of the camera albums until others are chosen, skipping empty files. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCardsTest {

    /** The device's photo store: its rows in an SQLite table, queried as asked. */
    public static class Photos extends ContentProvider {
        /**
         * The database has no path, so it lives in memory: each store starts empty and is gone
         * with its object.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The columns carry the names the loader uses. query passes the projection, selection
            // and order straight to this table, so every column the loader asks for must exist
            // here.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER,"
                    + " latitude REAL, longitude REAL, orientation INTEGER, date_modified INTEGER, date_added INTEGER, _size INTEGER)");
            return true;
        }

        /**
         * The bucket id is the lower-cased display name, so "Screenshots" is stored as
         * "screenshots", the value later saved as the chosen album. date_added is in seconds:
         * 1700000000000 ms gives 1700000000.
         */
        void add(long id, String bucket, long takenMillis, long size) {
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("bucket_id", bucket.toLowerCase());
            row.put("bucket_display_name", bucket);
            row.put("datetaken", takenMillis);
            row.put("date_added", takenMillis / 1000);
            row.put("_size", size);
            db.insert("images", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every query reads the images table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Deletes the row whose _id is the last segment of the uri and ignores the selection. A
         * uri ending in 4 removes photo 4 and returns 1, or 0 if that row is already gone.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", "_id=?", new String[]{uri.getLastPathSegment()});
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The lock screen's side of the loader, as far as the album asks it: no ad ever loads. */
    static class NoAdLockScreen implements AdActionHandler {
        /**
         * Reports failure at once, so no ad fills the ad page and the page counts below count
         * photos only.
         */
        @Override public boolean doLoadNativeBanner(View container, FineADListener.SimpleFineADListener listener) {
            listener.onADFailed(null);
            return false;
        }
        @Override public boolean doLoadSubNativeBanner(View container, FineADListener.SimpleFineADListener listener) {
            return doLoadNativeBanner(container, listener);
        }
        @Override public void doUnlockClick(Intent intent, boolean withAD) {}
        @Override public void doShowBannerAD() {}
        @Override public void doHideBannerAD() {}
        @Override public void doActivityFinish() {}
        @Override public void doUnlockForAD() {}
        @Override public void doSetRightTopView(View view) {}
        @Override public void setVisibleTopAndBottom(int visibility) {}
        @Override public void setTypeface(View view) {}
        @Override public void updateScreenOrientation(int orientation) {}
    }

    /** Two camera photos with content, an empty one, and a screenshot. */
    private static Photos photoStore() {
        Photos photos = new Photos();
        // Creates the images table before any row is added.
        photos.onCreate();
        // Photo 2 is in Screenshots and photo 3 has size 0, so by default only photos 1 and 4
        // become pages.
        photos.add(1, "Camera", 1700000000000L, 2048);
        photos.add(2, "Screenshots", 1700100000000L, 2048);
        photos.add(3, "Camera", 1700200000000L, 0);
        photos.add(4, "Camera", 1700300000000L, 4096);
        // The resolver now sends queries for the MediaStore authority to this store, for both the
        // loader and the album chooser.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, photos);
        return photos;
    }

    /** The album card's pager once its photos are loaded into count pages. */
    private static ViewPager albumCard(Activity activity, int count) throws Exception {
        // The cast holds only if CategoryManager returns the album loader for the album category.
        AlbumContentsLoader loader = (AlbumContentsLoader) new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_ALBUM);
        loader.setScreenContentsLoaderRequest(new NoAdLockScreen());
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        loader.setView(screen);
        // The pager exists once setView has built the card into the screen.
        ViewPager pager = screen.findViewById(R.id.pager_album_layout);
        // Photos load asynchronously. Waiting for the exact count, and not just for an adapter,
        // keeps the assertions from reading a half-loaded card.
        MainLooper.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count, 10000, 50);
        return pager;
    }

    /** The device's geocoder, which knows one street of Seoul. */
    @Implements(Geocoder.class)
    public static class SeoulGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates are ignored: one address is always returned, so every photo with a
            // location gets this address line.
            Address seoul = new Address(Locale.KOREA);
            seoul.setAddressLine(0, "대한민국 서울특별시 중구 세종대로");
            return List.of(seoul);
        }
    }

    /** A page's delete, once confirmed, removes the photo from the store and the card; a photo taken at a known place names it. */
    @Test
    @Config(shadows = SeoulGeocoder.class)
    public void cameraPhotosBecomePages() throws Exception {
        Photos photos = photoStore();
        // Only photo 4 gets a location, so at most one page can show an address.
        ContentValues place = new ContentValues();
        place.put("latitude", 37.566);
        place.put("longitude", 126.978);
        photos.db.update("images", place, "_id = ?", new String[]{"4"});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = albumCard(activity, 2);

        assertEquals("the two camera photos with content (the ad page finds no ad)", 2, pager.getAdapter().getCount());
        // TreeSets drop duplicates and sort their elements. Two dates therefore means two pages
        // with different dates, and the address set prints in a fixed form.
        TreeSet<String> dates = new TreeSet<String>();
        TreeSet<String> addresses = new TreeSet<String>();
        // Only pages the pager has already created as children are read. An address counts only
        // when it is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView date = pager.getChildAt(i).findViewById(R.id.tv_pager_album_date);
            if (date != null) dates.add(date.getText().toString());
            TextView address = pager.getChildAt(i).findViewById(R.id.tv_pager_album_address);
            if (address != null && address.getVisibility() == View.VISIBLE) addresses.add(address.getText().toString());
        }
        assertEquals(2, dates.size());
        // The expected text is the district phrase the card builds from the geocoder's full
        // address line.
        assertEquals("[서울특별시,중구에서]", addresses.toString());

        // Delete first asks for confirmation in a dialog, and only the dialog's confirm button
        // removes the photo.
        pager.getChildAt(0).findViewById(R.id.bt_pager_album_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_album_alert_dialog_confirm).performClick();
        // One second of main-looper time lets the delete finish. Afterwards the card holds one
        // page and the store three of its four rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(3, DatabaseUtils.queryNumEntries(photos.db, "images"));
    }

    /** The album choice starts from the camera album; the screenshots picked instead are saved and the card then shows their photo only. */
    @Test
    public void chosenAlbumIsSavedAndShown() throws Exception {
        photoStore();
        // With permission to read images, AlbumSelectedActivity lists the store's two buckets,
        // Camera and Screenshots.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AlbumSelectedActivity choice = Robolectric.buildActivity(AlbumSelectedActivity.class).setup().get();
        RecyclerView albums = choice.findViewById(R.id.rv_album_list);
        MainLooper.idleUntil(() -> albums.getChildCount() == 2, 10000, 50);
        // Each tap flips a row, so afterwards only the screenshots album is checked.
        for (int i = 0; i < albums.getChildCount(); i++) {
            // the camera album starts checked, as the card shows it by default: a tap unchecks it
            albums.getChildAt(i).performClick();
        }
        // Confirming saves the checked bucket ids as a JSON array under albumSelectedIdKey in
        // ConfigManager.
        choice.findViewById(R.id.btn_ok).performClick();
        assertEquals("[\"screenshots\"]", ConfigManager.getInstance(choice).getContentsConfig("albumSelectedIdKey"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new card reads the saved choice, so only photo 2, the screenshot, becomes a page.
        assertEquals(1, albumCard(activity, 1).getAdapter().getCount());
    }
}
