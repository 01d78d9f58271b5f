/*
 * Reads the external MediaStore image table and groups images into buckets, each with a count, a
 * total size and one sample image. For apps targeting above Android P, getImageBucketInfoList
 * fetches every row and aggregates in memory. Otherwise getImageBuckets injects a GROUP BY through
 * the selection so the provider does the aggregation. getImagesInBucket lists one bucket's images,
 * and getSortedBuckets orders buckets by total size. deleteFile uses a registered delete hook or
 * java.io.File, and instances keep the Context and ContentResolver captured at construction.
 */
package pritania.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.PritaNia;
import com.qihoo.cleandroid.sdk.i.IDeleteFunc;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageBucketInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBucketReader {

    private static final String tag = "a";

    private final Context context;
    private final ContentResolver resolver;

    public void reset() {
    }

    private static boolean deleteViaProvider(Context context, String fpath) {
        return false;
    }

    public static List<ImageBucketInfo> getImageBucketInfoList(Context context) {

        List<ImageBucketInfo> list = new ArrayList<ImageBucketInfo>();
        // imap finds a row's bucket by id, while list keeps the buckets in first-seen order for
        // the result.
        Map<Long, ImageBucketInfo> imap = new HashMap<Long, ImageBucketInfo>();
        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };

        Cursor cur = null;
        ContentResolver cr = context.getContentResolver();
        try {
            cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);

            // A null cursor throws here and is caught below, so the caller gets an empty list.
            while (cur.moveToNext()) {
                long bucketId = cur.getLong(0);
                long size = cur.getLong(1);
                // The first row of a bucket supplies its name, sample image id and path; later
                // rows only add to the count and size. Example: rows (bucket 7, 100 bytes) and
                // (bucket 7, 50 bytes) give one bucket with mCount 2 and mSum 150.
                ImageBucketInfo ibi = imap.get(bucketId);
                if (ibi == null) {
                    ibi = new ImageBucketInfo();
                    ibi.mBucketID = bucketId;
                    ibi.mDisplayName = cur.getString(2);
                    ibi.mImageID = cur.getInt(3);
                    ibi.mPath = cur.getString(4);
                    imap.put(bucketId, ibi);
                    list.add(ibi);
                }
                ibi.mCount++;
                ibi.mSum += size;
                if (2 == DebugLog.level) {
                    android.util.Log.v(tag, "getImageBucketInfoList:" + ibi);
                }
            }
        } catch (Exception e) {
            DebugLog.error(1, "getImageBucketInfoList, Exception:" + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    /**
     * A delete function registered in PritaNia.sDeleteFunction takes over entirely. Otherwise a
     * file that does not exist counts as deleted, and a failed File.delete falls back to
     * deleteViaProvider, whose result is returned.
     */
    public static boolean deleteFile(Context context, File file) {
        IDeleteFunc func = PritaNia.sDeleteFunction;
        if (func != null) {
            return func.deleteFile(file);
        }
        boolean res = true;
        try {
            if (file.exists())
                res = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        if (!res) {
            return deleteViaProvider(context, file.getAbsolutePath());
        }
        return true;
    }

    public List<ImageInfo> getImagesInBucket(long bucketId) {
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATA,
        };
        // The id is a long, so concatenating it into the selection needs no selection arguments.
        String where = MediaStore.Images.Media.BUCKET_ID + "=" + bucketId;
        String orderBy = MediaStore.Images.Media._ID + " desc";
        Cursor cur = null;
        try {
            cur = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, where, null, orderBy);
            // Rows arrive with the newest id first; rows with an empty path are read but not added
            // to the list.
            while (cur.moveToNext()) {
                ImageInfo ii = new ImageInfo();
                ii.mImageID = cur.getInt(0);
                long dateAdded = cur.getLong(1);
                long dateModified = cur.getLong(2);
                // Keeps the earlier of the added and modified times, and falls back to the added
                // time when that result is 0. Example: added 500 and modified 300 give 300; added
                // 500 and modified 0 give 0, which becomes 500.
                ii.mDateAdded = dateAdded > dateModified ? dateModified : dateAdded;
                if (ii.mDateAdded == 0)
                    ii.mDateAdded = dateAdded;
                ii.mSize = cur.getLong(3);
                ii.mPath = cur.getString(4);
                if (!TextUtils.isEmpty(ii.mPath)) {
                    list.add(ii);
                }
                if (2 == DebugLog.level) {
                    android.util.Log.i(tag, "getImageBucketListWithBucketId, mImageID:" + ii.mImageID + " ,mModified:" + ii.mDateAdded + " ,mSize:" + ii.mSize + " ,mPath:" + ii.mPath);
                }
            }
        } catch (Exception e) {
            DebugLog.error(1, "getImageBucketListWithBucketId, Exception:" + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * Sorts in place by mSum, largest first; buckets with equal sums keep their relative order
     * because Collections.sort is stable.
     */
    public static void sortBucketsBySizeDesc(List<ImageBucketInfo> buckets) {
        Collections.sort(buckets, new Comparator<ImageBucketInfo>() {
            @Override
            public int compare(ImageBucketInfo lhs, ImageBucketInfo rhs) {
                return compareBySize(lhs, rhs);
            }

            public int compareBySize(ImageBucketInfo lhs, ImageBucketInfo rhs) {
                if (lhs.mSum > rhs.mSum)
                    return -1;
                else if (lhs.mSum < rhs.mSum)
                    return 1;
                return 0;
            }
        });
    }

    public ImageBucketReader(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    public List<ImageBucketInfo> getImageBuckets() {
        // Apps targeting above Android P take the in-memory grouping path instead of the GROUP BY
        // selection below.
        if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P)
            return getImageBucketInfoList(context);

        List<ImageBucketInfo> list = new ArrayList<ImageBucketInfo>();
        // The provider computes COUNT(*) and SUM(_size) per group; the plain columns take their
        // values from one row of each group, as SQLite picks it.
        String[] projection = new String[]{"COUNT(*)",
                "SUM(_size)", android.provider.MediaStore.Images.ImageColumns._ID,
                android.provider.MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                android.provider.MediaStore.Images.ImageColumns.BUCKET_ID,
                android.provider.MediaStore.Images.Media.DATA};

        // closes the provider's WHERE parenthesis early to add a GROUP BY clause
        String selection = " 1=1 "
                + ") group by (bucket_id";

        String sortOrder = android.provider.MediaStore.Images.ImageColumns._ID + " desc";
        Cursor cur = null;

        try {
            cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, null,
                    sortOrder);
            // The column indexes follow the projection order: count, size sum, id, display name,
            // bucket id, path.
            while (cur.moveToNext()) {
                ImageBucketInfo imageBucket = new ImageBucketInfo();
                imageBucket.mCount = cur.getInt(0);
                imageBucket.mSum = cur.getLong(1);
                imageBucket.mImageID = cur.getInt(2);
                imageBucket.mDisplayName = cur.getString(3);
                imageBucket.mBucketID = cur.getLong(4);
                imageBucket.mPath = cur.getString(5);
                // Buckets whose sample path is empty are dropped here, whereas
                // getImageBucketInfoList keeps them.
                if (!TextUtils.isEmpty(imageBucket.mPath)) {
                    list.add(imageBucket);
                }
                if (2 == DebugLog.level) {
                    android.util.Log.i(tag, "getImageBucketList, mCount:" + imageBucket.mCount + "," +
                            "mImageID:" + imageBucket.mImageID + "," +
                            "mDisplayName:" + imageBucket.mDisplayName + "," +
                            "mBucketID:" + imageBucket.mBucketID
                            + " p:" + imageBucket.mPath);
                }
            }
        } catch (Exception e) {
            DebugLog.error(1, "getImageBucketList, Exception:" + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    public List<ImageBucketInfo> getSortedBuckets() {
        final List<ImageBucketInfo> iblist = getImageBuckets();
        // Empty lists and lists of more than 500 buckets are returned unsorted.
        if (iblist.size() == 0 || iblist.size() > 500) {
            return iblist;
        }

        List<String> secondaryPaths = SizeFormatter.getStoragePaths(context);
        // Sorting happens only when SizeFormatter reports at least one storage path.
        if (secondaryPaths != null && secondaryPaths.size() != 0) {
            sortBucketsBySizeDesc(iblist);
        }

        return iblist;
    }
}
