/*
 * Holds one snapshot of device memory figures (total, available, cached and used amounts plus a
 * used ratio) so it can travel through an Android Parcel. writeToParcel and the Parcel constructor
 * mirror each other, and CREATOR routes unparceling to that constructor.
 */
package com.samsung.android.sm.ram.holder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is totalMem, availMem, cachedMem, usedMem, usedRatio, and the constructor reads in
 * that same order.
 */
public class DeviceMemInfo implements Parcelable {

    public long totalMem;
    public long cachedMem;
    public long usedMem;
    public float usedRatio;
    public long availMem;

    /**
     * Never parceled, so a copy rebuilt through CREATOR always has enabled true, whatever the
     * sender set.
     */
    public boolean enabled = true;

    public DeviceMemInfo() {
    }

    /**
     * The values carry no tags and the first four are all longs, so a read out of step with
     * writeToParcel fills the wrong fields silently instead of failing.
     */
    public DeviceMemInfo(Parcel parcel) {
        totalMem = parcel.readLong();
        availMem = parcel.readLong();
        cachedMem = parcel.readLong();
        usedMem = parcel.readLong();
        usedRatio = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        // The parcel holds only primitives, no file descriptors, so no content flags are set.
        return 0;
    }

    public long getTotalMem() {
        return this.totalMem;
    }

    public long getCachedMem() {
        return cachedMem;
    }

    public long getUsedMem() {
        return usedMem;
    }

    public float getUsedRatio() {
        return usedRatio;
    }

    public long getAvailMem() {
        return this.availMem;
    }

    public void setTotalMem(long totalMem) {
        this.totalMem = totalMem;
    }

    public void setCachedMem(long cachedMem) {
        this.cachedMem = cachedMem;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUsedMem(long usedMem) {
        this.usedMem = usedMem;
    }

    public void setUsedRatio(float usedRatio) {
        this.usedRatio = usedRatio;
    }

    public void setAvailMem(long availMem) {
        this.availMem = availMem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalMem);
        dest.writeLong(availMem);
        dest.writeLong(cachedMem);
        dest.writeLong(usedMem);
        dest.writeFloat(usedRatio);
    }

    public static final Creator<DeviceMemInfo> CREATOR = new Creator<DeviceMemInfo>() {
        @Override
        public DeviceMemInfo createFromParcel(Parcel in) {
            return new DeviceMemInfo(in);
        }

        @Override
        public DeviceMemInfo[] newArray(int size) {
            // Slots start null.
            return new DeviceMemInfo[size];
        }
    };
}
