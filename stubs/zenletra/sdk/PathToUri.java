/*
 * Stand-in for the clean SDK's zenletra.sdk.PathToUri (not in the tree, not served by any
 * registry): maps a file path on the primary external storage to its document URI in the external
 * storage documents provider, under the tree of its Android/data or Android/obb folder when it lies
 * there (the trees the user grants), else under the storage root's tree.
 */
package zenletra.sdk;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

public final class PathToUri {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    private PathToUri() {
    }

    public static Uri resolve(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String rel = path == null ? "" : path.startsWith(root) ? path.substring(root.length()) : path;
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        String tree = "";
        for (String area : new String[]{"Android/data", "Android/obb"}) {
            if (rel.equals(area) || rel.startsWith(area + "/")) {
                tree = area;
            }
        }
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + tree);
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, "primary:" + rel);
    }

    public static Uri toUri(String path) {
        return resolve(path);
    }

    /** The URI to query; tree URIs are used as they are. */
    public static Uri prepareUri(Uri uri) {
        return uri;
    }

    /** A provider that has not yet seen the granted tree answers with a permission error; that one is worth a retry. */
    public static boolean isRetryable(Exception e) {
        return e instanceof SecurityException;
    }
}
