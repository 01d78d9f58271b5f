/*
 * Holds a start and an end time of day as separate hour and minute ints, and carries them across a
 * Parcel. Nothing checks ranges, so the fields keep whatever callers put in them, either directly
 * or through the setters. The Parcel order is start hour, start minute, end hour, end minute. The
 * Parcel constructor reads in that same order, so it and writeToParcel must be changed together.
 */
package com.samsung.android.sm.scheduled.beldalor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleTimeData implements Parcelable {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /**
     * Reads the four ints in the exact order writeToParcel writes them.
     */
    public CycleTimeData(Parcel in) {
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
    }

    /**
     * Leaves every field at 0, so the window is 00:00 to 00:00.
     */
    public CycleTimeData() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof CycleTimeData) {
            CycleTimeData other = (CycleTimeData) obj;
            return getStartHour() == other.getStartHour() && getStartMinute() == other.getStartMinute()
                    && getEndHour() == other.getEndHour() && getEndMinute() == other.getEndMinute();
        }
        // The class extends Object directly, so this is identity, which already failed above; any
        // other type, or null, gives false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The start fields are summed, then the end fields are added after multiplying by 31; for
        // 22:30 to 6:00 the hash is (22 + 30) * 31 + 6 + 0 = 1618. Starts of 1:02 and 2:01 hash
        // alike, but equals still tells them apart.
        int result = getStartHour() + getStartMinute();
        result = result * 31 + getEndHour() + getEndMinute();
        return result;
    }

    public static final Creator<CycleTimeData> CREATOR = new Creator<CycleTimeData>() {
        @Override
        public CycleTimeData createFromParcel(Parcel in) {
            return new CycleTimeData(in);
        }

        @Override
        public CycleTimeData[] newArray(int size) {
            return new CycleTimeData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public String toString() {
        return "CycleTimeData{" +
                "mStartHour=" + this.startHour +
                ", mStartMinute=" + this.startMinute +
                ", mEndHour=" + this.endHour +
                ", mEndMinute=" + this.endMinute +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
    }

}
