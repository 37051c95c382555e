/*
 * The Companion singleton holds one result listener. captureTask copies the screenshot onto a new
 * bitmap on a worker thread, saves it and posts the Uri back to the main looper. The file name is
 * fixed, so each capture overwrites the last one and yields the same Uri.
 */
package capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lantatix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the shared weather picture: the captured screen over the page's background colour
 * (detail pages) or as it is (lock screen), written as a PNG in the cache and handed on as a
 * content Uri (FileProvider <package>.fileprovider.weather) on the main thread.
 */
public class ScreenCaptureManager {
    public static final Companion Companion = new Companion();

    /** Told with the picture's Uri, or null when it could not be written. */
    public interface ResultListener {
        void onResult(Uri uri);
    }

    public static final class Companion {
        /**
         * One listener at a time: setting another replaces it, and with null the results are
         * dropped.
         */
        private ResultListener resultListener;

        private Companion() {
        }

        public void setResultListener(ResultListener listener) {
            resultListener = listener;
        }

        public void captureTask(final Context context, final Bitmap screenshot, final boolean isScreenMode, final int bg) {
            // The worker thread keeps using this context after the call returns, so it takes the
            // application context rather than the caller's.
            final Context app = context.getApplicationContext();
            new Thread(() -> {
                Uri uri = null;
                try {
                    // Same size as the screenshot, e.g. 1080 by 2340, and in ARGB_8888, so the
                    // background colour shows through the screenshot's transparent pixels.
                    Bitmap picture = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(picture);
                    // bg goes on first, under the screenshot; in screen mode the picture keeps the
                    // screenshot's own pixels.
                    if (!isScreenMode) canvas.drawColor(bg);
                    canvas.drawBitmap(screenshot, 0, 0, null);
                    File dir = new File(app.getCacheDir(), "weather_share");
                    dir.mkdirs();
                    File file = new File(dir, "weatherShare.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    picture.recycle();
                    uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider.weather", file);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                final Uri result = uri;
                // Posted to the main thread after a failure too, with a null Uri, so the listener
                // hears back either way.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (resultListener != null) resultListener.onResult(result);
                });
            }).start();
        }
    }
}
