package ad.nativead;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;

import com.lantatix.common.util.ResourceLoader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and view helpers of the theme screens: the SDK's main colour as a background, GIF checks,
 * copying a saved theme into the gallery, sizes by screen width, storage room, and the app name.
 */
public final class ThemeFileUtil {
    /** The free room, in bytes, a theme image needs at least. */
    public static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private ThemeFileUtil() {
    }

    public static void setSdkBackgroundColor(Context context, View view) {
        setSdkBackgroundColor(context, view, 1f);
    }

    /** Paints the view with the SDK's main colour at the given opacity (0..1). */
    public static void setSdkBackgroundColor(Context context, View view, float alpha) {
        if (view == null) return;
        int color = ResourceLoader.createInstance(context).getColor("libthm_main_on_color");
        view.setBackgroundColor(Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /** A GIF by its name, or by the type its content provider gives. */
    public static boolean isGif(Context context, String uri) {
        if (isGif(uri)) return true;
        try {
            return "image/gif".equals(context.getContentResolver().getType(Uri.parse(uri)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies the file into the gallery's Pictures under the new name; its Uri, or null when it fails. */
    public static Uri makeFileToPicture(Context context, String srcPath, String newName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, newName);
        values.put(MediaStore.Images.Media.MIME_TYPE, isGif(srcPath) ? "image/gif" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return uri;
        } catch (Exception e) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    /** The given share of the screen's width, in pixels. */
    public static int getDeviceWith(Context context, float ratio) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    public static boolean isAvailableExternalMemory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return false;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }

    /** Moves a header view up or down (as a scrolling header's offset). */
    public static ViewOffsetHelper getViewOffsetHelper(View view) {
        return new ViewOffsetHelper(view);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static final class ViewOffsetHelper {
        private final View view;

        ViewOffsetHelper(View view) {
            this.view = view;
        }

        public void setTopAndBottomOffset(int offset, boolean animate) {
            if (view == null) return;
            if (animate) view.animate().translationY(offset);
            else view.setTranslationY(offset);
        }
    }
}
