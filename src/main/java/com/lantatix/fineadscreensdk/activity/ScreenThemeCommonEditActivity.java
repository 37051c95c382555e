/*
 * Previews a picture given as the intent's data and, on apply, turns it into a theme history
 * entry. A new picture is copied under the app's files and described from the extras; a history
 * entry passed as text is read back and used as it is. Either way, the entry goes to
 * ScreenThemeHistoryDB. A picture that can't be opened ends the screen at once with
 * RESULT_CANCELED.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.lantatix.util.RManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

import themehistory.ThemeHistoryItem;

/**
 * The photo-theme screen before a picture becomes the lock screen's theme: it shows the picture,
 * and "apply" keeps a copy under the app's files, records it as the current theme
 * (ScreenThemeHistoryDB) and answers RESULT_OK; "cancel" answers RESULT_CANCELED. A theme from the
 * history is applied again from its kept copy.
 */
public class ScreenThemeCommonEditActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_ORIGINAL_URL = "originalUrl";
    public static final String EXTRA_MIME_TYPE = "mimeType";
    public static final String EXTRA_HISTORY = "history";

    private ThemeHistoryItem history;

    public static void startActivity(Activity activity, int type, int index, Uri image, String originalUrl, String mimeType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScreenThemeCommonEditActivity.class).setData(image)
                .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_INDEX, index)
                .putExtra(EXTRA_ORIGINAL_URL, originalUrl).putExtra(EXTRA_MIME_TYPE, mimeType), requestCode);
    }

    public static void startActivity(Activity activity, ThemeHistoryItem history, int requestCode) {
        // The history item travels as its toString text, and the preview uses its kept file.
        activity.startActivityForResult(new Intent(activity, ScreenThemeCommonEditActivity.class)
                .setData(Uri.fromFile(new File(history.thumbImage))).putExtra(EXTRA_HISTORY, history.toString()), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayoutID(this, "fassdk_activity_theme_edit"));
        String json = getIntent().getStringExtra(EXTRA_HISTORY);
        // Gson reads the text back into a ThemeHistoryItem; when one is present, apply skips the
        // copy and re-adds it.
        if (json != null) history = new com.google.gson.Gson().fromJson(json, ThemeHistoryItem.class);
        ImageView preview = findViewById(RManager.getID(this, "iv_theme_preview"));
        // Any failure to open the picture, such as a missing file or denied access, cancels; the
        // return keeps the buttons from being wired. A stream that can't be decoded gives no
        // drawable and an empty preview but does not cancel.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            preview.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        findViewById(RManager.getID(this, "btn_theme_cancel")).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(RManager.getID(this, "btn_theme_apply")).setOnClickListener(v -> {
            setResult(apply() ? RESULT_OK : RESULT_CANCELED);
            finish();
        });
    }

    /** Keeps the picture (a new one is copied in) and makes it the current theme. */
    private boolean apply() {
        if (history == null) {
            Intent intent = getIntent();
            String mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
            File dir = new File(getFilesDir(), "screen_theme");
            dir.mkdirs();
            // The time stamp keeps copies apart, and the extension follows the MIME type; for
            // example, "image/gif" gives theme_<millis>.gif, while a null or any other type gives
            // .jpg.
            File kept = new File(dir, "theme_" + System.currentTimeMillis() + (mimeType != null && mimeType.contains("gif") ? ".gif" : ".jpg"));
            try (InputStream in = getContentResolver().openInputStream(intent.getData()); OutputStream out = new FileOutputStream(kept)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                // Both streams are already closed when this runs, so the partial copy can be
                // deleted and the screen answers RESULT_CANCELED.
                kept.delete();
                return false;
            }
            history = new ThemeHistoryItem();
            // kept as a picture, the type my themes key by picture and re-open, whatever list it came from
            history.type = ThemeHistoryItem.TYPE_IMAGE;
            history.index = intent.getIntExtra(EXTRA_INDEX, 0);
            history.originalUrl = intent.getStringExtra(EXTRA_ORIGINAL_URL);
            history.mimeType = mimeType;
            history.thumbImage = kept.getAbsolutePath();
            // The title is the original URL's last path segment, e.g. ".../photos/sunset.png"
            // gives "sunset.png"; with no URL or no segment, it is today's date in the default
            // format.
            String name = TextUtils.isEmpty(history.originalUrl) ? null : Uri.parse(history.originalUrl).getLastPathSegment();
            history.title = TextUtils.isEmpty(name) ? DateFormat.getDateInstance().format(new Date()) : name;
        }
        ScreenThemeHistoryDB.getInstance(this).addHistory(history);
        return true;
    }
}
