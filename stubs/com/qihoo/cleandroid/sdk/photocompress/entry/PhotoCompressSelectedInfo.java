/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSelectedInfo
 * (not served by any registry): the images chosen for compression and what they would free.
 */
package com.qihoo.cleandroid.sdk.photocompress.entry;

import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.util.List;

public class PhotoCompressSelectedInfo {
    public int mSelectedCount;
    public long mFreedSpaceSizes;
    public List<ImageInfo> mImageList;
    public boolean isAllSelected;
    public int mUnCompressedCount;
}
