/*
 * Carries one app's network details across a Parcel. These are its package and display names, its
 * uid, three boolean flags and two byte totals. writeToParcel and the Parcel constructor handle
 * the fields in the same order, and CREATOR rebuilds instances from that layout.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class AppNetInfo implements Parcelable {
	public String pkgName;
	public String appName;
	public int uid;
	public boolean isDataAllowed;
	public boolean isWlanAllowed;
	public boolean isMobileDataOnly;
	public long dataTotal;
	public long wlanTotal;

	public AppNetInfo() {
	}

	public AppNetInfo(Parcel in) {
		pkgName = in.readString();
		appName = in.readString();
		uid = in.readInt();
		// Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
		// back as true.
		isDataAllowed = in.readByte() != 0;
		isWlanAllowed = in.readByte() != 0;
		isMobileDataOnly = in.readByte() != 0;
		dataTotal = in.readLong();
		wlanTotal = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pkgName);
		dest.writeString(appName);
		dest.writeInt(uid);
		dest.writeByte((byte) (isDataAllowed ? 1 : 0));
		dest.writeByte((byte) (isWlanAllowed ? 1 : 0));
		dest.writeByte((byte) (isMobileDataOnly ? 1 : 0));
		dest.writeLong(dataTotal);
		dest.writeLong(wlanTotal);
	}

	public static final Creator<AppNetInfo> CREATOR = new Creator<AppNetInfo>() {
		@Override
		public AppNetInfo createFromParcel(Parcel source) {
			return new AppNetInfo(source);
		}

		@Override
		public AppNetInfo[] newArray(int size) {
			return new AppNetInfo[size];
		}
	};
}
