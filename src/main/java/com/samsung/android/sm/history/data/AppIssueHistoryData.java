/*
 * Value object for one app-issue history record: package, uid, anomaly type, action, detect time,
 * auto restriction, red dot and label. It travels between components as a Parcelable, using the
 * Parcel constructor and writeToParcel, which must read and write fields in the same order. Two
 * records count as equal when they have the same package name and the same user id, as derived
 * from their uids, whatever their other fields hold.
 */
package com.samsung.android.sm.history.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import com.samsung.android.sm.common.data.PkgUid;

import app.util6.SepGlobalCompat;

public class AppIssueHistoryData implements Parcelable, Cloneable {
    public String mPackageName;
    public String mLabel;
    public int mUid;
    public int mAnomalyType;
    public String mActionType;
    public long mDetectTime;
    public int mAutoRestriction;
    public int mRedDot;

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<AppIssueHistoryData> CREATOR = new Creator<AppIssueHistoryData>() {
        @Override
        public AppIssueHistoryData createFromParcel(Parcel in) {
            return new AppIssueHistoryData(in);
        }

        @Override
        public AppIssueHistoryData[] newArray(int size) {
            return new AppIssueHistoryData[size];
        }
    };


    /**
     * The label is not a parameter and stays null until setLabel is called.
     */
    public AppIssueHistoryData(String pkg, int uid, int anomalyType, String action, long detectTime, int autoRestriction, int redDot) {
        mDetectTime = 0L;
        mAutoRestriction = 0;
        mPackageName = pkg;
        mUid = uid;
        mAnomalyType = anomalyType;
        mActionType = action;
        mDetectTime = detectTime;
        mAutoRestriction = autoRestriction;
        mRedDot = redDot;
    }

    /**
     * Reads in this order: package, uid, anomaly type, action, detect time, auto restriction, red
     * dot, label. Any change here must match writeToParcel.
     */
    public AppIssueHistoryData(Parcel in) {
        mDetectTime = 0L;
        mAutoRestriction = 0;
        mPackageName = in.readString();
        mUid = in.readInt();
        mAnomalyType = in.readInt();
        mActionType = in.readString();
        mDetectTime = in.readLong();
        mAutoRestriction = in.readInt();
        mRedDot = in.readInt();
        mLabel = in.readString();
    }

    /**
     * A null package name makes the record unequal to any other object except itself. Uids that
     * SepGlobalCompat.getUserIdOf maps to the same user id compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (getPackageName() == null || o == null || getClass() != o.getClass()) return false;

        return getPackageName().equals(((AppIssueHistoryData) o).getPackageName())
            && SepGlobalCompat.getUserIdOf(getUid()) == SepGlobalCompat.getUserIdOf(((AppIssueHistoryData) o).getUid());
    }

    /**
     * Hashes the same two parts that equals compares, so equal records fall into the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        int result = mPackageName != null ? mPackageName.hashCode() : 0;
        result = 31 * result + SepGlobalCompat.getUserIdOf(mUid);
        return result;
    }

    /**
     * Object.clone makes a field-by-field copy; the String fields are shared with the source, not
     * duplicated.
     */
    @Override
    public AppIssueHistoryData clone() {
        try {
            AppIssueHistoryData cloneObj = (AppIssueHistoryData) super.clone();
            cloneObj.mPackageName = this.mPackageName;
            cloneObj.mUid = this.mUid;
            cloneObj.mAnomalyType = this.mAnomalyType;
            cloneObj.mActionType = this.mActionType;
            cloneObj.mDetectTime = this.mDetectTime;
            cloneObj.mLabel = this.mLabel;
            cloneObj.mAutoRestriction = this.mAutoRestriction;
            return cloneObj;
        } catch (CloneNotSupportedException e) {
            // Reached only if cloning throws; builds a new record from the constructor parameters.
            return new AppIssueHistoryData(mPackageName, mUid, mAnomalyType, mActionType, mDetectTime, mAutoRestriction, mRedDot);
        }
    }

    public String getActionType() {
        return mActionType;
    }

    public long getDetectTime() {
        return mDetectTime;
    }

    public int getAnomalyType() {
        return mAnomalyType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * The user id here comes from UserHandle.getUserId.
     */
    public PkgUid getPkgUid() {
        return new PkgUid(mPackageName, UserHandle.getUserId(mUid));
    }

    @Override
    public String toString() {
        return "AppIssueHistoryData{" +
            "mPackageName='" + mPackageName + '\'' +
            ", mUid=" + mUid +
            ", mAnomalyType=" + mAnomalyType +
            ", mActionType=" + mActionType +
            ", mDetectTime=" + mDetectTime +
            ", mAutoRestriction=" + mAutoRestriction +
            ", mRedDot=" + mRedDot +
            ", mLabel='" + mLabel + '\'' +
            '}';
    }

    public int getRedDot() {
        return mRedDot;
    }

    public int getUid() {
        return mUid;
    }

    public void setAnomalyType(int anomalyType) {
        mAnomalyType = anomalyType;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor; the label goes last.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mPackageName);
        out.writeInt(mUid);
        out.writeInt(mAnomalyType);
        out.writeString(mActionType);
        out.writeLong(mDetectTime);
        out.writeInt(mAutoRestriction);
        out.writeInt(mRedDot);
        out.writeString(mLabel);
    }
}
