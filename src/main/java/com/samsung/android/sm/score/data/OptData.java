/*
 * Carries the state of one optimisation item type, such as whether it is enabled, selection and
 * ignore counts, a flag word, a timestamp, a size limit and a list of AppData, and moves it
 * through a Parcel. A new instance is enabled only when its type appears in
 * ScanItemIds.quickScanIds. The Parcel constructor and writeToParcel must keep the same field
 * order. removeApps and updateFlags change the instance in place.
 */
package com.samsung.android.sm.score.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.Iterator;

import scanconfig.ScanItemIds;

public class OptData implements Parcelable {
    public int type;
    public boolean enabled;
    public int selectedCount = 0;
    public int ignoredCount = 0;
    public ArrayList appList = new ArrayList();
    public int flags;
    public long timestamp = 0;
    public long sizeLimit = 0;
    public boolean checked;

    public OptData(int type) {
        this.type = type;
        enabled = ScanItemIds.quickScanIds.contains(type);
    }

    public OptData(Parcel in) {
        type = in.readInt();
        enabled = in.readInt() == 1;
        selectedCount = in.readInt();
        ignoredCount = in.readInt();
        flags = in.readInt();
        timestamp = in.readLong();
        sizeLimit = in.readLong();
        checked = in.readInt() == 1;
        int appListSize = in.readInt();
        // A count of 0 keeps the empty list from the field initializer, so a null appList written
        // by writeToParcel comes back as an empty list, not null.
        if (appListSize > 0) {
            appList = new ArrayList();
            while (appListSize-- > 0) {
                appList.add(in.readTypedObject(AppData.CREATOR));
            }
        }
    }

    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public void setIgnoredCount(int count) {
        this.ignoredCount = count;
    }

    public int getIgnoredCount() {
        return this.ignoredCount;
    }

    public void setSizeLimit(long limit) {
        this.sizeLimit = limit;
    }

    public long getSizeLimit() {
        return this.sizeLimit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setAppList(ArrayList appList) {
        this.appList = appList;
    }

    public ArrayList getAppList() {
        return this.appList;
    }

    public void updateFlags(boolean mode) {
        int select;
        // ignoredCount serves as a bit mask here: its bits are cleared from flags, and the
        // compound assignment stores that result even when mode is false. With mode true they are
        // set again, e.g. flags 0b0110 and ignoredCount 0b0011 give 0b0100 after clearing and
        // 0b0111 at the end.
        int clear = flags &= ~getIgnoredCount();
        if (mode) {
            select = getIgnoredCount();
            flags = select | clear;
        }
    }

    public int getFlags() {
        return this.flags;
    }

    public void clearFlags() {
        this.flags = 0;
    }

    public int getType() {
        return this.type;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(this.selectedCount);
        dest.writeInt(this.ignoredCount);
        // this.flags is the field; the flags parameter holds the Parcel write flags and is what
        // each AppData write receives.
        dest.writeInt(this.flags);
        dest.writeLong(timestamp);
        dest.writeLong(sizeLimit);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(appList != null ? appList.size() : 0);
        if (appList != null) {
            Iterator iterator = appList.iterator();
            while (iterator.hasNext()) {
                AppData data = (AppData)iterator.next();
                dest.writeTypedObject(data, flags);
            }
        }
    }

    public static final Creator<OptData> CREATOR = new Creator() {
        @Override
        public OptData createFromParcel(Parcel in) {
            return new OptData(in);
        }

        @Override
        public OptData[] newArray(int size) {
            return new OptData[size];
        }
    };

    public void removeApps(ArrayList pkgList) {
        Iterator otherPkgs = pkgList.iterator();
        while (otherPkgs.hasNext()) {
            PkgUid puid = (PkgUid) otherPkgs.next();
            // Removing through the iterator drops matches during the scan without a
            // ConcurrentModificationException, and every AppData whose PkgUid equals puid goes,
            // not only the first.
            for (Iterator thisAppList = appList.iterator(); thisAppList.hasNext(); ) {
                PkgUid thisuid = ((AppData) thisAppList.next()).toPkgUid();
                if (puid.equals(thisuid)) {
                    thisAppList.remove();
                }
            }
        }
    }
}
