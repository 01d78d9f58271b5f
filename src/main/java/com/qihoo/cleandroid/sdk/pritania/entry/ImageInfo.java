/*
 * Carries one photo's metadata, its place in a grouped list, its selection state and the results
 * of compressing it, and moves it through Android Parcels. writeToParcel and the Parcel
 * constructor walk the same twelve fields in the same sequence. That sequence is not the
 * declaration order, so the two must be edited together.
 */
package com.qihoo.cleandroid.sdk.pritania.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function: 照片 图片信息
 */
public class ImageInfo implements Parcelable,Cloneable {

	
	/**
	 * 图片ID
	 */
	public int mImageID;
	/**
	 * 最后更新时间
	 */
	public long mLastModified;
	/**
	 * 加入时间
	 */
	public long mDateAdded;
	/**
	 * 大小
	 */
	public long mSize;
	/**
	 * 图片路径
	 */
	public String  mPath=""; 
	/**
	 * 图片位置
	 */
	public int mPosition;
	/**
	 * 图片分组位置
	 */
	public int mGroupPosition; 
	/**
	 * 是否已经压缩 默认false
	 */
	public boolean isCompressed;
	/**
	 * 图片选择状态
	 */
	public boolean isSelected;
	/**
	 * 压缩后的图片路径
	 */
	public String mPreviewPath;
	/**
	 * 压缩之后的大小
	 */
	public long mCompressSize;
	/**
	 * 压缩错误
	 */
	public int mCompressError ;
	
	
	@Override
	public int describeContents() {
		return 0;
	}  
	@Override
	public String toString() {
		return "ImageInfo{" +
				"mImageID=" + mImageID +
				", mPath='" + mPath + '\'' +
				", mDateAdded=" + mDateAdded +
				", mLastModified=" + mLastModified +
				", mSize=" + mSize +
				", isSelected=" + isSelected +
				", mPosition=" + mPosition +
				", mGroupPosition=" + mGroupPosition +
				", isCompressed=" + isCompressed +
				", mPreviewPath='" + mPreviewPath + '\'' +
				", mCompressSize=" + mCompressSize +
				", mCompressError=" + mCompressError +
				'}';
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mImageID);
		dest.writeString(mPath);
		dest.writeLong(mDateAdded);
		dest.writeLong(mLastModified);
		dest.writeLong(mSize);
		// Booleans go out as a single byte, true as 1 and false as 0, and the constructor maps any
		// nonzero byte back to true.
		dest.writeByte((byte) (isSelected?1:0));
		dest.writeInt(mPosition);
		dest.writeInt(mGroupPosition);
		dest.writeByte((byte) (isCompressed?1:0));
		dest.writeString(mPreviewPath);
		dest.writeLong(mCompressSize);
		dest.writeInt(mCompressError);
	}
	
	public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
		@Override
		public ImageInfo createFromParcel(Parcel source) {
			return new ImageInfo(source);
		}

		@Override
		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}
	};

	public ImageInfo(Parcel src){
		mImageID=src.readInt();
		// A path written as null comes back as null, so the empty-string default of mPath holds
		// only for instances built with the no-argument constructor.
		mPath=src.readString();
		mDateAdded=src.readLong();
		mLastModified=src.readLong();
		mSize=src.readLong();
		isSelected=src.readByte()!= 0;
		mPosition=src.readInt();
		mGroupPosition=src.readInt();
		isCompressed =src.readByte()!= 0;
		mPreviewPath=src.readString();
		mCompressSize=src.readLong();
		mCompressError=src.readInt();
	}
	public ImageInfo(){
	}
	 
}
