/*
 * Adds issue details to an app entry and moves them through an Android Parcel. The details are
 * severity, drain, duration, error count and ratio. writeToParcel and the Parcel constructor
 * handle the same nine values in the same order, and CREATOR builds instances through that
 * constructor.
 */
package com.samsung.android.sm.battery.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryIssueEntity extends BatteryAppDataEntity {

    private double ratio;
    private long duration;
    private int drain, severity, errorCount;

    @Override
    public int getSeverity() {
        return severity;
    }

    @Override
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getDrain() {
        return drain;
    }

    public long getDuration() {
        return duration;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setDrain(int drain) {
        this.drain = drain;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Joins the values with single spaces; a null title or package prints as the word null.
        return title + " " + packageName + " " + severity + " " + userId + " " + ratio + " " + drain + " " + duration;
    }

    /**
     * The reads must keep the order writeToParcel writes in, so a new field has to go in at the
     * same position in both. summary, state, time and the other parent values are not carried and
     * keep their defaults.
     */
    public BatteryIssueEntity(Parcel in) {
        packageName = in.readString();
        title = in.readString();
        userId = in.readInt();
        checked = in.readByte() != 0;
        severity = in.readInt();
        duration = in.readLong();
        ratio = in.readDouble();
        drain = in.readInt();
        errorCount = in.readInt();
    }

    public BatteryIssueEntity() {
    }

    public static final Parcelable.Creator<BatteryIssueEntity> CREATOR = new Parcelable.Creator<BatteryIssueEntity>() {
        @Override
        public BatteryIssueEntity createFromParcel(Parcel in) {
            return new BatteryIssueEntity(in);
        }

        @Override
        public BatteryIssueEntity[] newArray(int size) {
            return new BatteryIssueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeString(title);
        parcel.writeInt(userId);
        // checked travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeInt(severity);
        parcel.writeLong(duration);
        parcel.writeDouble(ratio);
        parcel.writeInt(drain);
        parcel.writeInt(errorCount);
    }
}
