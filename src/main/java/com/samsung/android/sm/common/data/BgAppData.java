/*
 * Extends the app record with background-state flags and optional lists of extra package names and
 * uids, which are filled without duplicates through addPackageName and addUid. The Parcel layout
 * appends four booleans to the AppData layout, then a count-prefixed string list and a
 * count-prefixed int list. A null list and an empty list are both written as count 0 and read back
 * as null. Identity stays package name plus uid, compared only between BgAppData instances.
 */
package com.samsung.android.sm.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BgAppData extends AppData {
    public static final Parcelable.Creator<BgAppData> CREATOR = new Parcelable.Creator() {
        public BgAppData createFromParcel(Parcel parcel) {
            return new BgAppData(parcel);
        }

        public BgAppData[] newArray(int size) {
            return new BgAppData[size];
        }
    };
    /**
     * Stays null until addPackageName runs or a parcel carries at least one name; getters and
     * writers must handle null.
     */
    public ArrayList packageNames;
    public ArrayList uids;

    public boolean whitelisted;
    public boolean restricted = false;
    public boolean hidden = false;
    public boolean foreground = false;

    /**
     * The uid comes from the AppData default constructor, and the package name stays null.
     */
    public BgAppData() {
    }

    public BgAppData(Parcel parcel) {
        super(parcel);
        // The four flags are read in the same order writeToParcel writes them: foreground,
        // restricted, whitelisted, hidden.
        this.foreground = parcel.readBoolean();
        this.restricted = parcel.readBoolean();
        this.whitelisted = parcel.readBoolean();
        this.hidden = parcel.readBoolean();
        int packageCount = parcel.readInt();
        // A count of 0 leaves the list null, so an empty list written by writeToParcel comes back
        // as null.
        if (packageCount > 0) {
            this.packageNames = new ArrayList();
            // Reads exactly packageCount strings. Starting at 3, reads happen at 3, 2 and 1, and
            // the loop breaks at 0.
            while (true) {
                int remaining = packageCount - 1;
                if (packageCount <= 0) {
                    break;
                }
                this.packageNames.add(parcel.readString());
                packageCount = remaining;
            }
        }
        int uidCount = parcel.readInt();
        if (uidCount > 0) {
            this.uids = new ArrayList();
            while (true) {
                int remaining = uidCount - 1;
                if (uidCount > 0) {
                    this.uids.add(Integer.valueOf(parcel.readInt()));
                    uidCount = remaining;
                } else {
                    // Ends the constructor after the last uid; nothing follows, so this acts like
                    // a break.
                    return;
                }
            }
        }
    }

    public BgAppData(String pkgName) {
        super(pkgName);
    }

    public BgAppData(String pkgName, int uid) {
        super(pkgName, uid);
    }

    @Override // com.samsung.android.sm.common.data.AppData
    public boolean equals(Object obj) {
        // Only another BgAppData can be equal, and only with a non-null equal package name and the
        // same uid; flags and lists are ignored.
        if (obj instanceof BgAppData) {
            return getPackageName() != null && getPackageName().equals(((BgAppData) obj).getPackageName())
                    && getUid() == ((BgAppData) obj).getUid();
        }
        return false;
    }

    @Override // com.samsung.android.sm.common.data.AppData
    public int hashCode() {
        String packageName = getPackageName();
        // Same formula as AppData.hashCode, so objects that are equal here also share a hash.
        return ((packageName != null ? packageName.hashCode() : 0) * 31) + getUid();
    }

    public void addUid(int uid) {
        if (this.uids == null) {
            this.uids = new ArrayList();
        }
        // The contains check keeps the list free of duplicates, at the cost of a linear scan per
        // add.
        if (!this.uids.contains(Integer.valueOf(uid))) {
            this.uids.add(Integer.valueOf(uid));
        }
    }

    public void addPackageName(String packageName) {
        if (this.packageNames == null) {
            this.packageNames = new ArrayList();
        }
        if (!this.packageNames.contains(packageName)) {
            this.packageNames.add(packageName);
        }
    }

    public boolean isWhitelisted() {
        return this.whitelisted;
    }

    /**
     * Returns the live list, which may be null, so changes by the caller affect this object and
     * its parcel output.
     */
    public ArrayList getUids() {
        return this.uids;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public boolean isForeground() {
        return this.foreground;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    // Once marked as restricted, the flag is never cleared again.
    public void setRestricted(boolean restricted) {
        this.restricted = restricted || this.restricted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    @Override // com.samsung.android.sm.common.data.AppData, com.samsung.android.sm.common.search.SearchableItem, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        int packageCount;
        int uidCount;
        super.writeToParcel(parcel, flags);
        parcel.writeBoolean(this.foreground);
        parcel.writeBoolean(this.restricted);
        parcel.writeBoolean(this.whitelisted);
        parcel.writeBoolean(this.hidden);
        ArrayList packageList = this.packageNames;
        if (packageList == null) {
            // Null and empty lists both write 0 and no elements, which the reading constructor
            // turns back into null.
            packageCount = 0;
        } else {
            packageCount = packageList.size();
        }
        parcel.writeInt(packageCount);
        if (packageCount > 0) {
            // The unchecked cast means a non-String element would throw ClassCastException here.
            for (String name : (ArrayList<String>) this.packageNames) {
                parcel.writeString(name);
            }
        }
        ArrayList uidList = this.uids;
        if (uidList == null) {
            uidCount = 0;
        } else {
            uidCount = uidList.size();
        }
        parcel.writeInt(uidCount);
        if (uidCount > 0) {
            for (Integer uid : (ArrayList<Integer>) this.uids) {
                parcel.writeInt(uid.intValue());
            }
        }
    }
}
