/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSampleInfo
 * (not served by any registry): estimate of what compressing the library would free.
 */
package com.qihoo.cleandroid.sdk.photocompress.entry;

public class PhotoCompressSampleInfo {
    public long mFreedSpaceSizes;
    public int mUnCompressedCount;
    public int mTakeMorePhotoCount;
}
