package app.util5;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.context.AppContextHolder;

/**
 * Files under Android/data (and Android/obb) can only be reached through the storage access
 * framework (SAF), via the external storage documents provider. This maps such paths to document
 * URIs, deletes through them, and remembers the paths whose deletion was refused.
 */
public final class SafUtils {
    private static final String TAG = "Dc.SafUtils";
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String EMULATED = "/storage/emulated/";
    private static final Set<String> DENIED = ConcurrentHashMap.newKeySet();
    private static volatile boolean safEnabled;

    private SafUtils() {
    }

    public static boolean isAndroidDataFile(String path) {
        return path != null && (path.contains("/Android/data/") || path.endsWith("/Android/data")
                || path.contains("/Android/obb/") || path.endsWith("/Android/obb"));
    }

    public static boolean isSafPath(String path) {
        return isAndroidDataFile(path);
    }

    /** Volume id and path below the volume root, e.g. "primary" and "Android/data/x". */
    private static String[] splitVolume(String path) {
        String rest;
        String volume;
        if (path.startsWith(EMULATED)) {
            rest = path.substring(EMULATED.length());
            volume = "primary";
        } else if (path.startsWith("/storage/")) {
            rest = path.substring("/storage/".length());
            int slash = rest.indexOf('/');
            volume = slash < 0 ? rest : rest.substring(0, slash);
            return new String[]{volume, slash < 0 ? "" : rest.substring(slash + 1)};
        } else {
            return new String[]{"primary", path.startsWith("/") ? path.substring(1) : path};
        }
        int slash = rest.indexOf('/');
        return new String[]{volume, slash < 0 ? "" : rest.substring(slash + 1)};
    }

    /** The document URI of a path, inside the granted Android/data (or obb) tree of its volume. */
    public static Uri toDocumentUri(String path) {
        String[] parts = splitVolume(path);
        String top = parts[1].startsWith("Android/obb") ? "Android/obb" : "Android/data";
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, parts[0] + ":" + top);
        return DocumentsContract.buildDocumentUriUsingTree(tree, parts[0] + ":" + parts[1]);
    }

    public static boolean isSafEnabled() {
        return safEnabled;
    }

    public static void setSafEnabled(boolean enabled) {
        safEnabled = enabled;
    }

    /** SAF is usable when the app holds a persisted grant on an Android/data tree; kept as the state. */
    public static boolean checkSafEnabled() {
        Context context = AppContextHolder.getAppContext();
        boolean granted = false;
        if (context != null) {
            for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
                Uri uri = permission.getUri();
                if (AUTHORITY.equals(uri.getAuthority()) && permission.isWritePermission()
                        && String.valueOf(uri.getPath()).contains("Android/data")) {
                    granted = true;
                    break;
                }
            }
        }
        setSafEnabled(granted);
        return granted;
    }

    /** Deletes the file or folder at path through SAF; a refused path is remembered as denied. */
    public static boolean deleteDocument(Context context, String path) {
        try {
            if (DocumentsContract.deleteDocument(context.getContentResolver(), toDocumentUri(path))) {
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "deleteDocument " + path + " : " + e.getMessage());
        }
        DENIED.add(path);
        return false;
    }

    /** False when this path or a folder above it was refused before. */
    public static boolean isNotDenied(String path) {
        for (String denied : DENIED) {
            if (path.equals(denied) || path.startsWith(denied + "/")) {
                return false;
            }
        }
        return true;
    }

    public static void clearDeniedPaths() {
        DENIED.clear();
    }
}
