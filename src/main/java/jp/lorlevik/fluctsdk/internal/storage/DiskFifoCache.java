/*
 * Stores stream contents as files named by key inside one existing directory and hands out their
 * paths. put writes a file only when the key is new, then queues a trim on a shared single-thread
 * executor. trim deletes files older than one day. Walking from newest to oldest, it also deletes
 * every file once the running byte total passes maxSize. Existing files are never overwritten, so
 * a key's content stays fixed until it is removed or trimmed.
 */
package jp.lorlevik.fluctsdk.internal.storage;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ファイルにキーごとに指定したInputStreamのデータを保存する、ファイルキャッシュクラス。
 * <br>
 * キャッシュサイズ超過時, キャッシュ有効期限切れの場合は保存のたびにファイルを削除する。
 */
public final class DiskFifoCache {

    /**
     * Allows only lowercase letters, digits, underscore and hyphen, 1 to 120 characters. A key
     * therefore cannot contain '/' or '.', and it names a file directly in directory.
     */
    public static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    /**
     * Static, so trims from every instance run one at a time on the same thread.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final File directory;
    /**
     * Compared with summed File.length values, so it is a byte count.
     */
    public final long maxSize;

    /**
     * @param directory キャッシュ保存ディレクトリ
     * @param maxSize キャッシュ最大サイズ.
     */
    public DiskFifoCache(File directory, long maxSize) {
        if (!directory.exists()) {
            throw new IllegalArgumentException("cache directory doesn't exist: " + directory.getName());
        }

        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * 指定したinputStreamのデータをキャッシュする
     * @param key キャッシュファイル名
     * @param inputStream キャッシュしたいデータへのinputStream
     */
    public void put(String key, InputStream inputStream) throws IOException {
        validateKey(key);

        File file = new File(directory, key);
        // When the file already exists, put returns early without reading inputStream and without
        // queuing a trim.
        if (file.exists()) {
            // ファイルが既に存在する場合は更新しない
            return;
        }

        // If reading or writing throws, the IOException propagates after the finally block and no
        // trim is queued.
        FileOutputStream stream = null;
        boolean completed = false;
        try {
            stream = new FileOutputStream(file);

            byte[] buffer = new byte[8 * 1024];
            int size;
            while ((size = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, size);
            }
            completed = true;
        } finally {
            // The output stream is always closed, and a partial file left by a read failure is
            // deleted so it does not block later puts for that key.
            JsonHelper.closeQuietly(stream);
            if (!completed) {
                file.delete();
            }
        }

        // trim in Single-thread
        EXECUTOR.submit(this.trimTask);
    }

    /**
     * 指定したキャッシュを削除する.
     * @param key キャッシュファイル名
     */
    public void remove(String key) {
        File file = new File(directory, key);
        if (!file.exists()) {
            return;
        }

        // A missing file is a no-op; only a failed delete of an existing file throws.
        if (!file.delete()) {
            throw new IllegalStateException("can't delete cache file: " + file.getName());
        }
    }

    @VisibleForTesting
    public void validateKey(String key) {
        Matcher matcher = KEY_PATTERN.matcher(key);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("invalid key for DiskFifoCache: " + key);
        }
    }

    /**
     * キャッシュ済みデータへのファイルパスを取得.
     * @param key キャッシュファイル名
     * @return ファイルパス, 存在しない場合はnull
     */
    @Nullable
    public String getFilePath(String key) {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }

        try {
            // Returns null both when the file is absent and when the canonical path cannot be
            // resolved.
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    @VisibleForTesting
    public void trim() {
        List<File> files = Arrays.asList(directory.listFiles());

        // put newer to head, put older to tail.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Sorts by lastModified descending: an older file1 compares as greater and moves
                // toward the tail.
                return file1.lastModified() < file2.lastModified() ? 1 :
                        ((file1.lastModified() == file2.lastModified()) ? 0 : -1);
            }
        });

        // trim over file and sizeLimit and 1day expiredFile
        long sizeLimit = 0;
        for (File file : files) {
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. Expired files are deleted whatever
            // their size and are not added to the total.
            if (System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000) {
                // over 1day old file
                boolean deleted = file.delete();

                if (!deleted) {
                    throw new IllegalStateException("can't delete outdated cache files");
                }
            } else {
                // sizeLimit is a running total that still counts files already deleted, so once it
                // passes maxSize every later, older file is deleted too. With maxSize 100 and
                // newest-first sizes 40, 50, 30, 10, the totals are 40, 90, 120, 130, and the last
                // two files are deleted. A total equal to maxSize is kept.
                sizeLimit += file.length();
                if (this.maxSize < sizeLimit) {
                    // sizeLimit exceeded.
                    boolean deleted = file.delete();

                    if (!deleted) {
                        throw new IllegalStateException("can't delete excessive cache files");
                    }
                }
            }
        }
    }

    /**
     * Initialized with the instance, so it exists before any put submits it. It holds this cache's
     * monitor while trimming. The Future from submit is not kept, so an IllegalStateException from
     * trim stays in that Future and never reaches put's caller.
     */
    public final Callable<Void> trimTask = new Callable<Void>() {
        @Override
        public Void call() {
            synchronized (DiskFifoCache.this) {
                trim();
            }
            return null;
        }
    };
}
