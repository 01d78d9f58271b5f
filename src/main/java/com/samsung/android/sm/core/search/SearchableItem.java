package com.samsung.android.sm.core.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the older battery list entries (BatteryAppDataEntity and its subclasses): an entry found
 * by its title. It keeps the title and the severity; the entries implement the other accessors.
 * getPackageName/getUserId and their setters read and write the same values as
 * getLabel/getIndex and setKey/setMode.
 */
public abstract class SearchableItem implements Parcelable {
    public String title;
    private int severity;

    public abstract String getLabel();

    public abstract void setKey(String key);

    public abstract int getIndex();

    public abstract void setIndex(int index);

    public abstract String getSummary();

    public abstract void setSummary(String summary);

    public abstract int getCount();

    public abstract void setCount(int count);

    public abstract boolean isChecked();

    public abstract void setChecked(boolean checked);

    public abstract Long getTime();

    public abstract void setTime(Long time);

    public abstract double getRatio();

    public abstract void setRatio(double ratio);

    public abstract int getLevel();

    public abstract void setLevel(int level);

    public abstract int getMode();

    public abstract void setMode(int mode);

    public abstract int getStatus();

    public abstract void setStatus(int status);

    public String getPackageName() {
        return getLabel();
    }

    public void setPackageName(String packageName) {
        setKey(packageName);
    }

    public int getUserId() {
        return getIndex();
    }

    public void setUserId(int userId) {
        setMode(userId);
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
    }
}
