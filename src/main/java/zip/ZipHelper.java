/*
 * Extracts the first non-directory entry of a zip archive into one target file, streaming it in 8
 * KB chunks; any later entries are left unread.
 */
package zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded content DB: the archive's first file is written to the target file. */
public class ZipHelper {

    public static void unzip(File zip, File target) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries carry no data, so they are passed over until a file entry
                // appears.
                if (entry.isDirectory()) continue;
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                return;
            }
            // Reached when the archive has no entries or only directories.
            throw new IOException("empty archive: " + zip);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }
}
