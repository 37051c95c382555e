/*
 * Fetches the source URL with HttpURLConnection on a new thread, streams a 200 response body into
 * the target file and posts the outcome to the main looper. Cancelling only sets a volatile flag,
 * which the copy loop checks between chunks of up to 8192 bytes.
 */
package app.theme.save;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a web picture into a file on a background thread, then tells the listener on the
 * main thread with the HTTP result code (-1 when the transfer failed or was canceled).
 */
public class SaveImageTask {

    /** Told when the download ends: the saved file's Uri and the picture's MIME type when it worked. */
    public interface OnImageSavedListener {
        void onImageSaved(boolean success, int resultCode, Uri outUri, Uri originUri, String outMimeType);
    }

    private final Uri source;
    private final File target;
    private final OnImageSavedListener listener;
    /**
     * Volatile, so the worker thread sees a cancel made from another thread.
     */
    private volatile boolean canceled;

    public SaveImageTask(Uri source, File target, OnImageSavedListener listener) {
        this.source = source;
        this.target = target;
        this.listener = listener;
    }

    public void execute() {
        new Thread(() -> {
            int code = -1;
            String mime = null;
            boolean success = false;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(source.toString()).openConnection();
                // Reading the code sends the request; a status other than 200 leaves success false
                // but is still reported.
                code = connection.getResponseCode();
                mime = connection.getContentType();
                if (code == HttpURLConnection.HTTP_OK) {
                    // Try-with-resources closes both streams even when the copy fails.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while (!canceled && (read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    }
                    // A cancel during the copy leaves a partial file and reports failure.
                    success = !canceled;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                // Any exception, from the network or the file, reports -1 with no output Uri.
                code = -1;
            } finally {
                if (connection != null) connection.disconnect();
            }
            final boolean ok = success;
            // A cancel at any point reports -1, even after the copy finished.
            final int resultCode = canceled ? -1 : code;
            final String mimeType = mime;
            // The listener always runs on the main thread, after the connection is closed.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onImageSaved(ok, resultCode, ok ? Uri.fromFile(target) : null, source, mimeType);
            });
        }).start();
    }

    public void cancel(boolean mayInterrupt) {
        canceled = true;
    }
}
