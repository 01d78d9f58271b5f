/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressImageGroupInfo
 * (not served by any registry): the compressible images of one album.
 */
package com.qihoo.cleandroid.sdk.photocompress.entry;

import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.util.List;

public class PhotoCompressImageGroupInfo {
    public String mName;
    public List<ImageInfo> mImageList;
    public boolean isAllSelected;
}
