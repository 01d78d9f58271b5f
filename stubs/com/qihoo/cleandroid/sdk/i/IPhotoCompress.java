/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IPhotoCompress (not served by any
 * registry): the photo compression module that pritania.sdk.PhotoCompressManager implements.
 */
package com.qihoo.cleandroid.sdk.i;

import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressHistoryInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressImageGroupInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSampleInfo;
import com.qihoo.cleandroid.sdk.photocompress.entry.PhotoCompressSelectedInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.ImageInfo;

import java.util.List;
import java.util.Map;

public interface IPhotoCompress extends IPhotoCompressBase {
    void cancelCompress();
    void destroy(String agent);
    void doSampleScan(CompressCallback<PhotoCompressSampleInfo> callback);
    void scan(CompressCallback<PhotoCompressImageGroupInfo> callback, boolean useCachedResult);
    void scanPaths(CompressCallback<PhotoCompressImageGroupInfo> callback, Map<String, String> extraPaths, boolean useCachedResult);
    List<PhotoCompressImageGroupInfo> getCanCompressGroupList();
    void compress(CompressCallback<ImageInfo> callback, List<ImageInfo> images, boolean deleteOriginal);
    void compress(CompressCallback<ImageInfo> callback, String imagePath, boolean deleteOriginal);
    void showCompressedPreview(CompressCallback<ImageInfo> callback, String imagePath, int quality);
    void showCompressedPreview(CompressCallback<ImageInfo> callback, ImageInfo imageInfo, int quality);
    void showCompressedList(CompressCallback<ImageInfo> callback);
    List<ImageInfo> getCompressedList();
    boolean isCompressed(String path);
    PhotoCompressSelectedInfo getSelectedList();
    PhotoCompressSampleInfo getCompressSampleInfo();
    PhotoCompressHistoryInfo getCompressHistoryInfo();
    PhotoCompressOption getOption();
    void setOption(PhotoCompressOption option);
    void onSelectedChanged(PhotoCompressImageGroupInfo group);
    void onSelectedChanged(ImageInfo imageInfo, PhotoCompressImageGroupInfo group);
    void onSelectedChanged(boolean isAllSelected);
}
