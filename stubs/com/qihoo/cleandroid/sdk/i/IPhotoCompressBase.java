/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IPhotoCompressBase (not served by any
 * registry): the photo compression callback and result types.
 */
package com.qihoo.cleandroid.sdk.i;

import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.util.List;

public interface IPhotoCompressBase {
    interface CompressCallback<T> {
        void onProgress(int index, ProgressResultInfo info);
        void onComplete(CompleteResultInfo<T> result);
        void onError(Exception e, int errorCode);
    }

    class CompleteResultInfo<T> {
        public List<T> mList;
        public int mCompressedSuccessCount;
        public long mFreedSpaceSizes;
        public int mTakeMorePhotoCount;
        public boolean isCancelled;
    }

    class ProgressResultInfo {
        public ImageInfo mImageInfo;
        public int mCompressingCount;
        public long mFreedSpaceSizes;
    }

    class PhotoCompressOption {
        public int mQuality;
        public boolean mDeleteOriginal;
    }
}
