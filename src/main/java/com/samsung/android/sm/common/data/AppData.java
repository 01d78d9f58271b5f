/*
 * Holds one app entry for lists and search, keyed by package name and uid, with many optional
 * attributes: usage times, sizes, scores, counts, flags and display text. equals and hashCode look
 * only at package name and uid, so entries that differ only in the other attributes count as the
 * same app in sets and maps. The Parcel layout is the SearchableItem part first, then the fields
 * in one fixed order. The Parcel constructor reads that same order, and subclasses append their
 * own fields after it.
 */
package com.samsung.android.sm.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.search.SearchableItem;

import app.util6.SepGlobalCompat;

public class AppData extends SearchableItem {
    /**
     * Used by Parcel to rebuild instances through the Parcel constructor, which must read exactly
     * what writeToParcel wrote.
     */
    public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
        public AppData createFromParcel(Parcel parcel) {
            return new AppData(parcel);
        }

        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
    public String displayName;
    public long duration;
    public boolean enabled;
    public int group;
    public int importance;
    public String label;
    public int level;
    public long memorySize;
    public int priority;
    public String packageName;
    public int uid;

    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int state = -1;

    public double weight;

    public int type = 0;
    public long size = 0;
    public long launchTime;
    public long lastUsed = 0;
    public double score2;
    public int category2;
    public int count;
    public boolean selected = false;
    public long timestamp;

    @Override // com.samsung.android.sm.common.search.SearchableItem
    public int describeContents() {
        return 0;
    }

    public AppData() {
        // The uid comes from SepGlobalCompat.getMyUserId(); only the two-argument constructor
        // takes a uid from the caller.
        this.uid = SepGlobalCompat.getMyUserId();
    }

    public AppData(String pkgName) {
        this.packageName = pkgName;
        this.uid = SepGlobalCompat.getMyUserId();
    }

    public AppData(String pkgName, int uid) {
        this.packageName = pkgName;
        this.uid = uid;
    }

    public AppData(Parcel parcel) {
        // Each read must match writeToParcel position for position. A field added to only one side
        // shifts every later value, for example turning a long into two misread ints.
        super(parcel);
        this.packageName = parcel.readString();
        this.uid = parcel.readInt();
        this.importance = parcel.readInt();
        this.launchTime = parcel.readLong();
        this.type = parcel.readInt();
        this.size = parcel.readLong();
        this.lastUsed = parcel.readLong();
        this.score2 = parcel.readDouble();
        this.label = parcel.readString();
        this.selected = parcel.readBoolean();
        this.displayName = parcel.readString();
        this.count = parcel.readInt();
        this.level = parcel.readInt();
        this.priority = parcel.readInt();
        this.weight = parcel.readDouble();
        this.memorySize = parcel.readLong();
        this.timestamp = parcel.readLong();
        this.duration = parcel.readLong();
        this.category2 = parcel.readInt();
        this.group = parcel.readInt();
        this.enabled = parcel.readBoolean();
        this.state = parcel.readInt();
    }

    public long getMemorySize() {
        return this.memorySize;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getImportance() {
        return this.importance;
    }

    public PkgUid toPkgUid() {
        // Builds a new PkgUid from the same package and uid, so it equals any PkgUid built from an
        // equal AppData.
        return new PkgUid(this.packageName, this.uid);
    }

    public int getGroup() {
        return this.group;
    }

    public long getLaunchTime() {
        return this.launchTime;
    }

    public String getLabel() {
        return this.label;
    }

    public long getSize() {
        return this.size;
    }

    public double getWeight() {
        return this.weight;
    }

    public int getCategory2() {
        return this.category2;
    }

    public int getUid() {
        return this.uid;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setScore(double score) {
        // Writes score2, the value that getScore2 returns.
        this.score2 = score;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMemorySize(Long memorySize) {
        // The argument is unboxed, so a null Long throws NullPointerException.
        this.memorySize = memorySize.longValue();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        // null gives false, and the same reference gives true even with a null package name.
        // Otherwise both must be AppData with a non-null, equal package name and equal uid.
        if (obj != null) {
            if (this != obj) {
                return getPackageName() != null && (obj instanceof AppData) && getPackageName().equals(((AppData) obj).getPackageName())
                        && getUid() == ((AppData) obj).getUid();
            }
            return true;
        }
        return false;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int hashCode() {
        int hash;
        String name = this.packageName;
        if (name != null) {
            hash = name.hashCode();
        } else {
            hash = 0;
        }
        // Mirrors equals by hashing only package name and uid, with a null name counting as 0. For
        // example, a null name with uid 10 gives 0 * 31 + 10 = 10.
        return (hash * 31) + this.uid;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCategory2(int category2) {
        this.category2 = category2;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getScore2() {
        return this.score2;
    }

    public int getState() {
        return this.state;
    }

    public int getCount() {
        return this.count;
    }

    @Override // com.samsung.android.sm.common.search.SearchableItem, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass data is written first, so that the Parcel constructor's super(parcel)
        // call reads it back before these fields.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.packageName);
        parcel.writeInt(this.uid);
        parcel.writeInt(this.importance);
        parcel.writeLong(this.launchTime);
        parcel.writeInt(this.type);
        parcel.writeLong(this.size);
        parcel.writeLong(this.lastUsed);
        parcel.writeDouble(this.score2);
        parcel.writeString(this.label);
        parcel.writeBoolean(this.selected);
        parcel.writeString(this.displayName);
        parcel.writeInt(this.count);
        parcel.writeInt(this.level);
        parcel.writeInt(this.priority);
        parcel.writeDouble(this.weight);
        parcel.writeLong(this.memorySize);
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.category2);
        parcel.writeInt(this.group);
        parcel.writeBoolean(this.enabled);
        parcel.writeInt(this.state);
    }

    public int getLevel() {
        return this.level;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
