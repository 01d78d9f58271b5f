/*
 * Lists image buckets, loads the images of one bucket, and deletes images both from storage and
 * from the media provider, behind one shared instance counted by getInstance and released by
 * destroy. Loaded lists are cached per bucket id; loadImages fills that cache and both deleteItems
 * variants prune matching paths from it, all under listLock so a reload and a prune cannot
 * interleave. deleteFromMediaStore removes each file through ImageBucketReader, then issues one
 * provider delete for the ids whose files went. The scan methods and the callback delete hand
 * their work to AsyncWorker subclasses and report through the supplied callbacks.
 */
package pritania.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.IPictureClean;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageBucketInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PictureCleaner implements IPictureClean {

    private final Context context;
    private final ContentResolver resolver;
    /**
     * Source of bucket and image data; the load and delete paths return empty or false when it is
     * null.
     */
    private ImageBucketReader imageStore;
    private static Object instanceLock = new Object();
    /**
     * Raised under instanceLock by getInstance and lowered by destroy; cleanup happens only on the
     * destroy call that brings it to exactly zero.
     */
    private static int refCount;
    private static PictureCleaner instance;
    private final Object listLock = new Object();
    /**
     * Bucket id to last loaded images; copy-on-write lists let the delete paths remove entries
     * while iterating them.
     */
    private ConcurrentHashMap<Long, CopyOnWriteArrayList<ImageInfo>> imageCache = new ConcurrentHashMap<>();

    private PictureCleaner(Context context,String tag) {
        this.context = context;
        imageStore = new ImageBucketReader(context);
        resolver = context.getContentResolver();
    }

    /**
     * Counting and creation share one lock; the first caller's context is the one kept, and later
     * contexts are ignored while the instance lives.
     */
    public static PictureCleaner getInstance(Context context,String tag) {
        synchronized (instanceLock) {
            refCount++;
            if (instance == null) {
                instance = new PictureCleaner(context,tag);
            }
            return instance;
        }
    }

    /**
     * The overrides call onScanStart, compute getBuckets, then pass the list to onScanFinished;
     * with a null callback the scan still runs and its result is dropped.
     */
    @Override
    public void scanImageBucket(final OnImageBucketScanCallBack callback) {
        new AsyncWorker<Void, Void, List<ImageBucketInfo>>() {

            @Override
            public void a() {
                if (callback != null) {
                    callback.onScanStart();
                }
            }

            @Override
            public List<ImageBucketInfo> a(Void... voids) {
                return getBuckets();
            }

            @Override
            public void a(List<ImageBucketInfo> result) {
                if (callback != null) {
                    callback.onScanFinished(result);
                }
            }
        }.c( new Void[0]);
    }

    /**
     * Clearing the static instance makes the next getInstance build a fresh cleaner, and this
     * object's cache and reader are emptied.
     */
    @Override
    public void destroy() {
        refCount--;
        if (refCount == 0) {
            instance = null;
            if(imageCache!=null){
                imageCache.clear();
            }
            if(imageStore!=null){
                imageStore.reset();
            }
        }
    }

    @Override
    public void scanImageInfo(long bucketId, boolean isShowTopFive, OnImageScanCallBack callback) {
        final OnImageScanCallBack imageCallback = callback;
        // loadImages uses this flag to bypass the cached list and query the reader again.
        final boolean forceReload = isShowTopFive;
        final long scanId = bucketId;
        new AsyncWorker<Void, Void, List<ImageInfo>>() {

            @Override
            public void a() {
                if (imageCallback != null) {
                    imageCallback.onScanStart();
                }
            }

            @Override
            public List<ImageInfo> a(Void... voids) {
                return loadImages(scanId, forceReload);
            }

            @Override
            public void a(List<ImageInfo> result) {
                if (imageCallback != null) {
                    imageCallback.onScanFinished(result);
                }
            }
        }.c(new Void[0]);
    }

    /**
     * Returns true only when deleteFromMediaStore reports full success; null items gives false
     * with the cache untouched, and an empty list gives false as well.
     */
    @Override
    public boolean deleteItems(long bucketID, List<ImageInfo> items) {
        if (items == null) {
            return false;
        }
        synchronized (listLock) {
            boolean isDelSuc = false;
            if (imageStore != null) {
                isDelSuc = deleteFromMediaStore(items);
                List<String> picPaths = new ArrayList<String>();
                // Semicolon-joined for reporting, e.g. paths /a.jpg and /b.jpg become
                // /a.jpg;/b.jpg.
                String paths = "";
                for (ImageInfo temp : items) {
                    if (TextUtils.isEmpty(paths)) {
                        paths = temp.mPath;
                    } else {
                        paths = paths + ";" + temp.mPath;
                    }
                    picPaths.add(temp.mPath);
                }
                CopyOnWriteArrayList<ImageInfo> arr = imageCache.get(bucketID);
                if (arr != null) {
                    // Pruning happens only on full success; if any file failed, the cached list
                    // keeps every entry.
                    if (isDelSuc) {
                        // Iterating a copy-on-write snapshot allows removal inside the loop; paths
                        // match case-insensitively.
                        for (ImageInfo item : arr) {
                            if (containsPath(picPaths, item.mPath)) {
                                arr.remove(item);
                            }
                        }
                    }

                }
                // Dropping an emptied bucket means the next loadImages for it goes back to the
                // reader.
                if (arr != null && arr.size() == 0) {
                    imageCache.remove(bucketID);
                }
                // Batches of eleven or more are reported with code 3 and the text reload instead
                // of the joined paths.
                if (items.size() > 10) {
                    reportResult(isDelSuc, 3, "reload");
                }else{
                    reportResult(isDelSuc, 2, paths);
                }
                return isDelSuc;
            } else {
                return isDelSuc;
            }
        }
    }

    /**
     * Performs the same deletion and pruning as the synchronous variant inside the
     * Boolean-returning override, without a reportResult call, and also hands removeInfoSize to
     * the callback.
     */
    @Override
    public void deleteItems(long bucketID, List<ImageInfo> items, OnDeleteCallBack callback) {
        final OnDeleteCallBack finalCallback = callback;
        final List<ImageInfo> deleteItems = items;
        final long finalBucketID = bucketID;
        new AsyncWorker<Void, Void, Boolean>() {
            // Sum of mSize over every requested item, counted whether or not its file was deleted:
            // sizes 1200 and 800 give 2000 even if one failed. Stays 0 when items or imageStore is
            // null.
            private long removeInfoSize = 0;

            @Override
            public void a() {
                if (finalCallback != null) {
                    finalCallback.onDeleteStart();
                }
            }

            @Override
            public Boolean a(Void... params) {
                synchronized (listLock) {
                    if (deleteItems == null) {
                        return false;
                    }
                    removeInfoSize = 0;
                    if (imageStore != null) {
                        boolean isDelSuc = deleteFromMediaStore(deleteItems);

                        List<String> picPaths = new ArrayList<String>();
                        String paths = "";
                        for (ImageInfo temp : deleteItems) {
                            if (TextUtils.isEmpty(paths)) {
                                paths = temp.mPath;
                            } else {
                                paths = paths + ";" + temp.mPath;
                            }
                            removeInfoSize += temp.mSize;
                            picPaths.add(temp.mPath);
                        }
                        CopyOnWriteArrayList<ImageInfo> arr = imageCache.get(finalBucketID);
                        if (arr != null) {
                            if (isDelSuc) {
                                for (ImageInfo item : arr) {
                                    if (containsPath(picPaths, item.mPath)) {
                                        arr.remove(item);
                                    }
                                }
                            }

                        }
                        if (arr != null && arr.size() == 0) {
                            imageCache.remove(finalBucketID);
                        }
                        return isDelSuc;
                    }
                    return false;
                }
            }

            @Override
            public void a(Boolean result) {
                if (finalCallback != null) {
                    finalCallback.onDeleteFinished(result, removeInfoSize);
                }
            }
        }.c(new Void[0]);
    }
    /**
     * Whole-string match ignoring case; a null or empty item never matches, so entries without a
     * path are never pruned.
     */
    private static final boolean containsIgnoreCase(List<String> arr, String item) {
        if (!TextUtils.isEmpty(item)) {
            for (String temp : arr) {
                if (item.compareToIgnoreCase(temp) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
    public static boolean containsPath(List arr, String item) {
        return containsIgnoreCase(arr, item);
    }

    /**
     * Never returns null: a missing reader or a null result yields a new empty list.
     */
    public List<ImageBucketInfo> getBuckets() {
        if (imageStore != null) {
            List<ImageBucketInfo> imageBuckets = imageStore.getSortedBuckets();
            if (imageBuckets != null) {
                return imageBuckets;
            }
        }
        return new ArrayList<ImageBucketInfo>();
    }

    /**
     * Without the flag a cached bucket is returned as a copy; otherwise the reader is queried and
     * the new list is cached and returned as the same object, so caller changes to it appear in
     * the cache.
     */
    public List<ImageInfo> loadImages(long bucketID, boolean isShowTopFive) {
        synchronized (listLock) {
            CopyOnWriteArrayList<ImageInfo> items = imageCache.get(bucketID);
            if (items != null && !isShowTopFive) {
                return new CopyOnWriteArrayList<ImageInfo>(items);
            }

            if (imageStore != null) {
                List<ImageInfo> newImages = imageStore.getImagesInBucket(bucketID);
                if (newImages != null) {
                    CopyOnWriteArrayList<ImageInfo> results = new CopyOnWriteArrayList<ImageInfo>();
                    results.addAll(newImages);
                    imageCache.put(bucketID, results);
                    return results;
                }
            }
        }
        // Reached when the reader is absent or returns null; any existing cache entry is left as
        // it was.
        return new ArrayList<ImageInfo>();
    }

    /**
     * Returns true only when every file delete succeeded and the provider delete did not return
     * -1; null or empty input, or no file deleted, gives false.
     */
    private boolean deleteFromMediaStore(List<ImageInfo> items) {
        if (items != null) {
            StringBuffer buffer = new StringBuffer();
            boolean isDeleteAll = true;
            for (ImageInfo info : items) {
                try {
                    File file = new File(info.mPath);
                    if (ImageBucketReader.deleteFile(context, file)) {
                        if (buffer.length() == 0) {
                            // Builds an OR selection on the id column, e.g. ids 5 and 9 give _id=5
                            // or _id=9.
                            buffer.append(MediaStore.Images.Media._ID + "=" + info.mImageID);
                        } else {
                            buffer.append(" or ");
                            buffer.append(MediaStore.Images.Media._ID + "=" + info.mImageID);
                        }
                    } else {
                        // The remaining items still proceed and their rows are still removed, but
                        // the result becomes false.
                        isDeleteAll = false;
                    }
                } catch (Exception e) {
                    // An item that throws is skipped without clearing isDeleteAll, so it neither
                    // joins the selection nor forces a false result.
                    e.printStackTrace();
                }
            }
            try {
                if (!TextUtils.isEmpty(buffer.toString()) && resolver != null) {
                    int dr = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buffer.toString(), null);
                    // The row count is not checked against the number of ids; any value other than
                    // -1 counts.
                    if (dr != -1) {
                        return isDeleteAll;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void reportResult(boolean flag, int reportCode, String reportData) {
    }

    /**
     * These static accessors expose a given cleaner's reader, delete routine, lock and cache; code
     * changing the cache should hold the returned lock, as the methods here do.
     */
    public static ImageBucketReader getImageStore(PictureCleaner cleaner) {
        return cleaner.imageStore;
    }

    public static boolean deleteFromStore(PictureCleaner cleaner, List items) {
        return cleaner.deleteFromMediaStore(items);
    }

    public static Object getListLock(PictureCleaner cleaner) {
        return cleaner.listLock;
    }

    public static ConcurrentHashMap getImageCache(PictureCleaner cleaner) {
        return cleaner.imageCache;
    }
}
