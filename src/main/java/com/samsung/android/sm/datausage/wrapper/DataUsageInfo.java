/*
 * Holds usage and limit figures for one SIM slot and moves them across a Parcel, rebuilt through
 * CREATOR and the Parcel constructor.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class represent a data usage info for a subscription
 */
public class DataUsageInfo implements Parcelable {
	public boolean isLimitEnabled;
	public long totalUsedBytes;
	public long totalLimitBytes;
	public long warningBytes;
	public long todayUsedBytes;
	/**
	 * The sim slot index to which the information belongs.
	 */
	public int slotId;

	public DataUsageInfo() {
	}

	public DataUsageInfo(Parcel in) {
		// The read order is totalUsedBytes, totalLimitBytes, warningBytes, todayUsedBytes, slotId,
		// then isLimitEnabled. This matches writeToParcel rather than the field declaration order,
		// and changing one side alone shifts every later field.
		totalUsedBytes = in.readLong();
		totalLimitBytes = in.readLong();
		warningBytes = in.readLong();
		todayUsedBytes = in.readLong();
		slotId = in.readInt();
		isLimitEnabled = in.readByte() != 0;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(totalUsedBytes);
		dest.writeLong(totalLimitBytes);
		dest.writeLong(warningBytes);
		dest.writeLong(todayUsedBytes);
		dest.writeInt(slotId);
		// The flag goes last as a single byte, 1 for true, read back as true for any nonzero
		// value.
		dest.writeByte((byte) (isLimitEnabled ? 1 : 0));
	}

	public static final Creator<DataUsageInfo> CREATOR = new Creator<DataUsageInfo>() {
		@Override
		public DataUsageInfo createFromParcel(Parcel in) {
			return new DataUsageInfo(in);
		}

		@Override
		public DataUsageInfo[] newArray(int size) {
			return new DataUsageInfo[size];
		}
	};
}
