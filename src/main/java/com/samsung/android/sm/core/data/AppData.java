/*
 * Holds one app's identity, sizes, usage and UI state, and passes it between processes as a
 * Parcelable. Identity is the package name plus uid, and equals, hashCode and toPkgUid all rely on
 * that pair. sortInfo is a BaseDataModel mirror of the fields the comparators read. setLabel,
 * setWeight and setSelected keep it current, and syncSortInfo fills it completely after
 * unparceling. compareTo orders by category first and then passes the two mirrors to a comparator
 * chosen for that category. The Parcel format is one fixed field order, with booleans written as 0
 * or 1 ints and each list written as a count followed by its entries.
 */
package com.samsung.android.sm.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import app.request.BaseDataModel;
import app.request.DataModelFactory;
import app.util6.SepGlobalCompat;

public class AppData implements Parcelable, Comparable<AppData> {
    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
    /**
     * Primary key in compareTo, and also the selector for the comparator used within a category.
     */
    private int category;
    /**
     * Bit set that addFlag only ever ORs bits into.
     */
    private int flags;

    private int protectionFlags;
    private ArrayList<String> tags;

    private int state;

    private long externalSize;

    private long dataSize;

    private long cacheSize;

    private long appSize;

    private double cpuTime;

    private boolean selected;

    private boolean inUse;

    private boolean needsRefresh;

    /**
     * Mirrors label, type, appSize, weight, usageRatio and selected under the comparator names
     * title, count, timestamp, usageRatio, usagePercent and enabled.
     */
    private final BaseDataModel sortInfo;

    private int uid;

    private long installTime;

    private int rank;

    private long lastUsedTime;

    private int importance;

    private int versionCode;

    private long updateTime;

    private double weight;

    private int type;

    private boolean ignored;

    private long totalSize;

    private String description;
    private String label;

    private double usageRatio;

    /**
     * Stays null until the first addPid, in the same way that tags stays null until the first
     * addTag.
     */
    private ArrayList<Integer> pids;

    private String packageName;

    /**
     * Stores the second argument as uid unchanged. The other constructors take the uid from
     * SepGlobalCompat.getMyUserId.
     */
    public AppData(String packageName, int userId) {
        this.flags = 0;
        this.state = 0;
        this.protectionFlags = 0;
        this.externalSize = 0;
        this.dataSize = 0;
        this.cacheSize = 0;
        this.appSize = 0;
        this.cpuTime = 0.0;
        this.selected = false;
        this.inUse = false;
        this.needsRefresh = false;
        this.sortInfo = new BaseDataModel();
        this.rank = 0;
        this.packageName = packageName;
        this.uid = userId;
    }

    public AppData(String packageName) {
        this.flags = 0;
        this.state = 0;
        this.protectionFlags = 0;
        this.externalSize = 0;
        this.dataSize = 0;
        this.cacheSize = 0;
        this.appSize = 0;
        this.cpuTime = 0.0d;
        this.selected = false;
        this.inUse = false;
        this.needsRefresh = false;
        this.sortInfo = new BaseDataModel();
        this.rank = 0;
        this.packageName = packageName;
        this.uid = SepGlobalCompat.getMyUserId();
    }

    /**
     * Leaves packageName null, so the instance equals only itself and its hash is just its uid.
     */
    public AppData() {
        this.flags = 0;
        this.state = 0;
        this.protectionFlags = 0;
        this.externalSize = 0;
        this.dataSize = 0;
        this.cacheSize = 0;
        this.appSize = 0;
        this.cpuTime = 0.0d;
        this.selected = false;
        this.inUse = false;
        this.needsRefresh = false;
        this.sortInfo = new BaseDataModel();
        this.rank = 0;
        this.uid = SepGlobalCompat.getMyUserId();
    }

    /**
     * Copies every mirrored field into sortInfo in one step. type, appSize and usageRatio have no
     * setters, so this method is their only way into the comparators.
     */
    private void syncSortInfo() {
        this.sortInfo.setTitle(this.label);
        this.sortInfo.setCount(this.type);
        this.sortInfo.setTimestamp(this.appSize);
        this.sortInfo.setUsageRatio(this.weight);
        this.sortInfo.setUsagePercent(this.usageRatio);
        this.sortInfo.setEnabled(this.selected);
    }

    /**
     * Also updates sortInfo, so CountComparator sees the new weight.
     */
    public void setWeight(double weight) {
        this.weight = weight;
        this.sortInfo.setUsageRatio(weight);
    }

    public long getLastUsedTime() {
        return this.lastUsedTime;
    }

    public int getCategory() {
        return this.category;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDataSize() {
        return this.dataSize;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * Also updates sortInfo, so SystemAppComparator sees the new selection state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.sortInfo.setEnabled(selected);
    }

    /**
     * Sticky: once inUse is true, passing false leaves it true. Only the Parcel constructor can
     * set it back to false.
     */
    public void markInUse(boolean inUse) {
        this.inUse = inUse || this.inUse;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Newlines are replaced with spaces before the label is stored in both the field and sortInfo.
     * A null label is stored as null.
     */
    public void setLabel(String label) {
        if (label != null) {
            label = label.replace("\n", " ");
        }
        this.label = label;
        this.sortInfo.setTitle(label);
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Bits only accumulate; no method here clears one.
     */
    public void addFlag(int flag) {
        this.flags |= flag;
    }

    /**
     * Creates the list on first use and skips duplicates using a linear contains check.
     */
    public void addPid(int pid) {
        if (this.pids == null) {
            this.pids = new ArrayList<>();
        }
        if (!this.pids.contains(Integer.valueOf(pid))) {
            this.pids.add(Integer.valueOf(pid));
        }
    }

    /**
     * Uses the same lazy creation and duplicate skipping as addPid.
     */
    public void addTag(String tag) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        if (!this.tags.contains(tag)) {
            this.tags.add(tag);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(AppData another) {
        // Entries of different categories are ordered by category. Otherwise a new comparator is
        // picked on every call from the shared category. A null comparator gives 0.
        if (getCategory() != another.getCategory()) {
            return Integer.compare(getCategory(), another.getCategory());
        }
        BaseAppComparator comparator = new DataModelFactory().create(getCategory());
        if (comparator == null) {
            return 0;
        }
        return comparator.compare2(this.sortInfo, another.sortInfo);
    }

    public double getWeight() {
        return this.weight;
    }

    public boolean isInUse() {
        return this.inUse;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getRank() {
        return this.rank;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public String getLabel() {
        return this.label;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public ArrayList<Integer> getPids() {
        return this.pids;
    }

    /**
     * Builds a new key from the same package and uid that define equality.
     */
    public PkgUid toPkgUid() {
        return new PkgUid(this.packageName, this.uid);
    }

    public long getInstallTime() {
        return this.installTime;
    }

    /**
     * Two objects are equal when both are exactly AppData and share the package name and uid; all
     * other fields are ignored. A null package name on this object never matches another instance.
     */
    @Override
    public boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            return true;
        }
        if (getPackageName() == null || o == null || getClass() != o.getClass()) {
            return false;
        }
        AppData that = (AppData) o;
        if (getPackageName().equals(that.getPackageName()) && getUid() == that.getUid()) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares: the name's hash times 31 plus the uid,
        // with 0 used for a null name.
        return ((getPackageName() != null ? getPackageName().hashCode() : 0) * 31) + this.uid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side has to be
     * made on the other as well, or every later field is read wrongly.
     */
    public AppData(Parcel parcel) {
        this.flags = 0;
        this.state = 0;
        this.protectionFlags = 0;
        this.externalSize = 0;
        this.dataSize = 0;
        this.cacheSize = 0;
        this.appSize = 0;
        this.cpuTime = 0.0d;
        this.selected = false;
        this.inUse = false;
        this.needsRefresh = false;
        this.sortInfo = new BaseDataModel();
        this.rank = 0;
        this.installTime = parcel.readLong();
        this.updateTime = parcel.readLong();
        this.packageName = parcel.readString();
        this.uid = parcel.readInt();
        this.versionCode = parcel.readInt();
        this.label = parcel.readString();
        this.importance = parcel.readInt();
        this.lastUsedTime = parcel.readLong();
        this.type = parcel.readInt();
        this.category = parcel.readInt();
        this.flags = parcel.readInt();
        this.protectionFlags = parcel.readInt();
        this.dataSize = parcel.readLong();
        this.externalSize = parcel.readLong();
        this.cacheSize = parcel.readLong();
        this.appSize = parcel.readLong();
        this.cpuTime = parcel.readDouble();
        boolean z = false;
        // Booleans arrive as ints, and only the value 1 reads as true.
        this.selected = parcel.readInt() == 1;
        this.inUse = parcel.readInt() == 1;
        this.weight = parcel.readDouble();
        this.usageRatio = parcel.readDouble();
        this.totalSize = parcel.readLong();
        this.description = parcel.readString();
        if (parcel.readInt() == 1) {
            z = true;
        }
        this.ignored = z;
        this.state = parcel.readInt();
        this.rank = parcel.readInt();
        // Each list arrives as a count followed by that many entries. A count of 0 leaves the list
        // null, so an empty list that was written out comes back as null.
        int tagSize = parcel.readInt();
        if (tagSize > 0) {
            this.tags = new ArrayList<>();
            while (tagSize-- > 0) {
                this.tags.add(parcel.readString());
            }
        }
        tagSize = parcel.readInt();
        if (tagSize > 0) {
            this.pids = new ArrayList<>();
            while (tagSize-- > 0) {
                this.pids.add(Integer.valueOf(parcel.readInt()));
            }
        }
        // Applies the same newline rule as setLabel, because parceled labels do not go through
        // that setter.
        if (this.label != null) {
            this.label = this.label.replace("\n", " ");
        }
        // sortInfo is rebuilt last so that compareTo sees the unparceled values.
        syncSortInfo();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = 0;
        dest.writeLong(this.installTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.packageName);
        dest.writeInt(this.uid);
        dest.writeInt(this.versionCode);
        dest.writeString(this.label);
        dest.writeInt(this.importance);
        dest.writeLong(this.lastUsedTime);
        dest.writeInt(this.type);
        dest.writeInt(this.category);
        // this.flags is the app's own bit set. The method parameter with the same name holds the
        // Parcelable write flags and is not written.
        dest.writeInt(this.flags);
        dest.writeInt(this.protectionFlags);
        dest.writeLong(this.dataSize);
        dest.writeLong(this.externalSize);
        dest.writeLong(this.cacheSize);
        dest.writeLong(this.appSize);
        dest.writeDouble(this.cpuTime);
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.inUse ? 1 : 0);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.usageRatio);
        dest.writeLong(this.totalSize);
        dest.writeString(this.description);
        dest.writeInt(this.ignored ? 1 : 0);
        dest.writeInt(this.state);
        dest.writeInt(this.rank);
        // A null list and an empty list both write a count of 0.
        int tagSize = this.tags != null ? this.tags.size() : 0;
        dest.writeInt(tagSize);
        if (tagSize > 0) {
            Iterator<String> it = this.tags.iterator();
            while (it.hasNext()) {
                dest.writeString(it.next());
            }
        }
        if (this.pids != null) {
            size = this.pids.size();
        }
        dest.writeInt(size);
        if (size > 0) {
            Iterator<Integer> it2 = this.pids.iterator();
            while (it2.hasNext()) {
                dest.writeInt(it2.next().intValue());
            }
        }
    }
}
