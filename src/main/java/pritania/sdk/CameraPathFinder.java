/*
 * Finds photo directories on device storage and deletes MediaStore image rows that match given
 * path patterns. Relative paths come from an encrypted asset read by readCameraPathConfig, whose
 * "type;path" lines getConfiguredPaths filters into kind "1" or "2". getCameraDirsOfKind1 and
 * getCameraDirsOfKind2 join each path to every storage root from SizeFormatter. getPhotoDirs,
 * getAllCameraDirs and collectPhotoDirs walk each tree with collectDirsRecursive and merge the
 * results into a set, dropping case-insensitive duplicates. Apart from getAllCameraDirs, they also
 * drop any path containing "screenshots".
 */
package pritania.sdk;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.opti.photosimilar.PhotoSimilarAssist;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CameraPathFinder {

    /**
     * Returns null only when no storage roots are known; the DCIM folder name is added to the
     * configured kind-1 paths when absent. Example: roots /a and /b with configured path Camera
     * give /a/Camera, /b/Camera, /a/DCIM, /b/DCIM, with paths in the outer loop and roots in the
     * inner loop.
     */
    public static List<String> getCameraDirsOfKind1(Context context) {
        List<String> roots = SizeFormatter.getStoragePaths(context);
        if (roots == null)
            return null;
        String dcimstr = Environment.DIRECTORY_DCIM;
        // This is null when the config asset cannot be opened or decrypted, and the check below
        // then leaves only the DCIM entry.
        List<String> paths = getCameraPathsOfKind1(context, roots);
        List<String> subPath = new ArrayList<String>();
        if (paths != null)
            subPath.addAll(paths);
        if (!subPath.contains(dcimstr))
            subPath.add(dcimstr);

        ArrayList<String> dirs = new ArrayList<String>();
        for (String path : subPath) {
            for (String root : roots) {
                dirs.add(root + File.separator + path);
            }
        }

        return dirs;
    }

    /**
     * Uses the same path-by-root product as kind 1, but with kind-2 paths only and no DCIM
     * fallback, so an unreadable config yields an empty list rather than null.
     */
    public static List<String> getCameraDirsOfKind2(Context context) {
        List<String> roots = SizeFormatter.getStoragePaths(context);
        if (roots == null)
            return null;

        List<String> paths = getCameraPathsOfKind2(context, roots);
        List<String> subPath = new ArrayList<String>();
        if (paths != null)
            subPath.addAll(paths);

        ArrayList<String> dirs = new ArrayList<String>();
        for (String path : subPath) {
            for (String root : roots) {
                dirs.add(root + File.separator + path);
            }
        }

        return dirs;
    }

    public static ArrayList<String> getPhotoDirs(Context ctx) {
        HashSet<String> result = new HashSet<String>();
        List<String> paths = getCameraDirsOfKind1(ctx);
        for (int i = 0; paths != null && i < paths.size(); i++) {
            // Each start directory is included itself at depth 0, together with every subdirectory
            // found below it.
            ArrayList<String> dirs = collectDirsRecursive(ctx, new ArrayList<String>(), paths.get(i), 0);
            if (dirs.size() > 0) {
                for (String dir : dirs) {
                    // Duplicates are compared ignoring case by a linear scan of the set, and paths
                    // containing screenshots in any letter case are skipped.
                    if (!containsIgnoreCase(result,dir)) {
                        if (!dir.toLowerCase(Locale.US).contains("Screenshots".toLowerCase(Locale.US))) {
                            result.add(dir);
                        }
                    }
                }
            }
        }

        // The list order follows HashSet iteration, not the order in which directories were
        // discovered.
        ArrayList<String> arrayList = new ArrayList<String>(result);
        return arrayList;
    }

    public static ArrayList<String> getCameraPathsOfKind1(Context ctx, List<String> roots) {
        return getConfiguredPaths(ctx, roots, "1");
    }

    public static ArrayList<String> getCameraPathsOfKind2(Context ctx, List<String> roots) {
        return getConfiguredPaths(ctx, roots, "2");
    }

    private static boolean containsIgnoreCase(HashSet<String> set, String string) {
        if (set == null)
            return false;
        for (String cs : set) {
            if (cs.equalsIgnoreCase(string))
                return true;
        }
        return false;
    }

    /**
     * Appends to the caller's list and returns that same list; only depth 0 adds the start path
     * itself. Listing happens at depths 0 through 5, so subdirectories are collected down to six
     * levels below the start. Example: a call at depth 6 returns before listing anything.
     */
    private static ArrayList<String> collectDirsRecursive(Context ctx, ArrayList<String> dirs, String path, int depth) {
        if (depth == 0) {
            dirs.add(path);
        }
        if (depth > 5) {
            return dirs;
        }
        List<PhotoSimilarAssist.FileEntry> files = PhotoSimilarAssist.listFiles(ctx, path);
        if (files == null) {
            return dirs;
        }
        try {
            for (PhotoSimilarAssist.FileEntry fileinfo : files) {
                String fpath = path + File.separator + fileinfo.name;
                if (fileinfo.isDirectory()) {
                    dirs.add(fpath);
                    DebugLog.debug(1, "add dir: " + fpath);
                    collectDirsRecursive(ctx, dirs, fpath, depth + 1);
                } else {
                    DebugLog.debug(1, "not dir: " + fpath);
                }
            }
        } catch (Throwable e) {
            // A throwable from a nested call's listFiles, which sits outside that call's try,
            // lands here too. It ends this level's loop but keeps the directories already added.
            DebugLog.error(1, "recursiveDirs : " + e.getMessage());
        }
        return dirs;
    }

    /**
     * Performs the same walk, case-insensitive merge and screenshot filtering as getPhotoDirs, but
     * starts from the roots the caller passes in, which the loop requires to be non-null.
     */
    public static List<String> collectPhotoDirs(Context ctx, List<String> roots) {
        HashSet<String> found = new HashSet<String>();
        for (String root : roots) {
            ArrayList<String> dirs = collectDirsRecursive(ctx, new ArrayList<String>(), root, 0);
            if (dirs.size() > 0) {
                for (String dir : dirs) {
                    if (!containsIgnoreCase(found, dir)) {
                        if (!dir.toLowerCase(Locale.US).contains("Screenshots".toLowerCase(Locale.US))) {
                            found.add(dir);
                        }
                    }
                }
            }
        }
        return new ArrayList<String>(found);
    }


    /**
     * Builds one selection joining one "data like ?" clause per entry with "or", and passes each
     * entry verbatim as a LIKE pattern. A bare directory path therefore matches only a row whose
     * data equals it exactly; a trailing % is what covers the files beneath it. Returns the number
     * of rows deleted, or 0 for empty input or any swallowed failure.
     */
    public static int deleteImagesInDirs(List<String> dirs, Context ctx) {
        if (dirs.size() == 0)
            return 0;
        StringBuffer buf = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String dir : dirs) {
            if (buf.length() == 0) {
                buf.append(MediaStore.Images.ImageColumns.DATA + " like ?");
            } else {
                buf.append(" or ");
                buf.append(MediaStore.Images.ImageColumns.DATA + " like ?");
            }
            args.add(dir);
        }
        int res = 0;
        try {
            if (!TextUtils.isEmpty(buf.toString())) {
                res = ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buf.toString(),
                        args.toArray(new String[0]));
            }
        } catch (Throwable ignore) {
        }
        return res;
    }


    /**
     * Returns the configured camera paths whose type is {@code type} ("1" or "2").
     */
    private static ArrayList<String> getConfiguredPaths(Context ctx, List<String> roots, String type) {
        // Returns null when the config cannot be read, but an empty list when it is read and
        // nothing matches. Example: the line "1;DCIM/Camera" with type "1" adds DCIM/Camera; lines
        // with one field are skipped, and fields after the second are ignored.
        ArrayList<String> result = new ArrayList<String>();
        List<String> config = readCameraPathConfig(ctx);
        if (config == null)
            return null;
        for (String str : config) {
            try {
                if (TextUtils.isEmpty(str))
                    continue;
                String[] params = str.split(";");
                if (params != null) {
                    if (params.length >= 2) {
                        if (type.equals(params[0])) {
                            result.add(params[1]);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.error(1, "getCommonCameraPathList: " + e);
            }
        }
        return result;
    }

    /**
     * Walks the kind-2 directories the same way as getPhotoDirs, with case-insensitive merging but
     * no screenshot exclusion.
     */
    public static ArrayList<String> getAllCameraDirs(Context ctx) {
        HashSet<String> result = new HashSet<String>();
        List<String> paths = getCameraDirsOfKind2(ctx);
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                ArrayList<String> dirs = collectDirsRecursive(ctx, new ArrayList<String>(), paths.get(i), 0);
                if (dirs.size() > 0) {
                    for (String dir : dirs) {
                        dir.toLowerCase(Locale.US);
                        if (!containsIgnoreCase(result, dir)) {
                            result.add(dir);
                        }
                    }
                }
            }
        }

        ArrayList<String> arrayList = new ArrayList<String>(result);
        return arrayList;
    }

    /**
     * Opens the asset, passes it through AssetStreams.decrypt with the key from
     * PhotoSimilarAssist.getDesKey, and splits the result into lines; returns null if either step
     * yields no stream.
     */
    private static List<String> readCameraPathConfig(Context ctx) {
        InputStream desIs = AssetStreams.open(ctx, "o_c_pss.dat");
        if (desIs != null) {
            InputStream deIs = AssetStreams.decrypt(desIs, PhotoSimilarAssist.getDesKey(ctx));
            if (deIs != null) {
                return SizeFormatter.readLines(new InputStreamReader(deIs));
            }
        }
        return null;
    }
}
