/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo (not
 * served by any registry): one photo of a similar-photo group.
 */
package com.qihoo.cleandroid.sdk.pritania.entry;

import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;

public class PhotoSimilarItemInfo {
    public String imagePath;
    public long fileSize;
    public long time;
    public int idGroup;
    public int flags;
    public boolean isBest;
    public boolean isSelected;
    public IPhotoSimilar.EnumPhotoSimilarType similarType;
}
