/*
 * A Parcelable record of a user id, an int type and a long timestamp. It is written and read in
 * exactly that order, so the Parcel constructor and writeToParcel must stay in step.
 */
package com.samsung.android.sm.scheduled.beldalor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StandbyOptimizationItem implements Parcelable {

    public int userId;
    public int type;
    public long timestamp;

    /**
     * Order here must match writeToParcel: userId int, type int, then timestamp long.
     */
    public StandbyOptimizationItem(Parcel in) {
        userId = in.readInt();
        type = in.readInt();
        timestamp = in.readLong();
    }

    /**
     * Leaves userId and type at 0 and timestamp at 0L.
     */
    public StandbyOptimizationItem() {
    }


    public static final Creator<StandbyOptimizationItem> CREATOR = new Creator<StandbyOptimizationItem>() {
        @Override
        public StandbyOptimizationItem createFromParcel(Parcel in) {
            return new StandbyOptimizationItem(in);
        }

        @Override
        public StandbyOptimizationItem[] newArray(int size) {
            return new StandbyOptimizationItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Timestamp is written as a long, so it must be read back with readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
    }
}
