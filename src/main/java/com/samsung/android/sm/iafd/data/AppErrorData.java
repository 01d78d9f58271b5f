/*
 * Holds one app issue record: package, uid, version, issue type, detection time and clean-data
 * count and size, plus a label, last clean time and dismissed and hidden flags. It is written to
 * and read from a Parcel carrying eight of these fields. The label, last clean time and both flags
 * come back as null, 0 or false. Equality depends only on package name and uid.
 */
package com.samsung.android.sm.iafd.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppErrorData implements Parcelable, Cloneable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<AppErrorData> CREATOR = new Parcelable.Creator<AppErrorData>() {
        @Override
        public AppErrorData createFromParcel(Parcel parcel) {
            return new AppErrorData(parcel);
        }

        @Override
        public AppErrorData[] newArray(int size) {
            return new AppErrorData[size];
        }
    };
    public String appLabel;
    public int cleanDataCount;
    public int cleanDataSize;
    public long detectTime;
    public boolean isDismissed;
    public boolean isHidden;
    public long lastCleanTime;
    public String packageName;
    public int uid;
    public int issueType;
    public long versionCode;
    public String versionName;

    public AppErrorData(int issueType, long detectTime) {
        // Leaves package and version name null and uid, version code and clean counts zero, so
        // such a record equals no record but itself.
        this(null, 0, 0, null, issueType, detectTime, 0, 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    public AppErrorData(Parcel parcel) {
        this.packageName = parcel.readString();
        this.uid = parcel.readInt();
        this.issueType = parcel.readInt();
        this.detectTime = parcel.readLong();
        this.versionCode = parcel.readLong();
        this.versionName = parcel.readString();
        this.cleanDataCount = parcel.readInt();
        this.cleanDataSize = parcel.readInt();
    }

    public AppErrorData(String packageName, int uid, long versionCode, String versionName, int issueType, long detectTime,
        int cleanDataCount, int cleanDataSize) {
        this.packageName = packageName;
        this.uid = uid;
        this.issueType = issueType;
        this.detectTime = detectTime;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.cleanDataCount = cleanDataCount;
        this.cleanDataSize = cleanDataSize;
        // Explicit 0, the same value a parceled copy gets.
        this.lastCleanTime = 0;
    }

    public void setDetectTime(long detectTime) {
        this.detectTime = detectTime;
    }

    public void setDismissed(boolean dismissed) {
        this.isDismissed = dismissed;
    }

    public void setLastCleanTime(long lastCleanTime) {
        this.lastCleanTime = lastCleanTime;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field holds a file descriptor.
        return 0;
    }

    // Entries are equal when package name and uid match.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null package name, a null argument or a different runtime class, subclasses included,
        // gives false unless obj is this same object.
        if (getPackageName() != null && obj != null && getClass() == obj.getClass()) {
            // Both must match: the same package under another uid is a different record.
            if (!getPackageName().equals(((AppErrorData) obj).getPackageName()) || getUid() != ((AppErrorData) obj).getUid()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int getCleanDataCount() {
        return this.cleanDataCount;
    }

    public int getCleanDataSize() {
        return this.cleanDataSize;
    }

    public long getDetectTime() {
        return this.detectTime;
    }

    public int getIssueType() {
        return this.issueType;
    }

    public long getLastCleanTime() {
        return this.lastCleanTime;
    }

    public String getAppLabel() {
        return this.appLabel;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String toString() {
        return "ThirdAppErrorData{mPackageName='" + getPackageName() + "', mUid=" + getUid() + ", mVersionCode=" + getVersionCode() + ", mVersionName=" + getVersionName() + ", mIssueType=" + getIssueType() + ", mDetectTime=" + getDetectTime() + ", mCleanDataCount='" + getCleanDataCount() + "'}";
    }

    public int getUid() {
        return this.uid;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.uid);
        parcel.writeInt(this.issueType);
        parcel.writeLong(this.detectTime);
        parcel.writeLong(this.versionCode);
        parcel.writeString(this.versionName);
        parcel.writeInt(this.cleanDataCount);
        parcel.writeInt(this.cleanDataSize);
    }

    /**
     * Every field starts at null, 0 or false; callers fill it through the setters.
     */
    public AppErrorData() {
    }

    public boolean isDismissed() {
        return this.isDismissed;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setCleanDataSize(int cleanDataSize) {
        this.cleanDataSize = cleanDataSize;
    }
}
