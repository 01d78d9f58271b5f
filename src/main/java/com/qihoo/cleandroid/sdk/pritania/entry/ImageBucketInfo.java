/*
 * Describes one photo album: an image count, a summed long, an image id, a display name, a bucket
 * id and a path. It serializes them as a Parcelable so that albums can be passed between Android
 * components.
 */
package com.qihoo.cleandroid.sdk.pritania.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function: 照片 相册信息
 */
public class ImageBucketInfo implements Parcelable,Cloneable {



	public int mCount;
	public long mSum;
	public int mImageID;
	public String mDisplayName;
	public long mBucketID;
	public String mPath;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "ImageBucketInfo{" +
				"mCount=" + mCount +
				", mSum=" + mSum +
				", mImageID=" + mImageID +
				", mDisplayName='" + mDisplayName + '\'' +
				", mBucketID=" + mBucketID +
				", mPath='" + mPath + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order (int, long, int, string, long, string) that the
		// Parcel constructor reads back one for one, so a new field has to go into both places at
		// the same position.
		dest.writeInt (mCount);
		dest.writeLong (mSum);
		dest.writeInt (mImageID);
		dest.writeString (mDisplayName);
		dest.writeLong (mBucketID);
		dest.writeString (mPath);
	}

	public static final Creator<ImageBucketInfo> CREATOR = new Creator<ImageBucketInfo>() {
		@Override
		public ImageBucketInfo createFromParcel(Parcel source) {
			return new ImageBucketInfo(source);
		}

		@Override
		public ImageBucketInfo[] newArray(int size) {
			return new ImageBucketInfo[size];
		}
	};

	public ImageBucketInfo(Parcel src) {
		mCount = src.readInt();
		mSum = src.readLong();
		mImageID = src.readInt();
		mDisplayName = src.readString();
		mBucketID = src.readLong();
		mPath = src.readString();

	}

	public ImageBucketInfo() {
	}
	 
}
