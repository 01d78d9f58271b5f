/*
 * Holds three long totals from a photo compression run (photos that could still be taken, original
 * bytes compressed, bytes freed) and carries them across Android Parcel boundaries. writeToParcel
 * and the Parcel constructor, reached through CREATOR, must agree on field order.
 */
package com.qihoo.cleandroid.sdk.photocompress.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoCompressHistoryInfo implements Parcelable {

    public PhotoCompressHistoryInfo() {
    }
    /**
     * 可多拍的照片数
     */
    public long mTakeMorePhotoCount;
    /**
     * 被压缩的原照片大小
     */
    public long mCompressedOriginalSpaceSizes;
    /**
     * 释放的可用空间大小
     */
    public long mFreedSpaceSizes;
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, because Parcel
        // values carry no names.
        dest.writeLong(mTakeMorePhotoCount);
        dest.writeLong(mCompressedOriginalSpaceSizes);
        dest.writeLong(mFreedSpaceSizes);
    }
    public static final Creator<PhotoCompressHistoryInfo> CREATOR = new Creator<PhotoCompressHistoryInfo>() {
        @Override
        public PhotoCompressHistoryInfo createFromParcel(Parcel source) {
            return new PhotoCompressHistoryInfo(source);
        }

        @Override
        public PhotoCompressHistoryInfo[] newArray(int size) {
            return new PhotoCompressHistoryInfo[size];
        }
    };

    public PhotoCompressHistoryInfo(Parcel src) {
        mTakeMorePhotoCount=src.readLong ();
        mCompressedOriginalSpaceSizes=src.readLong ();
        mFreedSpaceSizes=src.readLong ();
    }
}
