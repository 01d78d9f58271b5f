package com.qihoo.cleandroid.sdk.i;

import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageBucketInfo;

import java.util.List;

/**
 * deleteItems comes in two forms. One returns success directly, and the other reports the start
 * and the finish through OnDeleteCallBack.
 */
public interface IPictureClean {
    /**
     * Scan bucket callback of picture
     */
    public interface OnImageBucketScanCallBack {
        /**
         * callback scan start
         */
        void onScanStart();

        /**
         * callback scan finished
         */
        void onScanFinished(List<ImageBucketInfo> list);
    }

    /**
     * Scan ImageInfo callback
     */
    public interface OnImageScanCallBack {
        void onScanStart();

        /**
         * Receives the ImageInfo entries found in the bucket that was requested from
         * scanImageInfo.
         */
        void onScanFinished(List<ImageInfo> list);
    }

    /**
     * Delete media callback
     */
    public interface OnDeleteCallBack {
        void onDeleteStart();

        /**
         * The success flag and freeSpace arrive together in a single call.
         */
        void onDeleteFinished(boolean deleteOk, long freeSpace);
    }
    /**
     * Destroy receiver
     */
    void destroy();

    /**
     * Scan image bucket
     */
    void scanImageBucket(OnImageBucketScanCallBack imageBucketScanCallBack);

    /**
     * Scan all ImageInfo in specific bucket
     * @param specificBucketId specific bucketId will be scanned
     * @param isScanUnknown whether ImageInfo with no date info is scanned too
     */
    void scanImageInfo(long specificBucketId, boolean isScanUnknown, OnImageScanCallBack onScanCallBack);

    /**
     * Delete files.
     * @return true delete succeed
     *         false delete failed.
     */
    boolean deleteItems(long bucketId, List<ImageInfo> list);

    /**
     * Delete files.
     */
    void deleteItems(long bucketId, List<ImageInfo> list, OnDeleteCallBack callBack);
}
