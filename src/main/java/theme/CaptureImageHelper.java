/*
 * Only the path is made here; the file itself is left for whoever writes to the returned Uri.
 */
package theme;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where a camera shot or gallery pick for a photo theme is written: a new jpg under the app's
 * files/theme_capture directory, which the themecam FileProvider shares with the camera app.
 */
public class CaptureImageHelper {
    public static final String CAPTURE_DIR = "theme_capture";

    private final Context context;

    private CaptureImageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CaptureImageHelper createInstance(Context context) {
        return new CaptureImageHelper(context);
    }

    /** A file:// Uri of a jpg not yet written, named by the time. */
    public Uri createCaptureImageSavePathUri() {
        File dir = new File(context.getFilesDir(), CAPTURE_DIR);
        // Makes the directory on first use; on later calls it already exists and this does
        // nothing.
        dir.mkdirs();
        // The name is capture_ followed by the current time in milliseconds, so each call normally
        // gets a different file.
        return Uri.fromFile(new File(dir, "capture_" + System.currentTimeMillis() + ".jpg"));
    }
}
