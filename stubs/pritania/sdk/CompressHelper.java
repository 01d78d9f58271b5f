/*
 * Stand-in for the photo SDK's compress helpers (not served by any registry), as
 * pritania.sdk.PhotoCompressManager calls them: merge image buckets by folder, list a folder,
 * tell a marked (already compressed) file, and compress one image in place through
 * CompressExecutor (kept only when smaller; the original is replaced by the marked copy).
 */
package pritania.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.photocompress.service.CompressExecutor;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageBucketInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompressHelper {
    private static final String MARK = "NID:SIZE:";

    public static boolean hasCompressMark(String comment) {
        return comment != null && comment.startsWith(MARK);
    }

    private static String folderOf(String path) {
        File f = new File(path);
        return f.isDirectory() ? f.getAbsolutePath() : f.getParent();
    }

    public static List<ImageBucketInfo> mergeBuckets(Context context, List<ImageBucketInfo> buckets) {
        Map<String, ImageBucketInfo> byFolder = new LinkedHashMap<>();
        for (ImageBucketInfo b : buckets) {
            String folder = b.mPath == null ? null : folderOf(b.mPath);
            if (folder == null) {
                continue;
            }
            ImageBucketInfo merged = byFolder.get(folder);
            if (merged == null) {
                merged = new ImageBucketInfo();
                merged.mPath = folder;
                merged.mDisplayName = b.mDisplayName;
                merged.mBucketID = b.mBucketID;
                merged.mImageID = b.mImageID;
                byFolder.put(folder, merged);
            }
            merged.mCount += b.mCount;
            merged.mSum += b.mSum;
        }
        return new ArrayList<>(byFolder.values());
    }

    /** extraPaths: folder path to display name, added when no bucket covers the folder. */
    public static List<ImageBucketInfo> mergeBucketsWithPaths(Context context, List<ImageBucketInfo> buckets, Map<String, String> extraPaths) {
        List<ImageBucketInfo> merged = mergeBuckets(context, buckets);
        if (extraPaths != null) {
            for (Map.Entry<String, String> e : extraPaths.entrySet()) {
                boolean known = false;
                for (ImageBucketInfo b : merged) {
                    known |= b.mPath.equals(e.getKey());
                }
                if (!known && new File(e.getKey()).isDirectory()) {
                    ImageBucketInfo b = new ImageBucketInfo();
                    b.mPath = e.getKey();
                    b.mDisplayName = e.getValue();
                    merged.add(b);
                }
            }
        }
        return merged;
    }

    public static List<String> listFileNames(Context context, String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        return names;
    }

    public static void prepareCompress(Context context) {
        new File(PathConfig.PREVIEW_DIR).mkdirs();
    }

    public static CompressResult compressImage(Context context, String path, CompressExecutor executor, boolean rescan) {
        CompressResult result = new CompressResult();
        File original = new File(path);
        File temp = new File(path + ".temp");
        long before = original.length();
        if (executor.compressFile(path, temp.getAbsolutePath()) != 1) {
            temp.delete();
            return result;
        }
        try {
            CompressedMarker.writeMarker(path, temp.getAbsolutePath(), MARK + SizeFormatter.format(before));
        } catch (Exception ignore) {
        }
        long after = temp.length();
        if (after <= 0 || after >= before || !FileMover.move(temp, original)) {
            temp.delete();
            return result;
        }
        if (rescan) {
            MediaStoreHelper.scanFile(context, path);
        }
        result.compressedSize = before - after;
        result.errorCode = 1;
        return result;
    }
}
