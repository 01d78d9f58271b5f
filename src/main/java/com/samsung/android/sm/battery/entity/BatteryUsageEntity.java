/*
 * Extends an app entry with usage measurements: power, CPU and screen usage, run count, drain
 * level, a start and end time, Wi-Fi bytes, background time, a display label and a PkgUid.
 * getSeverity and setSeverity read and write runCount. getLabel2 returns this label, separate from
 * getLabel, which still returns the parent's package name. Twelve values move through a Parcel in
 * a fixed order shared by writeToParcel and the Parcel constructor, and CREATOR builds instances
 * from that constructor.
 */
package com.samsung.android.sm.battery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.core.data.PkgUid;

public class BatteryUsageEntity extends BatteryAppDataEntity {
    private long endTime, wifiBytes, backgroundTime, startTime;
    private double cpuUsage, power, screenUsage;
    private int runCount, drainLevel;
    private String label;
    private PkgUid uid;

    /**
     * Returns runCount, the same value the parcel carries in fourth place.
     */
    @Override
    public int getSeverity() {
        return runCount;
    }

    @Override
    public void setSeverity(int runCount) {
        this.runCount = runCount;
    }

    /**
     * Kept apart from getLabel, so setting this leaves the package name used by equals unchanged.
     */
    public String getLabel2() {
        return label;
    }


    public long getEndTime() {
        return endTime;
    }

    public int getDrainLevel() {
        return drainLevel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getWifiBytes() {
        return wifiBytes;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public PkgUid getUid() {
        return uid;
    }

    public double getPower() {
        return power;
    }

    public double getCpuUsage() {
        return cpuUsage;
    }

    public double getScreenUsage() {
        return screenUsage;
    }

    public void setLabel2(String label) {
        this.label = label;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDrainLevel(int drainLevel) {
        this.drainLevel = drainLevel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setWifiBytes(long wifiBytes) {
        this.wifiBytes = wifiBytes;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void setUid(PkgUid uid) {
        this.uid = uid;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setCpuUsage(double cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setScreenUsage(double screenUsage) {
        this.screenUsage = screenUsage;
    }

    public BatteryUsageEntity(Parcel in) {
        // uid is read with this class's class loader, and every later read must follow the order
        // of writeToParcel field for field.
        uid = in.readParcelable(BatteryUsageEntity.class.getClassLoader());
        label = in.readString();
        // packageName is not in the parcel, so getLabel on a copy read back returns null until
        // setKey is called; checked, summary and the other parent fields also keep their defaults.
        userId = in.readInt();
        runCount = in.readInt();
        drainLevel = in.readInt();
        screenUsage = in.readDouble();
        cpuUsage = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
        wifiBytes = in.readLong();
        backgroundTime = in.readLong();
        power = in.readDouble();
    }


    public BatteryUsageEntity() {}

    public static final Parcelable.Creator<BatteryUsageEntity> CREATOR = new Parcelable.Creator<BatteryUsageEntity>() {
        @Override
        public BatteryUsageEntity createFromParcel(Parcel in) {
            return new BatteryUsageEntity(in);
        }

        @Override
        public BatteryUsageEntity[] newArray(int size) {
            return new BatteryUsageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags are passed on to uid's own writing; a null uid is written as null and read
        // back as null.
        parcel.writeParcelable(uid, i);
        parcel.writeString(label);
        parcel.writeInt(userId);
        parcel.writeInt(runCount);
        parcel.writeInt(drainLevel);
        parcel.writeDouble(screenUsage);
        parcel.writeDouble(cpuUsage);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeLong(wifiBytes);
        parcel.writeLong(backgroundTime);
        parcel.writeDouble(power);
    }
}
