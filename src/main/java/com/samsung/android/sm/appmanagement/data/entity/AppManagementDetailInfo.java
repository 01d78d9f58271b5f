/*
 * Holds the detail shown for one app: label, version, package, summary, description, icon, sizes,
 * an end time, a count, a sort order and a set of state flags such as running, system or disabled.
 * It is a Parcelable whose constructor and writeToParcel pair up in one fixed order. Only part of
 * the state travels, though: icon, pinned, dataSize, totalSize and endTime are never written, so a
 * copy rebuilt from a Parcel holds null, false or 0 for them. Everything else is plain field
 * access through getters and setters.
 */
package com.samsung.android.sm.appmanagement.data.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppManagementDetailInfo implements Parcelable {
    public boolean background;
    public boolean checked;
    public boolean disabled;
    /**
     * Kept in memory only and not written to the parcel.
     */
    public boolean pinned;
    public boolean running;
    public boolean system;
    public boolean foreground;
    public boolean removable;
    public boolean stopped;
    /**
     * Written to the parcel but has no getter in this class, so it is read through the public
     * field.
     */
    public int count;
    public int sortOrder;
    /**
     * dataSize, endTime and totalSize stay in memory only, so they come back as 0 on a copy
     * rebuilt from a Parcel.
     */
    public long dataSize;
    public long endTime;
    public long totalSize;
    public String description;
    public String label;
    public String summary;
    public String version;
    public String packageName;
    /**
     * A Drawable is not written to the parcel, so a rebuilt copy has a null icon until setIcon is
     * called.
     */
    public Drawable icon;

    public AppManagementDetailInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: checked, label, version, packageName,
     * summary, description, count, then the seven flags from running to removable, then sortOrder.
     */
    public AppManagementDetailInfo(Parcel in) {
        // A flag is true for any non-zero byte.
        checked = in.readByte() != 0;
        label = in.readString();
        version = in.readString();
        packageName = in.readString();
        summary = in.readString();
        description = in.readString();
        count = in.readInt();
        running = in.readByte() != 0;
        foreground = in.readByte() != 0;
        background = in.readByte() != 0;
        system = in.readByte() != 0;
        disabled = in.readByte() != 0;
        stopped = in.readByte() != 0;
        removable = in.readByte() != 0;
        sortOrder = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR. Single items are rebuilt through the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<AppManagementDetailInfo> CREATOR = new Creator<AppManagementDetailInfo>() {
        @Override
        public AppManagementDetailInfo createFromParcel(Parcel in) {
            return new AppManagementDetailInfo(in);
        }

        @Override
        public AppManagementDetailInfo[] newArray(int size) {
            return new AppManagementDetailInfo[size];
        }
    };

    public long getEndTime() {
        return endTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order. For example, swapping the
        // running and foreground writes would give a running app the foreground flag on the
        // receiving side.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(label);
        dest.writeString(version);
        dest.writeString(packageName);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeByte((byte) (running ? 1 : 0));
        dest.writeByte((byte) (foreground ? 1 : 0));
        dest.writeByte((byte) (background ? 1 : 0));
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeByte((byte) (stopped ? 1 : 0));
        dest.writeByte((byte) (removable ? 1 : 0));
        // sortOrder is the last value written, so a new field added after it must also be read
        // after sortOrder in the constructor.
        dest.writeInt(sortOrder);
    }

    /**
     * Sets the in-memory icon; it is lost when the object is parcelled.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String d) {
        description = d;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setRemovable(boolean remove) {
        removable = remove;
    }

    public void setPackageName(String pkg) {
        packageName = pkg;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStopped(boolean s) {
        stopped = s;
    }

    public void setSortOrder(int b) {
        sortOrder = b;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalSize(long size) {
        totalSize = size;
    }

    public void setDataSize(long size) {
        dataSize = size;
    }

    public void setEndTime(long t) {
        endTime = t;
    }

    public void setVersion(String v) {
        version = v;
    }

    public void setForeground(boolean f) {
        foreground = f;
    }

}
