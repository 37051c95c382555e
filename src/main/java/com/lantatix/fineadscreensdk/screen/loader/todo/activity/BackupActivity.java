package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantatix.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import manager.TodoManager;

/**
 * Backs the todo store up into the app's own files on shared storage, and restores it from
 * there; the restored todos show the next time a todo list is opened.
 */
public class BackupActivity extends TodoBannerActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BackupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle("TodoTheme.LightMode", "TodoTheme.DarkMode");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button backup = new Button(this);
        backup.setText(resourceLoader.getString("fassdk_todo_backup_btn_text"));
        // Success shows the done message. Any failure shows the fail message.
        backup.setOnClickListener(v -> toast(backup() ? "fassdk_todo_backup_done_toast" : "fassdk_todo_backup_fail_toast"));
        Button restore = new Button(this);
        restore.setText(resourceLoader.getString("fassdk_todo_restore_btn_text"));
        // A failed restore shows the same fail message as a failed backup.
        restore.setOnClickListener(v -> toast(restore() ? "fassdk_todo_restore_done_toast" : "fassdk_todo_backup_fail_toast"));
        layout.addView(backup);
        layout.addView(restore);
        setContentView(layout);
    }

    public File backupFile() {
        // There is always one backup, so each backup overwrites the last.
        return new File(getExternalFilesDir("backup"), "todo.db");
    }

    public boolean backup() {
        // The manager is closed before copying, so the database is not held open while its file is
        // read.
        TodoManager.getInstance(this).close();
        return copy(getDatabasePath("todo.db"), backupFile());
    }

    public boolean restore() {
        // Without a backup file, restore fails before the manager is closed, and the current
        // database is left untouched.
        if (!backupFile().exists()) return false;
        TodoManager.getInstance(this).close();
        return copy(backupFile(), getDatabasePath("todo.db"));
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // The file is copied in 8 KB chunks until read returns no more bytes. Both streams are
            // closed by the try-with-resources whichever way it ends.
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    private void toast(String name) {
        Toast.makeText(this, resourceLoader.getString(name), Toast.LENGTH_SHORT).show();
    }
}
