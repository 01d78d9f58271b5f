/*
 * Stand-in for the clean SDK's zenletra.sdk.PathUtils (not in the tree, not served by any
 * registry): where a path lies on the primary external storage.
 */
package zenletra.sdk;

import android.content.Context;
import android.os.Environment;

public final class PathUtils {
    private PathUtils() {
    }

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAndroidDataPath() {
        return root() + "/Android/data";
    }

    public static boolean isExternalPath(String path) {
        return path != null && (path.equals(root()) || path.startsWith(root() + "/"));
    }

    /** Under Android/data or Android/obb, which other apps reach only through the documents provider. */
    public static boolean isScopedPath(Context context, String path) {
        String p = path == null ? "" : path.toLowerCase(java.util.Locale.US);
        String data = getAndroidDataPath().toLowerCase(java.util.Locale.US);
        String obb = (root() + "/Android/obb").toLowerCase(java.util.Locale.US);
        return p.equals(data) || p.startsWith(data + "/") || p.equals(obb) || p.startsWith(obb + "/");
    }
}
