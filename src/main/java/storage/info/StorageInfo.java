/*
 * Reads the free and total byte counts of the device data partition once, in the constructor, and
 * formats them as a percentage or as a whole number followed by a localized unit. If reading
 * fails, both counts stay 0.
 */
package storage.info;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.lantatix.util.RManager;

public class StorageInfo {

    public final Context context;
    /**
     * Both byte counts are fixed once the constructor ends and are never refreshed.
     */
    public long availableBytes;
    public long totalBytes;

    public StorageInfo(Context context) {
        this.context = context;
        try {
            // StatFs reports on the filesystem that holds the data directory.
            final StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // On older APIs the block counts are ints. Each factor is widened to long before
                // multiplying: 2,000,000 blocks × 4096 bytes is 8,192,000,000, which would
                // overflow an int.
                @SuppressWarnings("deprecation") final long sdAvailSize = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
                availableBytes = sdAvailSize;
                @SuppressWarnings("deprecation") final long sdTotalSize = (long) statFs.getBlockCount() * (long) statFs.getBlockSize();
                totalBytes = sdTotalSize;
            } else {
                @SuppressWarnings("deprecation") final long sdAvailSize = (long) statFs.getAvailableBytes();
                availableBytes = sdAvailSize;
                @SuppressWarnings("deprecation") final long sdTotalSize = (long) statFs.getTotalBytes();
                totalBytes = sdTotalSize;
            }
        } catch (Exception e) {
            // On failure both counts stay 0, so the formatters below produce "0" with the KB unit.
            e.printStackTrace();
        }
    }

    /**
     * Integer percentage, rounded down. For example, 3 GB free of 32 GB gives "9". A totalBytes of
     * 0, left after a failed constructor, gives "0".
     */
    public String getFreeSpacePercent() {
        return totalBytes == 0 ? "0" : String.valueOf((availableBytes * 100) / totalBytes);
    }

    public String getFreeSpace() {
        // The largest unit with a nonzero whole count is chosen, and values are truncated rather
        // than rounded. For example, 1,610,612,736 bytes (1.5 GB) gives 1 GB, 800 MB gives 800 MB,
        // and under 1 KB gives 0 KB.
        int avilGb = (int) (availableBytes / (1024 * 1024 * 1024));
        String avilSpace;

        if (avilGb > 0) {
            avilSpace = (avilGb) + RManager.getText(context, "fassdk_optimizer_storage_unit_gb");
        } else {
            int avilMb = (int) (availableBytes / (1024 * 1024));
            if (avilMb > 0) {
                avilSpace = (avilMb) + RManager.getText(context, "fassdk_optimizer_storage_unit_mb");
            } else {
                avilSpace = ((int) (availableBytes / 1024)) + RManager.getText(context, "fassdk_optimizer_storage_unit_kb");
            }
        }
        return avilSpace;
    }

    public String getTotalSpace() {
        // Same unit choice and truncation as getFreeSpace, applied to the total size.
        int totGb = (int) (totalBytes / (1024 * 1024 * 1024));
        String totSpace;
        if (totGb > 0) {
            totSpace = (totGb) + RManager.getText(context, "fassdk_optimizer_storage_unit_gb");
        } else {
            int totMb = (int) (totalBytes / (1024 * 1024));
            if (totMb > 0) {
                totSpace = (totMb) + RManager.getText(context, "fassdk_optimizer_storage_unit_mb");
            } else {
                totSpace = ((int) (totalBytes / 1024)) + RManager.getText(context, "fassdk_optimizer_storage_unit_kb");
            }
        }

        return totSpace;
    }
}
