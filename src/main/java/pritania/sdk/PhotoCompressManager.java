/*
 * Finds photos worth compressing, estimates the space compression would free, compresses them, and
 * lists photos that already carry a compression mark. One shared instance is handed out by
 * reference count. Every long-running request is queued as a numbered message to a single
 * background HandlerThread, so scans, compress runs, previews and listings run one at a time.
 * Results go back through the caller's callback on that thread. Fields such as the group list, the
 * per-image saving, the selection summary and the sample estimate are filled by scans and read by
 * the selection and getter methods, so a full scan must finish before selection changes or
 * compress totals mean anything.
 */
package pritania.sdk;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.qihoo.cleandroid.sdk.PritaNia;
import com.qihoo.cleandroid.sdk.i.IPhotoCompress;
import com.qihoo.cleandroid.sdk.i.IPhotoCompressBase;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageBucketInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressHistoryInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressImageGroupInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSampleInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSelectedInfo;
import com.qihoo.cleandroid.sdk.photocompress.service.CompressExecutor;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each getInstance call must be paired with one destroy call; the worker thread and instance are
 * torn down only when the count returns to zero.
 */
public class PhotoCompressManager implements IPhotoCompress {
    private static final String TAG = "ao";
    /**
     * Number of getInstance calls not yet matched by destroy; read and written only while holding
     * lock.
     */
    private static int refCount = 0;
    /**
     * Guards refCount and instance in both getInstance and destroy.
     */
    private static Object lock = new Object();
    /**
     * Shared instance; set back to null by the last destroy so the next getInstance builds a fresh
     * one with a new worker thread.
     */
    private static PhotoCompressManager instance = null;
    private final ImageBucketReader mediaScanner;
    private final Context context;
    private boolean scanFinished;
    private boolean sampleScanFinished;
    /**
     * Written on the caller's thread by scanPaths and read later on the worker thread when the
     * queued scan runs.
     */
    private boolean useCachedScan;
    /**
     * Bytes compared against freed space to get a take-more-photo count; 0 means unset, and then
     * those counts stay 0 or fall back to a fixed 2 MiB divisor.
     */
    private long sizeThreshold;
    /**
     * Directories behind the last scanned buckets, each a bucket path or the parent of a file
     * path; used to list compressed images and clean .temp files.
     */
    private ArrayList<String> scanDirectories;
    private PhotoCompressSelectedInfo selectedInfo;
    private PhotoCompressSampleInfo sampleInfo;
    /**
     * Result of the last full scan; kept so a later scan with the cached flag can return it
     * without rescanning.
     */
    private IPhotoCompressBase.CompleteResultInfo<PhotoCompressImageGroupInfo> completeResult;
    /**
     * Original and compressed preview pair; once set, scans do not build another preview, so
     * sizeSavedPerImage keeps the value measured on that first image.
     */
    private ImageInfo[] previewImages;
    /**
     * Same list object as completeResult.mList after a full scan; selection flags are changed in
     * place on its images.
     */
    private List<PhotoCompressImageGroupInfo> canCompressGroups;
    private ArrayList<ImageInfo> compressedImages;
    /**
     * Bytes saved on the preview image; every estimate multiplies this single figure by an image
     * count.
     */
    private long sizeSavedPerImage;
    /**
     * Checked between images during a compress run; cleared at the start of each run.
     */
    private boolean cancelled;
    /**
     * Set by the final destroy; an ongoing scan stops reading each bucket's images once it sees
     * it.
     */
    private boolean destroyed;
    private HandlerThread handlerThread;
    private WorkHandler handler;

    /**
     * Starts the worker thread and binds the handler to its looper, so every queued request runs
     * off the caller's thread.
     */
    public PhotoCompressManager(Context context) {
        this.context = context;
        this.mediaScanner = new ImageBucketReader(context);
        this.destroyed = false;
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("s_ms-pci");
            this.handlerThread.start();
        }
        if (this.handler == null) {
            this.handler = new WorkHandler(this.handlerThread.getLooper());
        }
        // Loads the threshold stored by an earlier preview; stays 0 until createPreviewImage
        // stores one.
        this.sizeThreshold = PreferenceHelper.getLong(context, "o_c_comp_fpss", 0L, "photo_compress");
    }

    /**
     * Increments the count on every call, even when the instance already exists; the context from
     * the first call is the one kept.
     */
    public static PhotoCompressManager getInstance(Context context, String agent) {
        synchronized (lock) {
            ++refCount;
            if (instance == null) {
                instance = new PhotoCompressManager(context);
            }
            return instance;
        }
    }

    /**
     * Only raises a flag; a run already going stops before its next image, and a flag set before a
     * run starts is cleared by that run.
     */
    @Override
    public void cancelCompress() {
        this.cancelled = true;
    }

    /**
     * Each call lowers the count; only the call that brings it to zero does any cleanup.
     */
    @Override
    public void destroy(String agent) {
        synchronized (lock) {
            --refCount;
            if (refCount != 0) {
                return;
            }
            // Drops queued scan and compress requests; preview and list requests already queued
            // stay and are dropped when the thread quits.
            if (this.handler != null) {
                this.handler.removeMessages(1);
                this.handler.removeMessages(2);
                this.handler.removeMessages(3);
            }
            if (this.mediaScanner != null) {
                this.mediaScanner.reset();
            }
            // Stops the image loop of a scan running on the worker thread, which then finishes
            // with what it has gathered.
            this.destroyed = true;
            if (this.handlerThread != null) {
                this.handlerThread.quit();
            }
            // A later getInstance creates a new manager instead of reusing this one, whose thread
            // has quit.
            instance = null;
            if (PritaNia.sAutoStatEnable) {
                StatisticsUploader.uploadIfDue(context);
            }
        }
    }

    /**
     * Queues a sample scan with no extra paths; the callback gets completeResult, which a sample
     * scan does not fill, so it holds whatever a previous full scan left, or null.
     */
    @Override
    public void doSampleScan(IPhotoCompressBase.CompressCallback<PhotoCompressSampleInfo> callback) {
        Message message = this.handler.obtainMessage(1);
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.callback = callback;
        callbackMessage.payload = null;
        message.obj = callbackMessage;
        this.handler.sendMessage(message);
    }

    /**
     * Runs on the worker thread; reads the media buckets, merges them with extraPaths through
     * CompressHelper, records their directories, then scans their images.
     */
    private void scanWithPaths(IPhotoCompressBase.CompressCallback<PhotoCompressImageGroupInfo> callback, Map<String, String> extraPaths, boolean isSampleScan) {
        // The cached result is reused only when a callback exists and the previous full scan found
        // at least one group; otherwise the scan runs again.
        if (this.useCachedScan && callback != null && this.completeResult != null) {
            List<PhotoCompressImageGroupInfo> groups = this.completeResult.mList;
            if (groups != null && groups.size() > 0) {
                callback.onComplete(this.completeResult);
                return;
            }
        }
        // If no buckets are returned, scanDirectories is left as it was and scanImages scans an
        // empty list.
        List<ImageBucketInfo> buckets = this.mediaScanner.getImageBuckets();
        List<ImageBucketInfo> mergedBuckets = null;
        if (buckets != null) {
            mergedBuckets = CompressHelper.mergeBucketsWithPaths(this.context, buckets, extraPaths);
            this.setScanDirectories(mergedBuckets);
        }
        this.scanImages(callback, mergedBuckets, isSampleScan);
    }

    /**
     * Filters each bucket's images down to compressible ones, groups them by bucket, and either
     * stores an estimate (sample scan) or stores the groups and rebuilds the selection summary
     * (full scan).
     */
    private void scanImages(IPhotoCompressBase.CompressCallback<PhotoCompressImageGroupInfo> callback, List<ImageBucketInfo> buckets, boolean isSampleScan) {
        if (buckets == null) {
            buckets = new ArrayList<>();
        }
        StatisticsUploader.logEvent(context, StatisticsUploader.StatCode.PHOTO_COMPRESS_SCAN_COUNT.code);
        int imageCount = 0;
        for (ImageBucketInfo bucket : buckets) {
            imageCount += bucket.mCount;
        }
        // Sampling only applies above 300 images. With 1000 images, sampleStep is 1000 / 300 = 3
        // and images 1, 4, 7, … are checked, about 334 in all; with 350 images the step is 1, so
        // every image is checked.
        if (isSampleScan) {
            isSampleScan = imageCount > 300;
        }
        // a sample scan only looks at every sampleStep-th image
        int sampleStep = isSampleScan ? imageCount / 300 : 0;
        int scannedCount = 0;
        int selectedCount = 0;

        ArrayList<PhotoCompressImageGroupInfo> groups = new ArrayList<>();
        CompressExecutor executor = new CompressExecutor(context);
        if (buckets.size() > 0) {
            // The sample counter runs across all buckets instead of restarting per bucket, so the
            // step spans the whole library.
            int nextSampleIndex = 1;
            int sampleIndex = 0;
            for (ImageBucketInfo bucket : buckets) {
                List<ImageInfo> images = this.mediaScanner.getImagesInBucket(bucket.mBucketID);
                ArrayList<ImageInfo> bucketImages = new ArrayList<>();
                for (ImageInfo image : images) {
                    if (destroyed) {
                        break;
                    }
                    if (isSampleScan) {
                        if (++sampleIndex != nextSampleIndex) {
                            continue;
                        }
                        nextSampleIndex += sampleStep;
                    }
                    ++scannedCount;
                    // Lower-casing with a fixed locale lets the extension checks match .JPG or
                    // .PNG whatever the device language.
                    String path = image.mPath.toLowerCase(Locale.US);
                    boolean isPng = path.endsWith(".png");
                    // Small files are skipped before the extension check: PNGs of 51200 bytes (50
                    // KiB) or less, anything else of 512000 bytes (500 KiB) or less.
                    if ((isPng && image.mSize <= 51200) || (!isPng && image.mSize <= 512000)) {
                        continue;
                    }
                    // Only JPEG and PNG files go on; other large files are dropped here.
                    if (!path.endsWith(".jpeg") && !path.endsWith(".jpg") && !isPng) {
                        continue;
                    }
                    // Files whose Exif user comment already carries the compression mark are
                    // skipped, so a rescan does not offer them again.
                    boolean isCompressed = CompressHelper.hasCompressMark(CompressedMarker.readUserComment(image.mPath));
                    if (isCompressed) {
                        continue;
                    }
                    File file = new File(image.mPath);
                    if (!file.exists()) {
                        continue;
                    }
                    // Takes the time from the file on disk rather than the media index, and
                    // preselects the image so a fresh scan starts with everything selected.
                    image.mLastModified = file.lastModified();
                    image.isSelected = true;
                    // The first qualifying image outside a path containing "Screenshot" becomes
                    // the preview source; createPreviewImage also sets sizeSavedPerImage, which
                    // the estimates below need.
                    if (this.previewImages == null && !bucket.mPath.contains("Screenshot")) {
                        this.previewImages = this.createPreviewImage(image, executor);
                    }
                    ++selectedCount;
                    bucketImages.add(image);
                }
                // Buckets with no qualifying image make no group, so every stored group has at
                // least one image.
                if (bucketImages.size() <= 0) {
                    continue;
                }
                final PhotoCompressImageGroupInfo group = new PhotoCompressImageGroupInfo();
                group.mName = bucket.mDisplayName;
                group.mImageList = bucketImages;
                // Sets the group's all-selected flag; true here, because every added image was
                // preselected.
                this.updateGroupSelection(group);
                groups.add(group);
            }
        }
        // Falls back to the first image of the first group when every candidate was in a
        // screenshot path; safe to index because groups are never empty.
        if (this.previewImages == null && groups.size() >= 1) {
            this.previewImages = this.createPreviewImage(groups.get(0).mImageList.get(0), executor);
        }
        // Shared by both preview attempts and released once, after the loop.
        executor.release();

        // Scales the sampled figures by total over checked images. With 1000 images, 334 checked,
        // 40 selected and 2,000,000 bytes saved per image, ratio is about 2.99, giving about
        // 239,520,000 bytes and 119 images.
        if (isSampleScan) {
            long estimatedSaved = this.sizeSavedPerImage * selectedCount;
            float ratio = 0.0F;
            if (scannedCount > 0) {
                ratio = (float) imageCount / (float) scannedCount;
            }
            long totalSaved = (long) (((float) estimatedSaved) * ratio);
            int estimatedCount = (int) (ratio * ((float) selectedCount));
            PhotoCompressSampleInfo sampleInfo = new PhotoCompressSampleInfo();
            sampleInfo.mFreedSpaceSizes = totalSaved;
            sampleInfo.mUnCompressedCount = estimatedCount;
            // With no threshold yet the take-more count stays 0.
            if (this.sizeThreshold > 0) {
                sampleInfo.mTakeMorePhotoCount = (int) (totalSaved / this.sizeThreshold);
            }
            this.sampleInfo = sampleInfo;
        } else {
            // The list is replaced but the result object is reused, so a caller holding it from an
            // earlier scan sees the new groups.
            if (this.completeResult == null) {
                this.completeResult = new IPhotoCompressBase.CompleteResultInfo<>();
            }
            this.completeResult.mList = groups;
            this.canCompressGroups = groups;

            // Rebuilds selectedInfo and sampleInfo from the new groups; this replaces the sample
            // estimate with exact counts.
            this.refreshSelection();
        }
        if (isSampleScan) {
            this.sampleScanFinished = true;
        } else {
            this.scanFinished = true;
        }
        // A full scan hands back completeResult with the new groups.
        if (callback != null) {
            callback.onComplete(this.completeResult);
        }
    }

    /**
     * Recomputes the selection summary without merging any compress results.
     */
    private void refreshSelection() {
        updateCompressState(new ArrayList<>());
    }

    /**
     * Copies compress results onto matching scanned images by path, then counts uncompressed and
     * selected images to rebuild selectedInfo and sampleInfo. The path match compares every
     * scanned image with every result, so cost grows with their product.
     */
    private void updateCompressState(List<ImageInfo> compressedImages) {
        final List<PhotoCompressImageGroupInfo> groups = this.getCanCompressGroupList();
        final ArrayList<ImageInfo> mImageList = new ArrayList<>();
        int unCompressedCount = 0;
        int selectedCount = 0;
        if (groups != null) {
            for (PhotoCompressImageGroupInfo group : groups) {
                if (group.mImageList == null) {
                    continue;
                }
                for (ImageInfo image : group.mImageList) {
                    // Only preview path, compressed flag and compressed size are copied; the
                    // selection flag of the scanned image is kept.
                    if (compressedImages != null && compressedImages.size() > 0) {
                        for (ImageInfo compressedImage : compressedImages) {
                            if (image.mPath.equals(compressedImage.mPath)) {
                                image.mPreviewPath = compressedImage.mPreviewPath;
                                image.isCompressed = compressedImage.isCompressed;
                                image.mCompressSize = compressedImage.mCompressSize;
                            }
                        }
                    }
                    // Compressed images drop out of both counts, so they no longer count as
                    // selectable or selected.
                    if (image.isCompressed) {
                        continue;
                    }
                    ++unCompressedCount;
                    if (!image.isSelected) {
                        continue;
                    }
                    ++selectedCount;
                    mImageList.add(image);
                }
            }
        }
        // Freed space is an estimate: the saving measured on the preview image times the number of
        // selected images.
        PhotoCompressSelectedInfo selectedInfo = new PhotoCompressSelectedInfo();
        selectedInfo.mSelectedCount = selectedCount;
        selectedInfo.mFreedSpaceSizes = this.sizeSavedPerImage * selectedCount;
        selectedInfo.mImageList = mImageList;
        // Also true when nothing is left to compress, since 0 equals 0.
        selectedInfo.isAllSelected = unCompressedCount == selectedCount;
        selectedInfo.mUnCompressedCount = unCompressedCount;
        this.selectedInfo = selectedInfo;
        // Replaces any sample-scan estimate with figures from all uncompressed images found by the
        // full scan.
        PhotoCompressSampleInfo sampleInfo = new PhotoCompressSampleInfo();
        sampleInfo.mUnCompressedCount = unCompressedCount;
        sampleInfo.mFreedSpaceSizes = this.sizeSavedPerImage * unCompressedCount;
        if (this.sizeThreshold > 0) {
            sampleInfo.mTakeMorePhotoCount = (int) (sampleInfo.mFreedSpaceSizes / this.sizeThreshold);
        }
        this.sampleInfo = sampleInfo;
    }

    /**
     * Returns the live list, so callers see and change the same group objects; before any full
     * scan a new empty list is returned each time and changes to it are lost.
     */
    @Override
    public List<PhotoCompressImageGroupInfo> getCanCompressGroupList() {
        return this.canCompressGroups == null ? new ArrayList<>() : this.canCompressGroups;
    }

    /**
     * A null list leaves the previous directories in place; two buckets in one directory add that
     * directory twice.
     */
    public void setScanDirectories(List<ImageBucketInfo> buckets) {
        if (buckets != null) {
            final ArrayList<String> dirOnlyPaths = new ArrayList<>(buckets.size());
            for (final ImageBucketInfo bucket : buckets) {
                final File file = new File(bucket.mPath);
                // Bucket paths that are files are reduced to their parent directory.
                if (file.isDirectory()) {
                    dirOnlyPaths.add(bucket.mPath);
                } else {
                    dirOnlyPaths.add(file.getParent());
                }
            }
            this.scanDirectories = dirOnlyPaths;
        }
    }

    /**
     * Full scan with no extra paths.
     */
    @Override
    public void scan(IPhotoCompressBase.CompressCallback<PhotoCompressImageGroupInfo> callback, boolean useCachedResult) {
        this.scanPaths(callback, null, useCachedResult);
    }

    /**
     * Queues a full scan; extraPaths travel in the message and are merged with the media buckets
     * on the worker thread.
     */
    @Override
    public void scanPaths(IPhotoCompressBase.CompressCallback<PhotoCompressImageGroupInfo> callback, Map<String, String> extraPaths, boolean useCachedResult) {
        // Set now, read when the queued scan runs; a second call before then changes what the
        // first queued scan does.
        this.useCachedScan = useCachedResult;
        Message message = this.handler.obtainMessage(2);
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.callback = callback;
        callbackMessage.payload = extraPaths;
        message.obj = callbackMessage;
        this.handler.sendMessage(message);
    }

    /**
     * Stores the delete choice as 2 or -2, the values getOption reads as true or false, then
     * queues the list for the worker thread.
     */
    @Override
    public void compress(IPhotoCompressBase.CompressCallback<ImageInfo> callback, List<ImageInfo> imageInfoList, boolean deleteOriginal) {
        int deleteFlag = deleteOriginal ? 2 : -2;
        PreferenceHelper.putInt(context, "compress_delete_original_key", deleteFlag, "photo_compress");
        Message message = this.handler.obtainMessage(3);
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.callback = callback;
        callbackMessage.payload = imageInfoList;
        message.obj = callbackMessage;
        this.handler.sendMessage(message);
    }

    /**
     * The ImageInfo built here carries only the path; compressImages reads the real size from disk
     * for a one-image run.
     */
    @Override
    public void compress(IPhotoCompressBase.CompressCallback<ImageInfo> callback, String imagePath, boolean deleteOriginal) {
        final ArrayList<ImageInfo> list = new ArrayList<>(1);
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.mPath = imagePath;
        list.add(imageInfo);
        this.compress(callback, list, deleteOriginal);
    }

    /**
     * Runs on the worker thread: compresses images in order, reporting progress before each, then
     * merges results into the scan state, adds the freed bytes to a stored running total and
     * reports success or error.
     */
    private void compressImages(IPhotoCompressBase.CompressCallback<ImageInfo> callback, List<ImageInfo> images) {
        // An empty or null list completes at once with a null result.
        if (images == null || images.size() == 0) {
            if (callback != null) {
                callback.onComplete(null);
            }
            return;
        }
        StatisticsUploader.logEvent(context, StatisticsUploader.StatCode.PHOTO_COMPRESS_DO_COMPRESS_COUNT.code);
        this.cancelled = false;
        int count = images.size();
        int index = 0;
        long freedSizeTotal = 0L;
        int successCount = 0;

        List<String> files = new ArrayList<>();
        List<ImageInfo> doneList = new ArrayList<>();
        CompressExecutor executor = new CompressExecutor(context);
        CompressHelper.prepareCompress(context);
        int progressIndex = 0;
        // A cancel stops before the next image; images already done are still merged and reported.
        for (ImageInfo image : images) {
            if (this.cancelled) {
                break;
            }
            // Progress is reported before the image is compressed, numbered from 1, with the freed
            // bytes of images already done.
            if (callback != null) {
                IPhotoCompressBase.ProgressResultInfo progressInfo = new IPhotoCompressBase.ProgressResultInfo();
                progressInfo.mImageInfo = image;
                progressInfo.mCompressingCount = count;
                progressInfo.mFreedSpaceSizes = freedSizeTotal;
                callback.onProgress(++progressIndex, progressInfo);
            }
            long imageSize = image.mSize;
            // Single-image runs read the size from disk, because the path-only overload leaves
            // mSize unset.
            if (count == 1) {
                File tempFile = new File(image.mPath);
                imageSize = tempFile.length();
                image.mSize = imageSize;
            }
            try {
                // The last flag is true for the 1st, 6th, 11th image and so on, since index starts
                // at 0 and is tested modulo 5.
                CompressResult result = CompressHelper.compressImage(this.context, image.mPath, executor, index++ % 5 == 0);
                files.add(image.mPath);
                // Only positive values add to the freed total.
                if (result.compressedSize > 0) {
                    freedSizeTotal += result.compressedSize;
                }
                // Results of -1 or -2 end the whole run; that image is not added to the done list,
                // so it is neither marked compressed nor counted.
                if (result.compressedSize == -1) {
                    break;
                } else if (result.compressedSize == -2) {
                    break;
                } else {
                    // Error code 1 counts as a success; any other code still marks the image
                    // compressed and keeps it in the done list.
                    if (result.errorCode == 1) {
                        ++successCount;
                    }
                    image.mCompressError = result.errorCode;
                    image.mPreviewPath = result.previewPath;
                    image.isCompressed = true;
                    // Original size minus bytes freed, so 3,000,000 bytes with 2,100,000 freed
                    // records 900,000.
                    image.mCompressSize = imageSize - result.compressedSize;
                    doneList.add(image);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e, 0);
                }
                return;
            }
        }
        // Marks the done images as compressed in the scanned groups, so they leave the selected
        // list and counts.
        this.updateCompressState(doneList);
        executor.release();
        // The stored running total grows only when bytes were freed; getCompressHistoryInfo reads
        // it.
        if (freedSizeTotal > 0) {
            long totalFreed = PreferenceHelper.getLong(this.context, "o_c_comp_h_s", 0L, "photo_compress");
            totalFreed += freedSizeTotal;
            PreferenceHelper.putLong(this.context, "o_c_comp_h_s", totalFreed, "photo_compress");
        }
        IPhotoCompressBase.CompleteResultInfo result = new IPhotoCompressBase.CompleteResultInfo<>();
        result.mCompressedSuccessCount = successCount;
        result.mFreedSpaceSizes = freedSizeTotal;
        result.isCancelled = this.cancelled;
        result.mList = doneList;
        // With a threshold of 1,000,000 and 2,500,000 freed the count is 2; it is raised to 1
        // whenever it comes out 0.
        if (this.sizeThreshold > 0) {
            result.mTakeMorePhotoCount = (int) (freedSizeTotal / this.sizeThreshold);
        }
        if (result.mTakeMorePhotoCount == 0) {
            result.mTakeMorePhotoCount = 1;
        }
        this.updateCompressState(doneList);
        for (String file : files) {
            File tempFile = new File(file);
            String tempFileName = file + ".temp";
            tempFile = new File(tempFileName);
        }
        // When nothing succeeded the callback gets onError with the first done image's code, or 0
        // if none finished, instead of onComplete.
        if (successCount == 0 && callback != null) {
            int errorCode = doneList.isEmpty() ? 0 : doneList.get(0).mCompressError;
            callback.onError(new RemoteException(), errorCode);
        } else {
            if (callback != null) {
                callback.onComplete(result);
            }
        }
    }

    /**
     * Stores the preview flag and quality in preferences, where the compress helpers can read
     * them, then queues a preview for a path-only ImageInfo.
     */
    @Override
    public void showCompressedPreview(IPhotoCompressBase.CompressCallback<ImageInfo> callback, String imagePath, int quality) {
        PreferenceHelper.putBoolean(this.context, "compress_preview_key", true, "photo_compress");
        PreferenceHelper.putInt(this.context, "compress_quality_preview_key", quality, "photo_compress");
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.mPath = imagePath;
        Message message = this.handler.obtainMessage(4);
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.callback = callback;
        callbackMessage.payload = imageInfo;
        message.obj = callbackMessage;
        this.handler.sendMessage(message);
    }

    /**
     * Same as the path overload but uses the caller's ImageInfo, so the worker writes the preview
     * path and size back into that object.
     */
    @Override
    public void showCompressedPreview(IPhotoCompressBase.CompressCallback<ImageInfo> callback, ImageInfo imageInfo, int quality) {
        PreferenceHelper.putBoolean(this.context, "compress_preview_key", true, "photo_compress");
        PreferenceHelper.putInt(this.context, "compress_quality_preview_key", quality, "photo_compress");
        Message message = this.handler.obtainMessage(4);
        CallbackMessage callbackMessage = new CallbackMessage();
        callbackMessage.callback = callback;
        callbackMessage.payload = imageInfo;
        message.obj = callbackMessage;
        this.handler.sendMessage(message);
    }

    /**
     * The callback is sent as the message object itself, not wrapped in CallbackMessage, and the
     * handler casts it directly.
     */
    @Override
    public void showCompressedList(IPhotoCompressBase.CompressCallback<ImageInfo> callback) {
        Message message = this.handler.obtainMessage(5);
        message.obj = callback;
        this.handler.sendMessage(message);
    }

    /**
     * Holds the result of the last listing; empty until a listing has run, and replaced by each
     * new listing.
     */
    @Override
    public List<ImageInfo> getCompressedList() {
        if (this.compressedImages == null) {
            this.compressedImages = new ArrayList<>();
        }
        return this.compressedImages;
    }

    /**
     * Runs on the worker thread; the callback must not be null because it is called on every path.
     */
    private void loadCompressedImages(IPhotoCompressBase.CompressCallback<ImageInfo> callback) {
        // Lets a listing work before any scan by taking directories from the media buckets.
        if (this.scanDirectories == null) {
            List<ImageBucketInfo> buckets = this.mediaScanner.getImageBuckets();
            if (buckets != null) {
                List<ImageBucketInfo> mergedBuckets = CompressHelper.mergeBuckets(this.context, buckets);
                this.setScanDirectories(mergedBuckets);
            }
        }
        // Reports an error when no directories could be found.
        if (this.scanDirectories == null) {
            callback.onError(new NullPointerException(), 0);
            return;
        }
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String dir : this.scanDirectories) {
            List<String> fileNames = CompressHelper.listFileNames(this.context, dir);
            Log.e(TAG, "doLoadCompressedList: fileNames " + fileNames);
            if (fileNames == null) {
                continue;
            }
            for (String fileNameStr : fileNames) {
                // Files are checked by name within each directory, without recursing.
                String fullPath = dir + File.separator + fileNameStr;
                File f = new File(fullPath);
                long timeMillis = 0;
                // Files with no compression mark are skipped; when Exif reading throws, the file
                // is still listed, with its modification time as its date.
                try {
                    ExifInterface exifInterface = new ExifInterface(fullPath);
                    String compress = exifInterface.getAttribute("UserComment");
                    boolean isCompress = CompressHelper.hasCompressMark(compress);
                    if (!isCompress) {
                        continue;
                    }
                    timeMillis = CompressedMarker.readCompressTime(exifInterface);
                } catch (Exception e) {
                }
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.mPath = fullPath;
                imageInfo.mLastModified = f.lastModified();
                imageInfo.mCompressSize = f.length();
                imageInfo.mSize = f.length();
                imageInfo.mDateAdded = timeMillis;
                imageInfo.isCompressed = true;
                // A marker without a readable time falls back to the modification time.
                if (0 == timeMillis) {
                    imageInfo.mDateAdded = imageInfo.mLastModified;
                }
                images.add(imageInfo);
            }
        }
        // Sorts newest first by date; equal dates keep their order, since the sort is stable.
        Collections.sort(images, new Comparator() {
            public int compareDates(ImageInfo imageInfo, ImageInfo imageInfo2) {
                if (imageInfo.mDateAdded > imageInfo2.mDateAdded) {
                    return -1;
                } else if (imageInfo.mDateAdded < imageInfo2.mDateAdded) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareDates((ImageInfo) obj, (ImageInfo) obj2);
            }
        });
        // Replaces the list returned by getCompressedList.
        this.compressedImages = images;
        IPhotoCompressBase.CompleteResultInfo info = new IPhotoCompressBase.CompleteResultInfo<>();
        info.mList = images;
        callback.onComplete(info);
    }

    /**
     * Reads the Exif user comment synchronously on the calling thread.
     */
    @Override
    public boolean isCompressed(String path) {
        String comment = CompressedMarker.readUserComment(path);
        return CompressHelper.hasCompressMark(comment);
    }

    /**
     * Before any scan returns an empty summary and keeps it, so later calls return that same
     * object.
     */
    @Override
    public PhotoCompressSelectedInfo getSelectedList() {
        if (this.selectedInfo == null) {
            this.selectedInfo = new PhotoCompressSelectedInfo();
            this.selectedInfo.mImageList = new ArrayList<>();
        }
        return this.selectedInfo;
    }

    /**
     * Returns a new empty object when unset, without storing it.
     */
    @Override
    public PhotoCompressSampleInfo getCompressSampleInfo() {
        return this.sampleInfo == null ? new PhotoCompressSampleInfo() : this.sampleInfo;
    }

    /**
     * Reads the stored running total of freed bytes; with no threshold each 2 MiB counts as one
     * photo, and any positive total counts as at least one.
     */
    @Override
    public PhotoCompressHistoryInfo getCompressHistoryInfo() {
        PhotoCompressHistoryInfo historyInfo = new PhotoCompressHistoryInfo();
        historyInfo.mFreedSpaceSizes = PreferenceHelper.getLong(context, "o_c_comp_h_s", 0L, "photo_compress");
        historyInfo.mTakeMorePhotoCount = calcTakeMorePhotoCount(historyInfo.mFreedSpaceSizes);
        return historyInfo;
    }

    /**
     * The delete flag defaults to 1, so a fresh install reports delete-original as on.
     */
    @Override
    public IPhotoCompressBase.PhotoCompressOption getOption() {
        IPhotoCompressBase.PhotoCompressOption option = new IPhotoCompressBase.PhotoCompressOption();
        int deleteFlag = PreferenceHelper.getInt(context, "compress_delete_original_key", 1, "photo_compress");
        // setOption writes 1 or -1 and compress writes 2 or -2; both negative values mean keep the
        // original.
        if (deleteFlag == -2 || deleteFlag == -1) {
            option.mDeleteOriginal = false;
        } else {
            option.mDeleteOriginal = true;
        }
        // Quality defaults to 50 when never stored.
        option.mQuality = PreferenceHelper.getInt(context, "compress_quality_key", 50, "photo_compress");
        return option;
    }

    /**
     * Writes 1 or -1 for the delete flag, which getOption reads the same as the 2 or -2 written by
     * compress.
     */
    @Override
    public void setOption(IPhotoCompressBase.PhotoCompressOption option) {
        PreferenceHelper.putInt(context, "compress_quality_key", option.mQuality, "photo_compress");
        PreferenceHelper.putInt(context, "compress_delete_original_key", option.mDeleteOriginal ? 1 : -1, "photo_compress");
    }

    /**
     * Runs after each listing: each marked .temp file is deleted when its original exists, or
     * moved into the original's place when the original is gone.
     */
    private void cleanTempFiles() {
        if (this.scanDirectories == null) {
            return;
        }

        CompressExecutor executor = null;
        for (String dir : this.scanDirectories) {
            List<String> fileNames = CompressHelper.listFileNames(this.context, dir);
            if (fileNames == null) {
                continue;
            }
            for (String fileNameStr : fileNames) {
                // Only files ending in .temp are looked at; others are left alone.
                if (!fileNameStr.endsWith(".temp")) {
                    continue;
                }
                String compress;
                String fullPath = dir + File.separator + fileNameStr;
                compress = null;
                try {
                    ExifInterface exifReader = new ExifInterface(fullPath);
                    compress = exifReader.getAttribute("UserComment");
                } catch (Exception e) {
                }
                // Files whose Exif cannot be read have a null comment and are left in place.
                boolean isCompress = CompressHelper.hasCompressMark(compress);
                if (!isCompress) {
                    continue;
                }
                if (executor == null) {
                    executor = new CompressExecutor(this.context);
                }
                // Strips the five-character .temp suffix to get the original's path.
                String originalPath = fullPath.substring(0, fullPath.length() - ".temp".length());
                File tempFile = new File(fullPath);
                File originalFile = new File(originalPath);
                // The original is kept and the copy deleted when both exist.
                if (originalFile.exists()) {
                    tempFile.delete();
                    continue;
                }

                // a leftover compressed copy takes the place of a missing original
                if (FileMover.move(tempFile, originalFile)) {
                    tempFile.delete();
                    MediaStoreHelper.scanFile(this.context, originalPath);
                }
            }
        }
        // The executor is made only when a marked temp file is found, so it is released only then.
        if (executor != null) {
            executor.release();
        }
    }

    /**
     * Compresses one image into the preview directory and returns {original, compressed}, or null
     * when compression fails or gives no saving. As side effects it stores previewImages and
     * sizeSavedPerImage and may set sizeThreshold.
     */
    private ImageInfo[] createPreviewImage(ImageInfo image, CompressExecutor executor) {
        File originalFile = new File(image.mPath);
        long originalSize = originalFile.length();
        // The name depends only on the original's file name, so two images with the same name in
        // different folders share one preview file.
        String previewFileName = "preview_image_" + originalFile.getName();
        File tempFile = new File(PathConfig.PREVIEW_DIR + previewFileName);
        // An existing preview file is reused without recompressing.
        if (!tempFile.exists()) {
            File tempDir = tempFile.getParentFile();
            if (tempDir.exists()) {
                // Keeps the preview directory to one file by deleting every other preview before
                // writing a new one.
                File[] previewFiles = tempDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file.getName().startsWith("preview_image_")) {
                            return true;
                        }
                        return false;
                    }
                });
                if (previewFiles != null) {
                    for (File previewFile : previewFiles) {
                        previewFile.delete();
                    }
                }

            } else {
                // A new directory gets a .nomedia file, which keeps Android's media scanner from
                // indexing the previews.
                tempDir.mkdirs();
                final File f = new File(tempDir, ".nomedia");
                try {
                    f.createNewFile();
                } catch (Exception ignore) {
                }
            }
            boolean success = false;
            try {
                // A return value of 1 counts as success; a throw returns null at once, before any
                // marker is written.
                int result = executor.compressFile(originalFile.getAbsolutePath(), tempFile.getAbsolutePath());
                if (result == 1) {
                    success = true;
                }
            } catch (Throwable th) {
                return null;
            }
            // The marker is written whether or not compression reported success, and any error
            // from it is ignored.
            try {
                String path = originalFile.getAbsolutePath();
                String tempPath = tempFile.getAbsolutePath();
                String nidAndSize = "NID:SIZE:" + SizeFormatter.format(originalSize);
                CompressedMarker.writeMarker(path, tempPath, nidAndSize);
            } catch (Throwable th2) {
            }
            // A failed compression returns null after the marker attempt.
            if (!success) {
                return null;
            }
        }
        ImageInfo originalImageInfo = new ImageInfo();
        originalImageInfo.mImageID = image.mImageID;
        originalImageInfo.mSize = originalSize;
        originalImageInfo.mPath = originalFile.getAbsolutePath();
        ImageInfo compressImageInfo = new ImageInfo();
        compressImageInfo.mSize = tempFile.length();
        compressImageInfo.mPath = tempFile.getAbsolutePath();
        // A preview no smaller than its original gives no saving and returns null, leaving
        // sizeSavedPerImage as it was.
        if (compressImageInfo.mSize >= originalImageInfo.mSize) {
            return null;
        }
        // When no threshold is stored, the first original size measured becomes the threshold and
        // is saved for later runs.
        if (this.sizeThreshold == 0L) {
            this.sizeThreshold = PreferenceHelper.getLong(this.context, "o_c_comp_fpss", 0L, "photo_compress");
            if (this.sizeThreshold == 0L && originalImageInfo.mSize > 0L) {
                this.sizeThreshold = originalImageInfo.mSize;
                PreferenceHelper.putLong(this.context, "o_c_comp_fpss", this.sizeThreshold, "photo_compress");
            }
        }
        ImageInfo[] previewImageInfoList = new ImageInfo[]{originalImageInfo, compressImageInfo};
        // For a 3,000,000-byte original and a 900,000-byte preview this stores 2,100,000 bytes,
        // the figure every estimate multiplies.
        this.sizeSavedPerImage = originalImageInfo.mSize - compressImageInfo.mSize;
        this.previewImages = previewImageInfoList;
        return previewImageInfoList;
    }

    /**
     * Returns 0 for no freed space and at least 1 otherwise. With no threshold, 5,242,880 bytes
     * gives 5,242,880 / 2,097,152 = 2.
     */
    private long calcTakeMorePhotoCount(long freedSpaceSizes) {
        long result = 0L;
        if (freedSpaceSizes > 0) {
            if (this.sizeThreshold == 0L) {
                result = freedSpaceSizes / 2097152L;
            } else {
                result = freedSpaceSizes / this.sizeThreshold;
            }
            if (result < 1L) {
                result = 1L;
            }
        }
        return result;
    }

    /**
     * A group counts as all-selected only when every one of its images is selected; this includes
     * compressed images, unlike updateCompressState.
     */
    private void updateGroupSelection(PhotoCompressImageGroupInfo group) {
        final ArrayList<ImageInfo> copy = new ArrayList<>(group.mImageList);
        int selectedCount = 0;
        for (ImageInfo image : copy) {
            if (!image.isSelected) {
                continue;
            }
            ++selectedCount;
        }
        group.isAllSelected = (selectedCount == copy.size());
    }

    /**
     * Pushes the group's flag down onto each of its images, then recounts so the flag matches the
     * images.
     */
    private void selectGroupItems(PhotoCompressImageGroupInfo group) {
        final ArrayList<ImageInfo> copy = new ArrayList<>(group.mImageList);
        for (ImageInfo image : copy) {
            image.isSelected = group.isAllSelected;
        }
        this.updateGroupSelection(group);
    }

    /**
     * Toggles the whole group, sets every image to match, then rebuilds the overall summary.
     */
    @Override
    public void onSelectedChanged(PhotoCompressImageGroupInfo group) {
        group.isAllSelected = !group.isAllSelected;
        this.selectGroupItems(group);
        this.refreshSelection();
    }

    /**
     * Toggles one image, then recomputes its group's flag and the overall summary.
     */
    @Override
    public void onSelectedChanged(ImageInfo imageInfo, PhotoCompressImageGroupInfo group) {
        imageInfo.isSelected = !imageInfo.isSelected;
        this.updateGroupSelection(group);
        this.refreshSelection();
    }

    /**
     * Sets every group and its images to the given state, then rebuilds the summary once.
     */
    @Override
    public void onSelectedChanged(boolean isAllSelected) {
        final List<PhotoCompressImageGroupInfo> groups = this.getCanCompressGroupList();
        for (final PhotoCompressImageGroupInfo group : groups) {
            group.isAllSelected = isAllSelected;
            this.selectGroupItems(group);
        }
        this.refreshSelection();
    }

    /**
     * Runs every request on the manager's worker thread, one message at a time, so scans, compress
     * runs, previews and listings never overlap.
     */
    public class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 5 are sample scan, full scan, compress, preview, and listing with temp
            // cleanup.
            switch (msg.what) {
                // A sample scan's payload is null, so it merges no extra paths.
                case 1:
                    final CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                    scanWithPaths((IPhotoCompressBase.CompressCallback) callbackMessage.callback, (Map<String, String>) callbackMessage.payload, true);
                    break;
                case 2:
                    final CallbackMessage callbackMessage0 = (CallbackMessage) msg.obj;
                    scanWithPaths((IPhotoCompressBase.CompressCallback) callbackMessage0.callback, (Map<String, String>) callbackMessage0.payload, false);
                    break;
                case 3:
                    final CallbackMessage callbackMessage1 = (CallbackMessage) msg.obj;
                    compressImages((IPhotoCompressBase.CompressCallback) callbackMessage1.callback, (List<ImageInfo>) callbackMessage1.payload);
                    break;
                // Builds a preview for one image with its own executor; a null result or an
                // exception becomes onError, so the callback must not be null.
                case 4:
                    final CallbackMessage callbackMessage2 = (CallbackMessage) msg.obj;
                    final IPhotoCompressBase.CompressCallback compressCallback = (IPhotoCompressBase.CompressCallback) callbackMessage2.callback;
                    final ImageInfo imageInfo = (ImageInfo) callbackMessage2.payload;
                    try {
                        CompressExecutor executor = new CompressExecutor(context);
                        final ImageInfo[] previewImageList = createPreviewImage(imageInfo, executor);
                        executor.release();
                        // Writes the preview path and size back into the request's ImageInfo
                        // before reporting the pair as original then compressed.
                        if (previewImageList != null && previewImageList.length == 2) {
                            imageInfo.mPreviewPath = previewImageList[1].mPath;
                            imageInfo.mCompressSize = previewImageList[1].mSize;
                        }
                        if (previewImageList != null && previewImageList.length == 2) {
                            final List<ImageInfo> list = new ArrayList<>(2);
                            list.add(0, previewImageList[0]);
                            list.add(1, previewImageList[1]);
                            IPhotoCompressBase.CompleteResultInfo<ImageInfo> completeResultInfo = new IPhotoCompressBase.CompleteResultInfo<>();
                            completeResultInfo.mList = list;
                            compressCallback.onComplete(completeResultInfo);
                        } else {
                            compressCallback.onError(new Exception("compress failed,please try again"), 0);
                        }
                    } catch (Exception e) {
                        compressCallback.onError(e, 0);
                    }
                    break;
                // Listing runs first, then leftover .temp files are cleaned in the directories it
                // used.
                case 5:
                    loadCompressedImages((IPhotoCompressBase.CompressCallback) msg.obj);
                    cleanTempFiles();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps a callback with its request data for a queued message; the handler casts both back
     * according to the message code.
     */
    public static class CallbackMessage {
        public Object callback;
        public Object payload;
    }
}
