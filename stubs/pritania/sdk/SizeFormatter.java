/*
 * Stand-in for the photo SDK's string and path helpers (not served by any registry), as
 * pritania.sdk.CameraPathFinder, ImageBucketReader, StatisticsUploader and PhotoCompressManager
 * call them: the mounted storage roots, the lines of a reader, a size as text, and the encoded or
 * hashed device id sent with statistics.
 */
package pritania.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SizeFormatter {
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        StorageManager sm = context.getSystemService(StorageManager.class);
        if (sm != null) {
            for (StorageVolume volume : sm.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        }
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!paths.contains(primary)) {
            paths.add(0, primary);
        }
        return paths;
    }

    public static List<String> readLines(InputStreamReader reader) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(reader)) {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            return null;
        }
        return lines;
    }

    public static String format(long size) {
        return Long.toString(size);
    }

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String encodeHash(String text) {
        return text == null ? "" : DigestUtils.computeTextDigestHex(text);
    }
}
